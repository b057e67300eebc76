/*
 * Stand-in for the shop's server (its PHP API at RetrofitClient.service_url), which can't be had
 * here. It serves the calls of RequestInterface that the app makes, by the query value "s", on a
 * loopback port, and keeps its state while it runs: customers and a catalog from seed.json beside
 * it, carts, orders and notifications. Cart lines are priced from the catalog, orders get their
 * totals (cash discount when asked, then GST), a number, a date, a notification and a PDF made from
 * their lines, which it serves itself, as it does the product images in images/.
 */
package shop;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ShopServer {

    static class Seed {
        List<Customer> customers;
        List<Category> categories;
        List<Product> products;
    }

    static class Customer {
        String id, phone, password, name, email, address, company_name, gst, customer_type, cash_discount;
        List<Map<String, String>> discounts;
        String refreshToken;
    }

    static class Category {
        String cat_id, cat_name;
    }

    static class Product {
        String id, cat_id, name, descr, weight, igst, image;
        List<Size> sizes;
    }

    static class Size {
        String weight_id, name, inner_size, master_box_size, original_price, discount;

        double price() {
            return round(Double.parseDouble(original_price) * (100 - Double.parseDouble(discount)) / 100);
        }
    }

    static class CartLine {
        int id;
        Product product;
        Size size;
        double pieces;

        double amount() {
            return round(pieces * size.price());
        }
    }

    static class Order {
        int id;
        String order_no, order_date, status = "Pending";
        Customer customer;
        List<CartLine> lines;
        double subTotal, cashDiscount, gst, total;
    }

    private final HttpServer http;
    private final Path dir;
    private final Seed seed;
    private final Map<String, List<CartLine>> carts = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Map<String, Object>> notifications = new ArrayList<>();
    private int nextCartLine = 1;
    private final Gson gson = new Gson();

    /**
     * Starts the stand-in on 127.0.0.1 (port 8080, or the first argument) with stubs/shop's seed.
     */
    public static void main(String[] args) throws IOException {
        ShopServer server = start(Paths.get("stubs/shop"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop stand-in serving at " + server.url());
    }

    /**
     * Starts a stand-in that reads seed.json and images/ from dir; port 0 takes a free port.
     */
    public static ShopServer start(Path dir, int port) throws IOException {
        return new ShopServer(dir, port);
    }

    private ShopServer(Path dir, int port) throws IOException {
        this.dir = dir;
        seed = gson.fromJson(new String(Files.readAllBytes(dir.resolve("seed.json")), StandardCharsets.UTF_8), Seed.class);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** The base URL of the API, which RetrofitClient.service_url is set to. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        int status = 200;
        try {
            if (path.startsWith("/orders/")) {
                body = pdf(order(path.substring("/orders/".length()).replace(".pdf", "")));
                type = "application/pdf";
            } else if (path.startsWith("/images/")) {
                body = Files.readAllBytes(dir.resolve("images").resolve(Paths.get(path).getFileName()));
                type = "image/png";
            } else {
                Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
                // A password comes in the form body, the other values in the query.
                q.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                body = gson.toJson(answer(q)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            body = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private synchronized Map<String, Object> answer(Map<String, String> q) {
        switch (q.getOrDefault("s", "")) {
            case "52": return login(q.get("phone"), q.get("password"), q.get("refreshToken"));
            case "57": return categories();
            case "51": return products(q.get("cid"));
            case "87": return addToCart(q.get("cid"), q.get("products"));
            case "103": return cartCount(q.get("cid"));
            case "88": return cartItems(q.get("cid"));
            case "91": return updateCartItem(q.get("cart_item_id"), q.get("qty"));
            case "90": return deleteCartItem(q.get("cart_item_id"));
            case "85": return cashDiscount(q.get("uid"));
            case "89": return createOrder(q.get("cid"), q.get("cash_discount_flag"));
            case "83": return file(q.get("order_id"));
            case "53": return orderHistory(q.get("customer_id"), q.get("from_date"), q.get("to_date"));
            case "54": return orderDetail(q.get("order_id"));
            case "59": return notifications(q.get("user_id"));
            default: return fail("Unknown service");
        }
    }

    private static Map<String, Object> ok(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ack", 1);
        answer.put("ack_msg", message);
        return answer;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ack", 0);
        answer.put("ack_msg", message);
        return answer;
    }

    private Map<String, Object> login(String phone, String password, String refreshToken) {
        for (Customer c : seed.customers) {
            if (c.phone.equals(phone) && c.password.equals(password)) {
                c.refreshToken = refreshToken;
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("id", c.id);
                result.put("name", c.name);
                result.put("email", c.email);
                result.put("phone", c.phone);
                result.put("address", c.address);
                result.put("gst", c.gst);
                result.put("customer_type", c.customer_type);
                Map<String, Object> answer = ok("Login successful");
                answer.put("result", result);
                return answer;
            }
        }
        return fail("Invalid phone number or password");
    }

    private Map<String, Object> categories() {
        Map<String, Object> answer = ok("Categories");
        answer.put("result", seed.categories);
        return answer;
    }

    private Map<String, Object> products(String cid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Product p : seed.products) {
            if (!p.cat_id.equals(cid)) {
                continue;
            }
            List<Map<String, Object>> sizes = new ArrayList<>();
            for (Size s : p.sizes) {
                Map<String, Object> size = new LinkedHashMap<>();
                size.put("name", s.name);
                size.put("inner_size", s.inner_size);
                size.put("weight_id", s.weight_id);
                size.put("master_box_size", s.master_box_size);
                size.put("price", money(s.price()));
                size.put("discount", s.discount);
                size.put("original_price", s.original_price);
                sizes.add(size);
            }
            Map<String, Object> product = new LinkedHashMap<>();
            product.put("id", p.id);
            product.put("name", p.name);
            product.put("descr", p.descr);
            product.put("weight", p.weight);
            product.put("max_price", p.sizes.get(0).original_price);
            product.put("sell_price", money(p.sizes.get(0).price()));
            product.put("image_path", p.image.isEmpty() ? "" : url() + "images/" + p.image);
            product.put("igst", p.igst);
            product.put("product_weight_price", sizes);
            list.add(product);
        }
        if (list.isEmpty()) {
            return fail("No products found in this category");
        }
        Map<String, Object> answer = ok("Products");
        answer.put("products", list);
        return answer;
    }

    private Customer customer(String id) {
        for (Customer c : seed.customers) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Map<String, Object> addToCart(String cid, String products) {
        if (customer(cid) == null) {
            return fail("Customer not found");
        }
        Map<?, ?>[] items = gson.fromJson(products, Map[].class);
        if (items == null || items.length == 0) {
            return fail("No product selected");
        }
        List<CartLine> cart = carts.computeIfAbsent(cid, k -> new ArrayList<>());
        for (Map<?, ?> item : items) {
            CartLine found = null;
            for (CartLine line : cart) {
                if (line.product.id.equals(item.get("pid")) && line.size.weight_id.equals(item.get("weight_id"))) {
                    found = line;
                }
            }
            if (found == null) {
                found = new CartLine();
                for (Product p : seed.products) {
                    for (Size s : p.sizes) {
                        if (p.id.equals(item.get("pid")) && s.weight_id.equals(item.get("weight_id"))) {
                            found.product = p;
                            found.size = s;
                        }
                    }
                }
                if (found.product == null) {
                    return fail("Product not found");
                }
                found.id = nextCartLine++;
                cart.add(found);
            }
            found.pieces += Double.parseDouble((String) item.get("qty"));
        }
        return ok("Product added to cart");
    }

    private Map<String, Object> cartCount(String cid) {
        Map<String, Object> answer = ok("Cart count");
        answer.put("count", carts.getOrDefault(cid, new ArrayList<>()).size());
        return answer;
    }

    private Map<String, Object> line(CartLine line) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(line.id));
        row.put("pro_name", line.product.name);
        row.put("pro_id", line.product.id);
        row.put("size", line.size.name);
        row.put("inner_size", line.size.inner_size);
        row.put("weight_id", line.size.weight_id);
        row.put("unitprice", money(line.size.price()));
        row.put("box_qty", number(line.pieces / Double.parseDouble(line.size.inner_size)));
        row.put("pro_qty", number(line.pieces));
        row.put("original_price", line.size.original_price);
        row.put("discount", line.size.discount);
        return row;
    }

    /** The cart grouped by category, each group with its lines under "products". */
    private Map<String, Object> cartItems(String cid) {
        List<CartLine> cart = carts.getOrDefault(cid, new ArrayList<>());
        if (cart.isEmpty()) {
            return fail("Your cart is empty");
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Category category : seed.categories) {
            List<Map<String, Object>> lines = new ArrayList<>();
            for (CartLine line : cart) {
                if (line.product.cat_id.equals(category.cat_id)) {
                    lines.add(line(line));
                }
            }
            if (!lines.isEmpty()) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("category_name", category.cat_name);
                group.put("products", lines);
                groups.add(group);
            }
        }
        Map<String, Object> answer = ok("Cart");
        answer.put("result", groups);
        return answer;
    }

    private CartLine cartLine(String id) {
        for (List<CartLine> cart : carts.values()) {
            for (CartLine line : cart) {
                if (String.valueOf(line.id).equals(id)) {
                    return line;
                }
            }
        }
        return null;
    }

    private Map<String, Object> updateCartItem(String cartItemId, String qty) {
        CartLine line = cartLine(cartItemId);
        if (line == null) {
            return fail("Cart item not found");
        }
        line.pieces = Double.parseDouble(qty);
        return ok("Cart updated");
    }

    private Map<String, Object> deleteCartItem(String cartItemId) {
        CartLine line = cartLine(cartItemId);
        if (line == null) {
            return fail("Cart item not found");
        }
        carts.values().forEach(cart -> cart.remove(line));
        return ok("Item removed from cart");
    }

    private Map<String, Object> cashDiscount(String uid) {
        Customer c = customer(uid);
        if (c == null) {
            return fail("Customer not found");
        }
        Map<String, Object> answer = ok("Cash discount");
        answer.put("cash_discount", Double.parseDouble(c.cash_discount));
        answer.put("result", c.discounts);
        return answer;
    }

    private Map<String, Object> createOrder(String cid, String cashDiscountFlag) {
        Customer c = customer(cid);
        List<CartLine> cart = carts.getOrDefault(cid, new ArrayList<>());
        if (c == null || cart.isEmpty()) {
            return fail("Your cart is empty");
        }
        Order order = new Order();
        order.id = orders.size() + 1;
        order.order_no = String.valueOf(1000 + order.id);
        order.order_date = LocalDate.now().toString();
        order.customer = c;
        order.lines = new ArrayList<>(cart);
        for (CartLine line : cart) {
            order.subTotal += line.amount();
        }
        if ("1".equals(cashDiscountFlag)) {
            order.cashDiscount = round(order.subTotal * Double.parseDouble(c.cash_discount) / 100);
        }
        double taxable = order.subTotal - order.cashDiscount;
        order.gst = round(taxable * Double.parseDouble(c.gst) / 100);
        order.total = round(taxable + order.gst);
        orders.add(order);
        cart.clear();

        Map<String, Object> notification = new LinkedHashMap<>();
        notification.put("id", String.valueOf(notifications.size() + 1));
        notification.put("user_id", c.id);
        notification.put("notification_title", "Order placed");
        notification.put("notification_description", "Your order #" + order.order_no + " of " + money(order.total) + " is placed");
        notification.put("referance_id", String.valueOf(order.id));
        notifications.add(notification);

        Map<String, Object> id = new LinkedHashMap<>();
        id.put("id", String.valueOf(order.id));
        List<Object> result = new ArrayList<>();
        result.add(id);
        Map<String, Object> answer = ok("Order #" + order.order_no + " placed");
        answer.put("result", result);
        return answer;
    }

    private Order order(String id) {
        for (Order o : orders) {
            if (String.valueOf(o.id).equals(id)) {
                return o;
            }
        }
        return null;
    }

    private Map<String, Object> file(String orderId) {
        Order o = order(orderId);
        if (o == null) {
            return fail("Order not found");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("pdf", url() + "orders/" + o.id + ".pdf");
        Map<String, Object> answer = ok("Order PDF");
        answer.put("result", result);
        return answer;
    }

    private Map<String, Object> orderHistory(String customerId, String fromDate, String toDate) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders) {
            if (!o.customer.id.equals(customerId)
                    || (fromDate != null && !fromDate.isEmpty() && o.order_date.compareTo(fromDate) < 0)
                    || (toDate != null && !toDate.isEmpty() && o.order_date.compareTo(toDate) > 0)) {
                continue;
            }
            double pieces = 0;
            for (CartLine line : o.lines) {
                pieces += line.pieces;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", String.valueOf(o.id));
            row.put("order_no", o.order_no);
            row.put("company_name", o.customer.company_name);
            row.put("order_date", o.order_date);
            row.put("total_qty", number(pieces));
            row.put("status_slug", o.status);
            list.add(0, row);
        }
        if (list.isEmpty()) {
            return fail("No orders found");
        }
        Map<String, Object> answer = ok("Orders");
        answer.put("result", list);
        return answer;
    }

    private Map<String, Object> orderDetail(String orderId) {
        Order o = order(orderId);
        if (o == null) {
            return fail("Order not found");
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        for (CartLine line : o.lines) {
            Map<String, Object> row = line(line);
            row.put("total", money(line.amount()));
            lines.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", String.valueOf(o.id));
        result.put("order_no", o.order_no);
        result.put("order_date", o.order_date);
        result.put("status_slug", o.status);
        result.put("sub_total", money(o.subTotal));
        result.put("cash_discount", money(o.cashDiscount));
        result.put("gst", money(o.gst));
        result.put("total", money(o.total));
        result.put("products", lines);
        Map<String, Object> answer = ok("Order detail");
        answer.put("result", result);
        return answer;
    }

    private Map<String, Object> notifications(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : notifications) {
            if (n.get("user_id").equals(userId)) {
                list.add(0, n);
            }
        }
        if (list.isEmpty()) {
            return fail("No notifications");
        }
        Map<String, Object> answer = ok("Notifications");
        answer.put("result", list);
        return answer;
    }

    /** A one-page PDF listing the order's lines and totals. */
    private byte[] pdf(Order o) {
        List<String> text = new ArrayList<>();
        text.add("Order #" + o.order_no + "   " + o.order_date + "   " + o.customer.company_name);
        for (CartLine line : o.lines) {
            text.add(line.product.name + " " + line.size.name + ": " + number(line.pieces) + " pcs x "
                    + money(line.size.price()) + " = " + money(line.amount()));
        }
        text.add("Subtotal " + money(o.subTotal) + "   Cash discount " + money(o.cashDiscount)
                + "   GST " + money(o.gst) + "   Total " + money(o.total));
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 50 790 Td 16 TL\n");
        for (String line : text) {
            content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        content.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String number(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
