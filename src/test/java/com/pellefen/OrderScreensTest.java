/*
 * Checks the order screens with Robolectric against ShopStandIn, after setup has placed one order
 * for customer 6. It covers the history list with its detail and share actions, the detail lines
 * with their GST total, the notification list, and the discount list for customer 5. The shared
 * list and text helpers wait for every row to bind and then read a row's text.
 */
package com.pellefen;

import static com.pellefen.ShopStandIn.cart;
import static com.pellefen.ShopStandIn.login;
import static com.pellefen.ShopStandIn.nextStartedService;
import static com.pellefen.ShopStandIn.order;
import static com.pellefen.ShopStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellefen.service.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Orders, their detail, notifications and discounts against the stand-in. Customer 6 (GST 12)
 * orders 12 pieces of Brass Hinge at 60: 720, with GST 806.40.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    String orderId;

    @Before
    public void placeOrder() throws Exception {
        login("6");
        cart("6", "12", "103", "12");
        // The id that order returns is what the history row must pass on and what the PDF URL is
        // built from.
        orderId = order("6");
    }

    private static RecyclerView list(android.app.Activity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycleview);
        // Waits until the adapter exists and all its items have child views, so getChildAt in
        // text() finds each row.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsOrdersOpensDetailAndSharesThePdf() throws Exception {
        OrderHistoryActivity activity = Robolectric.setupActivity(OrderHistoryActivity.class);
        RecyclerView list = list(activity);
        assertEquals("Ravi Hardware", text(list, 0, R.id.list_order_history_name));
        // The quantity shows behind a Nos. prefix, here the 12 pieces ordered.
        assertEquals("Nos.12", text(list, 0, R.id.list_order_history_qty));

        list.getChildAt(0).findViewById(R.id.list_inquiry_main).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getStringExtra("order_id"));

        list.getChildAt(0).findViewById(R.id.share).performClick();
        Intent download = nextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // The PDF URL is the server's base URL, then orders/, then the order id and .pdf.
        assertEquals(ShopStandIn.start().url() + "orders/" + orderId + ".pdf", download.getStringExtra("file_url"));
        // The recorded intent is run by hand; the wait below ends once the application has no
        // registered receivers left.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void detailShowsTheOrdersLines() throws Exception {
        OrderHistoryDetailActivity activity = Robolectric.buildActivity(OrderHistoryDetailActivity.class,
                new Intent().putExtra("order_id", orderId)).setup().get();
        RecyclerView list = list(activity);
        assertEquals(1, list.getChildCount());
        assertEquals("Brass Hinge", text(list, 0, R.id.list_product_selection_name));
        // 12 × 60 = 720 for the line; with customer 6's 12% GST the order total is 806.40.
        assertEquals("720.00", text(list, 0, R.id.list_product_selection_total));
        assertEquals("Total : 806.40", ((TextView) activity.findViewById(R.id.order_total)).getText().toString());
    }

    @Test
    public void notificationsListTheNewOrder() throws Exception {
        NotificationActivity activity = Robolectric.setupActivity(NotificationActivity.class);
        ListView list = activity.findViewById(R.id.list_notification);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals("Order placed", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        // The second line only has to contain the GST-inclusive total, not match it exactly.
        assertTrue(((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText().toString().contains("806.40"));
    }

    @Test
    public void discountsListTheCustomersCategories() throws Exception {
        // The discount list is read as customer 5, whose two categories start with Hinges at 5%.
        login("5");
        DiscountActivity activity = Robolectric.setupActivity(DiscountActivity.class);
        RecyclerView list = list(activity);
        assertEquals(2, list.getChildCount());
        assertEquals("Hinges", text(list, 0, R.id.category_name));
        assertEquals("5%", text(list, 0, R.id.category_discount));
    }
}
