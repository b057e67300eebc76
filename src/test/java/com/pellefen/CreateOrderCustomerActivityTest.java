/*
 * Exercises the cart screen end to end with Robolectric and ShopStandIn. The activity loads
 * customer 5's lines, derives a subtotal, a GST total, the fractional part and a rounded total,
 * and pushes box changes, deletions and the placed order back to the server's cart. Each test
 * resets the cart in setup and opens the screen only afterwards, and every total checked follows
 * from 1570 × 1.18 = 1852.60 or a change to it.
 */
package com.pellefen;

import static com.pellefen.ShopStandIn.cart;
import static com.pellefen.ShopStandIn.cartLines;
import static com.pellefen.ShopStandIn.login;
import static com.pellefen.ShopStandIn.nextStartedService;
import static com.pellefen.ShopStandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.pellefen.model.ProductModel;
import com.pellefen.netUtils.DBHelper;
import com.pellefen.service.DownloadService;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The cart screen against the stand-in, for customer 5 (GST 18, cash discount 2): 3 boxes of 12 at
 * 22.50 (810) and 2 boxes of 5 at 76.00 (760).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderCustomerActivityTest {

    CreateOrderCustomerActivity activity;

    @Before
    public void fillCart() throws Exception {
        // Each test runs as customer 5. After the customer id, cart takes the lines in threes, and
        // their last values, 36 and 10, are piece counts (3 × 12 and 2 × 5).
        login("5");
        cart("5", "11", "101", "36", "21", "201", "10");
    }

    private void open() throws Exception {
        activity = Robolectric.setupActivity(CreateOrderCustomerActivity.class);
        // Waits until every line has a bound row; otherwise findViewHolderForAdapterPosition in
        // boxes() can return null.
        waitFor(() -> activity.recycleview.getAdapter() != null && activity.recycleview.getChildCount() == activity.data.size());
    }

    private void assertTotals(String subtotal, String gstTotal, String fraction, String rounded) {
        assertEquals(subtotal, activity.total.getText().toString());
        assertEquals(gstTotal, activity.gstTotal.getText().toString());
        assertEquals(fraction, activity.roundOf.getText().toString());
        assertEquals(rounded, activity.roundOfTotal.getText().toString());
    }

    private EditText boxes(int row) {
        return activity.recycleview.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.list_product_selection_box_qty);
    }

    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsLinesCustomerAndTotals() throws Exception {
        open();
        assertEquals(2, activity.data.size());
        assertEquals("Asha Traders", activity.name.getText().toString());
        assertEquals("18%", activity.gstDiscout.getText().toString());
        // 810 + 760 = 1570; with 18% GST that is 1852.60, whose .60 fraction rounds up to 1853.00.
        assertTotals("1570.00", "1852.60", "0.60", "1853.00");
    }

    @Test
    public void changingBoxesUpdatesServerAndTotals() throws Exception {
        open();
        EditText boxes = boxes(0);
        boxes.requestFocus();
        boxes.setText("4");
        // The totals are polled for rather than read at once, and the server's line must then hold
        // 48 pieces: 4 boxes of 12 at 22.50 = 1080, plus 760 gives 1840, × 1.18 = 2171.20, and .20
        // rounds down.
        waitFor(() -> activity.total.getText().toString().equals("1840.00"));
        assertTotals("1840.00", "2171.20", "0.20", "2171.00");
        assertEquals("48", cartLines("5").getJSONObject(0).getString("pro_qty"));
    }

    @Test
    public void deletingALineAfterConfirmingUpdatesTotals() throws Exception {
        open();
        // Counted before the delete so the rebound first row can be compared with it afterwards.
        int watchers = shadowOf(boxes(0)).getWatchers().size();
        activity.recycleview.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete).performClick();
        confirm();
        waitFor(() -> activity.data.size() == 1 && activity.recycleview.getChildCount() == 1);
        // One line of 810 is left: × 1.18 = 955.80, rounded up to 956.00.
        assertTotals("810.00", "955.80", "0.80", "956.00");
        assertEquals(1, cartLines("5").length());
        // The rebound row keeps one watcher, not one more for every bind.
        assertEquals(watchers, shadowOf(boxes(0)).getWatchers().size());
    }

    @Test
    public void cashDiscountSwitchOnDiscountsOffRestores() throws Exception {
        open();
        // Opening and then cancelling a delete leaves both lines, so the discount below still
        // applies to 1570.
        activity.recycleview.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        activity.cashDiscountSwitch.setChecked(true);
        // 2% off 1570 is 1538.60; × 1.18 gives 1815.548, shown as 1815.55, whose .55 rounds up to
        // 1816.00.
        waitFor(() -> activity.discount.getText().toString().equals("1538.60"));
        assertEquals("2.00%", activity.cashDiscout.getText().toString());
        assertTotals("1570.00", "1815.55", "0.55", "1816.00");

        activity.cashDiscountSwitch.setChecked(false);
        // Turning the switch off shows 0% and brings back the undiscounted totals at once, with no
        // wait.
        assertEquals("0%", activity.discount.getText().toString());
        assertTotals("1570.00", "1852.60", "0.60", "1853.00");
    }

    @Test
    public void emptyCartOrALineWithoutQuantityPlacesNoOrder() throws Exception {
        cart("5", "11", "101", "0");
        open();
        activity.submit.performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty_qty_pices), ShadowToast.getTextOfLatestToast());
        // ProgressDialog is a kind of AlertDialog, so the latest dialog still being the loader
        // shows that no confirmation was opened.
        assertTrue(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog);

        cart("5");
        activity = Robolectric.setupActivity(CreateOrderCustomerActivity.class);
        // The empty-cart text is awaited because the activity's lines arrive after setup returns.
        waitFor(() -> activity.emptyText.getText().toString().equals("Your cart is empty"));
        activity.submit.performClick();
        assertEquals("Add Product", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placingTheOrderClearsLocalCartAndDownloadsItsPdf() throws Exception {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.createDataBase();
        ArrayList<ProductModel> products = new ArrayList<>();
        products.add(new ProductModel());
        // One row is put in the local product table so the test can see that placing the order
        // empties it.
        db.addproducts(products, 0, "11", "101", 12, "3 inch", "22.50", 3, 36, "25", "10");
        open();
        activity.submit.performClick();
        confirm();
        // Robolectric only records started services, so the download intent is taken here and run
        // by hand below.
        Intent download = nextStartedService();
        assertEquals(0, db.getProducts().size());
        assertEquals(0, cartLines("5").length());
        String url = download.getStringExtra("file_url");
        assertTrue(url.startsWith(ShopStandIn.start().url() + "orders/"));

        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // The test waits for the activity to finish before comparing the saved file, byte for
        // byte, with a fresh read of the same URL.
        waitFor(activity::isFinishing);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                download.getStringExtra("file_name"));
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
    }
}
