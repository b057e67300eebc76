package com.pellefen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pellefen.netUtils.MyPreferences;
import com.pellefen.netUtils.RequestInterface;
import com.pellefen.netUtils.RetrofitClient;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import shop.ShopServer;

/**
 * Test helpers: the shop stand-in, started once and set as RetrofitClient.service_url before any
 * call is made; the customer that login keeps in MyPreferences; the shop's cart through the app's
 * own RequestInterface; and a wait that runs the main looper, where Retrofit delivers answers.
 */
public final class ShopStandIn {

    static ShopServer server;

    public static synchronized ShopServer start() throws Exception {
        if (server == null) {
            server = ShopServer.start(Paths.get("stubs/shop"), 0);
            RetrofitClient.service_url = server.url();
        }
        return server;
    }

    /** Keeps seed customer 5 (GST 18, cash discount 2) or 6 (GST 12) as LoginActivity does. */
    public static void login(String id) throws Exception {
        start();
        MyPreferences preferences = new MyPreferences(RuntimeEnvironment.getApplication());
        preferences.setPreferences(MyPreferences.cuid, id);
        preferences.setPreferences(MyPreferences.cuname, id.equals("5") ? "Asha Traders" : "Ravi Hardware");
        preferences.setPreferences(MyPreferences.gst, id.equals("5") ? "18" : "12");
        preferences.setPreferences(MyPreferences.customer_type, "2");
    }

    static RequestInterface api() {
        return RetrofitClient.getClient().create(RequestInterface.class);
    }

    /** Empties the customer's cart on the stand-in, then adds pieces of product/size pairs. */
    public static void cart(String cid, String... pidWeightPieces) throws Exception {
        JSONArray lines = cartLines(cid);
        for (int i = 0; i < lines.length(); i++) {
            api().delete_cart_item(lines.getJSONObject(i).getString("id")).execute().body().close();
        }
        JSONArray products = new JSONArray();
        for (int i = 0; i < pidWeightPieces.length; i += 3) {
            products.put(new JSONObject().put("pid", pidWeightPieces[i]).put("weight_id", pidWeightPieces[i + 1])
                    .put("qty", pidWeightPieces[i + 2]));
        }
        if (products.length() > 0) {
            api().addToCart(cid, products.toString()).execute().body().close();
        }
    }

    /** The customer's cart lines on the stand-in. */
    public static JSONArray cartLines(String cid) throws Exception {
        JSONObject answer = new JSONObject(api().getCartItem(cid).execute().body().string());
        JSONArray lines = new JSONArray();
        for (int i = 0; answer.getInt("ack") == 1 && i < answer.getJSONArray("result").length(); i++) {
            JSONArray group = answer.getJSONArray("result").getJSONObject(i).getJSONArray("products");
            for (int j = 0; j < group.length(); j++) {
                lines.put(group.getJSONObject(j));
            }
        }
        return lines;
    }

    /** Places an order of the customer's cart on the stand-in and gives its id. */
    public static String order(String cid) throws Exception {
        JSONObject answer = new JSONObject(api().createOrderRequestCustomer(cid, "0", "", "").execute().body().string());
        return answer.getJSONArray("result").getJSONObject(0).getString("id");
    }

    /** Waits for the next service the app starts and gives its intent. */
    public static Intent nextStartedService() throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        return started[0];
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
