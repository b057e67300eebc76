/*
 * Drives MainActivity through Robolectric with ShopStandIn running. The launch helper grants
 * storage and waits for the category pager, the grid helper finds a tab's product page among the
 * fragments and waits until it settles, and openDialog and boxes fill the add-to-cart dialog. The
 * tests cover the denied-permission and offline starts, menu items that need a login, product and
 * empty pages with their loader, and quantities sent from the dialog.
 */
package com.pellefen;

import static com.pellefen.ShopStandIn.cart;
import static com.pellefen.ShopStandIn.cartLines;
import static com.pellefen.ShopStandIn.login;
import static com.pellefen.ShopStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pellefen.dialog.AddtocartDialog;
import com.pellefen.fragment.productFragment;
import com.pellefen.netUtils.DBHelper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher against the stand-in: permission, local database, category tabs, each tab's product
 * grid, and adding sizes of a product to the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startShop() throws Exception {
        ShopStandIn.start();
    }

    private void launch() throws Exception {
        // Granting before the build lets startup carry on to the local database and the categories
        // instead of stopping at the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The controller is kept so a test can drive pause, stop and destroy later.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> activity.pager.getAdapter() != null);
    }

    private GridView grid(String cid) throws Exception {
        // A one-slot array lets the polling lambda hand the found fragment back out.
        productFragment[] page = new productFragment[1];
        waitFor(() -> {
            // The pager creates the pages as fragments, so the one for cid is looked up among all
            // current fragments on every poll.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof productFragment && cid.equals(((productFragment) f).cid)) {
                    page[0] = (productFragment) f;
                }
            }
            if (page[0] == null) {
                return false;
            }
            GridView grid = page[0].getView().findViewById(R.id.gv_products);
            // A page counts as settled when either the empty layout is showing or every product
            // has a bound child view.
            return page[0].getView().findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE
                    || grid.getCount() > 0 && grid.getChildCount() == grid.getCount();
        });
        return page[0].getView().findViewById(R.id.gv_products);
    }

    @Test
    public void grantedSeedsLocalDatabaseAndShowsCategoryTabs() throws Exception {
        launch();
        assertEquals(3, activity.pager.getAdapter().getCount());
        assertEquals("Hinges", activity.pager.getAdapter().getPageTitle(0));
        assertEquals("Locks", activity.pager.getAdapter().getPageTitle(2));
        // A row in sqlite_master named customer_cart shows that the local table was created at
        // launch.
        assertEquals(1, new DBHelper(activity).getData("select name from sqlite_master where name = 'customer_cart'").getCount());
        assertTrue(new File(Environment.getExternalStorageDirectory(), GlobalElements.database_directory).isDirectory());
    }

    @Test
    public void refusedPermissionFinishesAndOfflineShowsTheDialog() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Answering the permission request with a denial is enough for the screen to finish.
        activity.onRequestPermissionsResult(MainActivity.REQUEST_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline: the dialog appears and the pager gets no
        // adapter, so no categories load.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(activity.pager.getAdapter());
    }

    @Test
    public void menuScreensNeedALogin() throws Exception {
        launch();
        shadowOf(activity).clickMenuItem(R.id.action_orders);
        assertEquals("Please Login to continue!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Logging in after launch still works here, since the cart item then opens
        // CreateOrderCustomerActivity.
        login("5");
        shadowOf(activity).clickMenuItem(R.id.action_cart);
        assertEquals(CreateOrderCustomerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryPageShowsItsProductsOrTheServersMessage() throws Exception {
        launch();
        GridView grid = grid("1");
        // Category 1 has two products. The second one's image is awaited because it loads
        // asynchronously, and it falls back to no_image_found.
        assertEquals(2, grid.getCount());
        assertEquals("Steel Hinge", ((TextView) grid.getChildAt(0).findViewById(R.id.list_product_name)).getText().toString());
        ImageView noImage = grid.getChildAt(1).findViewById(R.id.list_product_image);
        waitFor(() -> noImage.getDrawable() != null);
        assertEquals(R.drawable.no_image_found, shadowOf(noImage.getDrawable()).getCreatedFromResId());

        activity.pager.setCurrentItem(2);
        // Page index 2 holds category 3; the grid's parent holds the empty text, and the grid
        // itself is hidden.
        View empty = (View) grid("3").getParent();
        assertEquals("No products found in this category", ((TextView) empty.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(View.GONE, empty.findViewById(R.id.gv_products).getVisibility());

        // Back on the Locks page it loads again; leaving the screen meanwhile closes its loader.
        activity.pager.setCurrentItem(0);
        activity.pager.setCurrentItem(2);
        // The latest dialog at this point is the loader shown by the reload.
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        controller.pause().stop().destroy();
        assertFalse(loader.isShowing());
    }

    /**
     * Clicks add on the first product and waits until the dialog fragment is attached and its size
     * list shows two rows; the assignment inside the lambda keeps the found dialog.
     */
    private AddtocartDialog openDialog(GridView grid) throws Exception {
        grid.getChildAt(0).findViewById(R.id.btn_add_to_cart).performClick();
        AddtocartDialog[] dialog = new AddtocartDialog[1];
        waitFor(() -> (dialog[0] = (AddtocartDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AddtocartDialog).findFirst().orElse(null)) != null
                && ((RecyclerView) dialog[0].getView().findViewById(R.id.recycleview)).getChildCount() == 2);
        return dialog[0];
    }

    private void boxes(AddtocartDialog dialog, int row, String count) {
        RecyclerView sizes = dialog.getView().findViewById(R.id.recycleview);
        // Focus comes before the text, as it would in a user's edit of that row's box count.
        EditText boxes = sizes.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.list_price_box_qty);
        boxes.requestFocus();
        boxes.setText(count);
    }

    @Test
    public void sizesAddedInTheDialogReachTheCartAndItsCount() throws Exception {
        login("5");
        // The server cart is emptied first, so the menu title reaching Cart (2) counts just the
        // two sizes sent.
        cart("5");
        launch();
        AddtocartDialog dialog = openDialog(grid("1"));
        boxes(dialog, 0, "2");
        boxes(dialog, 1, "1");
        dialog.getView().findViewById(R.id.dialog_addtocart_submit).performClick();
        waitFor(() -> activity.menu.findItem(R.id.action_cart).getTitle().toString().equals("Cart (2)"));
        // 2 boxes reach the server as 24 pieces and 1 box as 10, so each size multiplies the boxes
        // by its own count, 12 and 10.
        assertEquals("24", cartLines("5").getJSONObject(0).getString("pro_qty"));
        assertEquals("10", cartLines("5").getJSONObject(1).getString("pro_qty"));
    }

    @Test
    public void aSizeWithoutQuantityStopsTheSubmitAndNoLoginAddsNothing() throws Exception {
        launch();
        grid("1").getChildAt(0).findViewById(R.id.btn_add_to_cart).performClick();
        // With no login, the add button is answered with this toast.
        assertEquals("Please Login to add product into cart!!!", ShadowToast.getTextOfLatestToast());

        login("6");
        cart("6");
        AddtocartDialog dialog = openDialog(grid("1"));
        boxes(dialog, 0, "1");
        boxes(dialog, 1, "0");
        dialog.getView().findViewById(R.id.dialog_addtocart_submit).performClick();
        // A size left at 0 boxes blocks the whole submit, and the dialog stays open for
        // correction.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty_qty_pices), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());

        // Both rows keep their selection, so a corrected submit sends both.
        boxes(dialog, 1, "1");
        dialog.getView().findViewById(R.id.dialog_addtocart_submit).performClick();
        waitFor(() -> activity.menu.findItem(R.id.action_cart).getTitle().toString().equals("Cart (2)"));
    }
}
