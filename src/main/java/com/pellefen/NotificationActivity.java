/*
 * Checks the connection, then fetches the stored customer's notifications. Each one shows as a
 * two-line row, title over description, using the platform's simple_list_item_2 layout. The rows
 * are rebuilt as maps in the shared data list on every reply.
 */
package com.pellefen;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pellefen.netUtils.MyPreferences;
import com.pellefen.netUtils.RequestInterface;
import com.pellefen.netUtils.RetrofitClient;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the logged-in customer's notifications, title and description; an answer with an ack
 * other than 1 shows its ack_msg instead.
 */
public class NotificationActivity extends AppCompatActivity {

    ListView listNotification;
    TextView emptyText;
    /**
     * Each map holds the keys title and description, which the SimpleAdapter maps to text1 and
     * text2; renaming a key means changing both places.
     */
    ArrayList<HashMap<String, String>> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listNotification = findViewById(R.id.list_notification);
        emptyText = findViewById(R.id.empty_text);
        // Checked once on create; nothing reloads the list later.
        if (GlobalElements.isConnectingToInternet(this)) {
            getNotifications();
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

    private void getNotifications() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setTitle("Please Wait");
        pd.setMessage("Loading");
        // Cancelable, so back only hides the spinner; the reply still fills the list when it
        // arrives.
        pd.setCancelable(true);
        pd.show();
        RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
        Call<ResponseBody> call = requestInterface.GetNotifactionCustomer(new MyPreferences(this).getPreferences(MyPreferences.cuid));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Dismissed before parsing, so a body that fails to parse still frees the
                    // screen.
                    pd.dismiss();
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // Cleared before the ack check, so an ack other than 1 shows its message over
                    // an empty list.
                    data.clear();
                    if (jsonObject.getInt("ack") == 1) {
                        JSONArray result = jsonObject.getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            HashMap<String, String> row = new HashMap<>();
                            // A row missing either key throws, and because the catch sits outside
                            // the loop, parsing ends there before any adapter is set.
                            row.put("title", result.getJSONObject(i).getString("notification_title"));
                            row.put("description", result.getJSONObject(i).getString("notification_description"));
                            data.add(row);
                        }
                        emptyText.setVisibility(View.GONE);
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(jsonObject.getString("ack_msg"));
                    }
                    // The adapter is set on both branches, after the empty text has been decided.
                    listNotification.setAdapter(new SimpleAdapter(NotificationActivity.this, data, android.R.layout.simple_list_item_2,
                            new String[]{"title", "description"}, new int[]{android.R.id.text1, android.R.id.text2}));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only dismisses the spinner.
                pd.dismiss();
            }
        });
    }
}
