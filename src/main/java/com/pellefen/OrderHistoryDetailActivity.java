/*
 * Reads the order id from the starting intent and, when the device is online, fetches that order
 * once. The reply's result object fills the four header views. Its products array becomes
 * ProductPriceModel items, with the count fields parsed to doubles, shown in a fresh
 * displayProductadapter. An ack other than 1 only shows ack_msg as a toast.
 */
package com.pellefen;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellefen.adapter.displayProductadapter;
import com.pellefen.custom.Toaster;
import com.pellefen.model.ProductPriceModel;
import com.pellefen.netUtils.RequestInterface;
import com.pellefen.netUtils.RetrofitClient;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the order whose id comes as the extra "order_id": its number, date, status and total, and
 * its lines through displayProductadapter.
 */
public class OrderHistoryDetailActivity extends AppCompatActivity {

    /**
     * Filled only from a reply with ack 1.
     */
    TextView orderNo, orderDate, orderStatus, orderTotal;
    RecyclerView recycleview;
    ArrayList<ProductPriceModel> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        orderNo = findViewById(R.id.order_no);
        orderDate = findViewById(R.id.order_date);
        orderStatus = findViewById(R.id.order_status);
        orderTotal = findViewById(R.id.order_total);
        recycleview = findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        if (GlobalElements.isConnectingToInternet(this)) {
            // A missing extra gives null, which is passed on to the request as it is.
            getOrderDetail(getIntent().getStringExtra("order_id"));
        } else {
            GlobalElements.showDialog(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getOrderDetail(String order_id) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setTitle("Please Wait");
        pd.setMessage("Loading");
        pd.setCancelable(true);
        pd.show();
        RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
        Call<ResponseBody> call = requestInterface.GetOrderHistoryDetailCustomer(order_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Dismissed first, so any parse error below still frees the screen.
                    pd.dismiss();
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("ack") == 1) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        // The header text is set before the products are parsed, so a bad product
                        // row still leaves the header filled.
                        orderNo.setText("Order Number : #" + result.getString("order_no"));
                        orderDate.setText("Order Date : " + result.getString("order_date"));
                        orderStatus.setText(result.getString("status_slug"));
                        // Rounded half up to two places: "1234.5" shows as Total : 1234.50 and
                        // "99.995" as Total : 100.00. A non-numeric total throws into the catch
                        // before the products are read.
                        orderTotal.setText("Total : " + GlobalElements.DecimalFormat(result.getString("total"), 2));
                        // Cleared only inside the success branch.
                        data.clear();
                        JSONArray products = result.getJSONArray("products");
                        for (int i = 0; i < products.length(); i++) {
                            JSONObject line = products.getJSONObject(i);
                            ProductPriceModel model = new ProductPriceModel();
                            model.setId(line.getString("pro_id"));
                            model.setName(line.getString("pro_name"));
                            model.setSize(line.getString("size"));
                            // inner_size, box_qty and pro_qty arrive as strings and are parsed to
                            // doubles, so "12" becomes 12.0. A blank or non-numeric value throws,
                            // and the catch skips the adapter for the whole order.
                            model.setBox_packing(Double.parseDouble(line.getString("inner_size")));
                            model.setOriganal_price(line.getString("original_price"));
                            model.setDiscount(line.getString("discount"));
                            model.setPrice(line.getString("unitprice"));
                            model.setTotal(line.getString("total"));
                            model.setBox_qty(Double.parseDouble(line.getString("box_qty")));
                            model.setPices(Double.parseDouble(line.getString("pro_qty")));
                            data.add(model);
                        }
                        // Set only after every line has parsed, so the list shows all lines or
                        // none.
                        recycleview.setAdapter(new displayProductadapter(OrderHistoryDetailActivity.this, data));
                    } else {
                        // On an ack other than 1 the header views keep whatever text they had.
                        Toaster.show(OrderHistoryDetailActivity.this, jsonObject.getString("ack_msg"), false, Toaster.DANGER);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only hides the spinner and shows no message.
                pd.dismiss();
            }
        });
    }
}
