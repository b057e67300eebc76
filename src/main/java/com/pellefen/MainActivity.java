/*
 * Asks for storage permission on start and does all setup in onPermissionsGranted: it builds
 * DBHelper, calls createDataBase, makes the backup folder and loads the category tabs. The tab
 * list comes from GetTopCategory for the stored customer id, and each category becomes a page of
 * TabPagerAdapter. The options menu is kept in a field so that cartUpdate can write the cart count
 * into the cart item's title. cartUpdate runs on resume when a customer is stored and is also
 * reachable by AddtocartDialog through InterfaceCommunicator.
 */
package com.pellefen;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.pellefen.adapter.TabPagerAdapter;
import com.pellefen.custom.Toaster;
import com.pellefen.dialog.AddtocartDialog;
import com.pellefen.model.Category;
import com.pellefen.netUtils.DBHelper;
import com.pellefen.netUtils.MyPreferences;
import com.pellefen.netUtils.RequestInterface;
import com.pellefen.netUtils.RetrofitClient;
import com.pellefen.netUtils.RuntimePermissionsActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. Once storage is granted it seeds the local database, makes the backup folder and
 * shows one product page per category in a pager with its title strip. Its menu leads to login,
 * the cart (with its count), orders, discounts and notifications.
 */
public class MainActivity extends RuntimePermissionsActivity implements AddtocartDialog.InterfaceCommunicator {

    /**
     * Request code passed to requestAppPermissions; onPermissionsGranted receives it back but does
     * not compare it.
     */
    static final int REQUEST_STORAGE = 1;
    ViewPager pager;
    MyPreferences myPreferences;
    DBHelper db;
    ArrayList<Category> categories = new ArrayList<>();
    /**
     * Null until onCreateOptionsMenu runs; cartUpdate skips the title change while it is null.
     */
    Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = findViewById(R.id.pager);
        myPreferences = new MyPreferences(this);
        // Everything else waits for onPermissionsGranted.
        requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, R.string.storage_permission, REQUEST_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        db = new DBHelper(this);
        try {
            // An IOException is only printed; setup goes on to the folder and the category
            // request.
            db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // mkdirs creates any missing parent folders. It returns false when the folder already
        // exists, and that result is ignored here.
        new File(Environment.getExternalStorageDirectory(), GlobalElements.database_directory).mkdirs();
        if (GlobalElements.isConnectingToInternet(this)) {
            getCategories();
        } else {
            GlobalElements.showDialog(this);
        }
    }

    private void getCategories() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setTitle("Please Wait");
        pd.setMessage("Loading");
        pd.setCancelable(false);
        pd.show();
        RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
        Call<ResponseBody> call = requestInterface.GetTopCategory(myPreferences.getPreferences(MyPreferences.cuid));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("ack") == 1) {
                        JSONArray result = jsonObject.getJSONArray("result");
                        // Cleared only on an ack of 1, so a failed reply leaves the earlier
                        // categories and pager as they were.
                        categories.clear();
                        for (int i = 0; i < result.length(); i++) {
                            Category category = new Category();
                            category.setCat_id(result.getJSONObject(i).getString("cat_id"));
                            category.setCat_name(result.getJSONObject(i).getString("cat_name"));
                            categories.add(category);
                        }
                        // A new adapter is set on every successful reply, and the pager shows one
                        // page per category in reply order.
                        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), categories));
                    } else {
                        Toaster.show(MainActivity.this, jsonObject.getString("ack_msg"), false, Toaster.DANGER);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after the try, so the spinner closes whether parsing worked or threw.
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                pd.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty cuid means no one has logged in, so no count is fetched. Returning from
        // LoginActivity passes through here and picks up the new login.
        if (!myPreferences.getPreferences(MyPreferences.cuid).equals("")) {
            cartUpdate();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_login) {
            startActivity(new Intent(this, LoginActivity.class));
            return true;
        }
        // Maps each item that needs a login to its screen; any other id falls through to the
        // superclass.
        Class<?> screen = id == R.id.action_cart ? CreateOrderCustomerActivity.class
                : id == R.id.action_orders ? OrderHistoryActivity.class
                : id == R.id.action_discounts ? DiscountActivity.class
                : id == R.id.action_notifications ? NotificationActivity.class : null;
        if (screen == null) {
            return super.onOptionsItemSelected(item);
        }
        // Login is the only item that opens without a stored customer id.
        if (myPreferences.getPreferences(MyPreferences.cuid).equals("")) {
            Toast.makeText(getApplicationContext(), "Please Login to continue!!!", Toast.LENGTH_LONG).show();
        } else {
            startActivity(new Intent(this, screen));
        }
        return true;
    }

    /**
     * Fetches the number of lines in the customer's cart and shows it on the cart menu item.
     */
    @Override
    public void cartUpdate() {
        RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
        Call<ResponseBody> call = requestInterface.getCartCount(myPreferences.getPreferences(MyPreferences.cuid));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // The menu check matters because the reply can arrive before the options menu
                    // exists. For example, a count of 3 gives the title Cart (3).
                    if (jsonObject.getInt("ack") == 1 && menu != null) {
                        menu.findItem(R.id.action_cart).setTitle("Cart (" + jsonObject.getInt("count") + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure the cart title keeps its last value.
                t.printStackTrace();
            }
        });
    }
}
