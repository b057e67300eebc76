/*
 * Collects a phone and password, checks that both are filled and that the device is online, then
 * sends them with the values stored under refreshedtoken and imei. On ack 1 it stores the returned
 * customer's id, name, email, phone, address, gst and customer type under their MyPreferences keys
 * and closes. Any other ack shows the server's ack_msg and keeps the screen open.
 */
package com.pellefen;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.pellefen.custom.Toaster;
import com.pellefen.netUtils.MyPreferences;
import com.pellefen.netUtils.RequestInterface;
import com.pellefen.netUtils.RetrofitClient;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs the customer in by phone and password and keeps the customer in MyPreferences, which every
 * other screen reads.
 */
public class LoginActivity extends AppCompatActivity {

    EditText phone, password;
    Button login;
    MyPreferences myPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        myPreferences = new MyPreferences(this);
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed before the empty check and before sending. The password is
                // compared and sent untrimmed, so spaces count as part of it.
                if (phone.getText().toString().trim().equals("")) {
                    Toaster.show(LoginActivity.this, "Enter your phone number", false, Toaster.DANGER);
                } else if (password.getText().toString().equals("")) {
                    Toaster.show(LoginActivity.this, "Enter your password", false, Toaster.DANGER);
                } else if (GlobalElements.isConnectingToInternet(LoginActivity.this)) {
                    customerLogin();
                } else {
                    GlobalElements.showDialog(LoginActivity.this);
                }
            }
        });
    }

    private void customerLogin() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setTitle("Please Wait");
        pd.setMessage("Loading");
        // Not cancelable: the user cannot go back or tap again until the call answers or fails.
        pd.setCancelable(false);
        pd.show();
        RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
        Call<ResponseBody> call = requestInterface.CustomerLogin(phone.getText().toString().trim(), password.getText().toString(),
                myPreferences.getPreferences(MyPreferences.refreshedtoken), myPreferences.getPreferences(MyPreferences.imei));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    pd.dismiss();
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("ack") == 1) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        // These keys are what the other screens read; a non-empty cuid is what
                        // MainActivity treats as logged in.
                        myPreferences.setPreferences(MyPreferences.cuid, result.getString("id"));
                        myPreferences.setPreferences(MyPreferences.cuname, result.getString("name"));
                        myPreferences.setPreferences(MyPreferences.cuemail, result.getString("email"));
                        myPreferences.setPreferences(MyPreferences.cuphone, result.getString("phone"));
                        myPreferences.setPreferences(MyPreferences.cuadd, result.getString("address"));
                        myPreferences.setPreferences(MyPreferences.gst, result.getString("gst"));
                        myPreferences.setPreferences(MyPreferences.customer_type, result.getString("customer_type"));
                        Toaster.show(LoginActivity.this, jsonObject.getString("ack_msg"), false, Toaster.SUCCESS);
                        // When MainActivity started this screen, its onResume then refreshes the
                        // cart count from the new cuid.
                        finish();
                    } else {
                        Toaster.show(LoginActivity.this, jsonObject.getString("ack_msg"), true, Toaster.DANGER);
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; the spinner is already gone and the screen
                    // stays open for another try.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pd.dismiss();
                // Failures show a generic message, and the fields keep their input for another
                // tap.
                Toaster.show(LoginActivity.this, "fail", false, Toaster.DANGER);
            }
        });
    }
}
