/*
 * Opens a screen with the up arrow enabled, checks the connection, then asks the server for the
 * discounts of the customer id kept in MyPreferences. The reply's result rows become DiscountModel
 * items in the shared data list, and a fresh discountAdapter is set after each reply. With no
 * connection only the offline dialog shows and the list stays empty.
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

import com.pellefen.adapter.discountAdapter;
import com.pellefen.model.DiscountModel;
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
 * Lists the logged-in customer's category discounts, from getCashDiscount, through
 * discountAdapter; an answer with an ack other than 1 shows its ack_msg instead.
 */
public class DiscountActivity extends AppCompatActivity {

    RecyclerView recycleview;
    TextView emptyText;
    /**
     * Cleared at the start of every reply, so a reply with an ack other than 1 leaves the adapter
     * with no rows.
     */
    ArrayList<DiscountModel> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recycleview = findViewById(R.id.recycleview);
        emptyText = findViewById(R.id.empty_text);
        recycleview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Checked once here; the request is not made again when the connection returns.
        if (GlobalElements.isConnectingToInternet(this)) {
            getDiscounts();
        } else {
            GlobalElements.showDialog(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and every item still passes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getDiscounts() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setTitle("Please Wait");
        pd.setMessage("Loading");
        // Cancelable, so back dismisses the spinner while the call keeps running and its reply
        // still fills the list.
        pd.setCancelable(true);
        pd.show();
        RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
        // The stored customer id is sent as it is; MainActivity opens this screen only once cuid
        // is non-empty.
        Call<ResponseBody> call = requestInterface.getCashDiscount(new MyPreferences(this).getPreferences(MyPreferences.cuid));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Dismissed before parsing, so a malformed or missing body, which lands in the
                    // catch, still frees the screen.
                    pd.dismiss();
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    data.clear();
                    if (jsonObject.getInt("ack") == 1) {
                        JSONArray result = jsonObject.getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject row = result.getJSONObject(i);
                            DiscountModel model = new DiscountModel();
                            model.setCategory_name(row.getString("category_name"));
                            model.setCategory_discount(row.getString("category_discount"));
                            model.setBasic(row.getString("basic"));
                            model.setTrade(row.getString("trade"));
                            data.add(model);
                        }
                        emptyText.setVisibility(View.GONE);
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(jsonObject.getString("ack_msg"));
                    }
                    // A new adapter is set on both branches, replacing whatever the view showed
                    // before.
                    recycleview.setAdapter(new discountAdapter(DiscountActivity.this, data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only dismisses the spinner; the list and the empty text stay
                // as they were.
                pd.dismiss();
            }
        });
    }
}
