/*
 * Loads the stored customer's orders once on create, sending the customer id and customer type
 * kept by LoginActivity. Each result row becomes an OrderHistoryModel in the shared data list. The
 * list shows in a vertical RecyclerView, and a fresh adapter is set after each reply whether or
 * not ack is 1.
 */
package com.pellefen;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellefen.adapter.OrderHistoryAdapter;
import com.pellefen.model.OrderHistoryModel;
import com.pellefen.netUtils.MyPreferences;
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
 * Lists the logged-in customer's orders through OrderHistoryAdapter; an answer with an ack other
 * than 1 shows its ack_msg instead.
 */
public class OrderHistoryActivity extends AppCompatActivity {

    RecyclerView recycleview;
    TextView emptyText;
    ArrayList<OrderHistoryModel> data = new ArrayList<>();
    /**
     * Read for cuid and customer_type, both written at login.
     */
    MyPreferences myPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myPreferences = new MyPreferences(this);
        recycleview = findViewById(R.id.recycleview);
        emptyText = findViewById(R.id.empty_text);
        recycleview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Without a connection only the dialog shows and the list stays empty.
        if (GlobalElements.isConnectingToInternet(this)) {
            getOrderHistory();
        } else {
            GlobalElements.showDialog(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen, and the item still reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getOrderHistory() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setTitle("Please Wait");
        pd.setMessage("Loading");
        // Cancelable: back hides the spinner, but the call still completes and updates the list.
        pd.setCancelable(true);
        pd.show();
        RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
        // The four trailing parameters go out as empty strings; the code here never fills them.
        Call<ResponseBody> call = requestInterface.GetOrderHistoryCustomer(myPreferences.getPreferences(MyPreferences.cuid),
                myPreferences.getPreferences(MyPreferences.customer_type), "", "", "", "");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    pd.dismiss();
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // Emptied before the ack check, so an ack other than 1 leaves only the message
                    // on screen.
                    data.clear();
                    if (jsonObject.getInt("ack") == 1) {
                        JSONArray result = jsonObject.getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject row = result.getJSONObject(i);
                            OrderHistoryModel model = new OrderHistoryModel();
                            // Every value is read as a string; for example, a total_qty of 12
                            // arrives as "12". A row missing any key throws, and the catch then
                            // skips setting the adapter for the whole reply.
                            model.setId(row.getString("id"));
                            model.setOrder_no(row.getString("order_no"));
                            model.setCompany_name(row.getString("company_name"));
                            model.setOrder_date(row.getString("order_date"));
                            model.setTotal_qty(row.getString("total_qty"));
                            model.setStatus_slug(row.getString("status_slug"));
                            data.add(model);
                        }
                        emptyText.setVisibility(View.GONE);
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(jsonObject.getString("ack_msg"));
                    }
                    // Replaces any earlier adapter so the view matches data after this reply.
                    recycleview.setAdapter(new OrderHistoryAdapter(OrderHistoryActivity.this, data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only hides the spinner; no message is shown.
                pd.dismiss();
            }
        });
    }
}
