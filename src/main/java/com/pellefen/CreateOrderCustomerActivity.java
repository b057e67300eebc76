/*
 * Lets a customer review the cart held on the server, see its running totals and turn it into an
 * order. The cart loads asynchronously into data, and the adapter reports quantity changes and
 * deletions back through the two interface callbacks, which trigger server calls. After each
 * response the totals are rebuilt in one chain: box packing × box quantity × unit price summed
 * into total_price, an optional cash discount, then the GST percentage, then whole-number
 * rounding. Submitting an order clears the local cart table, fetches a PDF for each returned order
 * id and hands it to DownloadService, whose progress broadcasts drive a dialog that finishes the
 * activity. gst is set only when the cart response arrives with ack 1, and every total calculation
 * parses it.
 */
package com.pellefen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellefen.adapter.CreateProductadapter;
import com.pellefen.custom.Toaster;
import com.pellefen.model.ProductPriceModel;
import com.pellefen.netUtils.DBHelper;
import com.pellefen.netUtils.MyPreferences;
import com.pellefen.netUtils.RequestInterface;
import com.pellefen.netUtils.RetrofitClient;
import com.pellefen.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's updateProductData callbacks, so CreateProductadapter can call
 * UpdatePicies and DeleteProduct here with its row position, its product list and a cart item id.
 */
public class CreateOrderCustomerActivity extends AppCompatActivity implements CreateProductadapter.updateProductData {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.booking)
    EditText booking;
    @BindView(R.id.transport)
    EditText transport;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.nested)
    NestedScrollView nested;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.gst_total)
    TextView gstTotal;
    /**
     * Has no binding annotation, so ButterKnife does not assign it.
     */
    TextView finalTotal;
    @BindView(R.id.table)
    LinearLayout table;
    @BindView(R.id.amount_layout)
    LinearLayout amountLayout;
    @BindView(R.id.button_layout)
    LinearLayout buttonLayout;
    /**
     * Rebuilt by getCartItem and passed to the adapter. It is validated on submit, and
     * delete_cart_item removes rows from it.
     */
    ArrayList<ProductPriceModel> data = new ArrayList<>();
    CreateProductadapter adapter;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.address)
    TextView address;
    MyPreferences myPreferences;
    ProgressDialog pd;
    AlertDialog dialog;
    /**
     * Only "0" makes the confirmation dialog's Yes button call createOrder. Any other value only
     * changes the dialog title to the update wording.
     */
    String insert_update_flag = "0";
    /**
     * "1" while the cash discount switch is on. createOrder sends it to the server, and the update
     * and delete recalculations use it to choose the discounted path.
     */
    String cash_discount_flag = "0";
    @BindView(R.id.cash_discout)
    TextView cashDiscout;
    @BindView(R.id.discount)
    TextView discount;
    /**
     * GST percentage as a string, read from preferences in getCartItem and parsed with
     * Double.parseDouble at every total calculation.
     */
    String gst;
    /**
     * total_price is the undiscounted sum of all lines. final_total is total_price minus
     * cash_discount. gst_total adds GST to whichever of these applies. whole and fraction split
     * gst_total, and round_of_total is its nearest whole number.
     */
    double total_price = 0.0;
    double gst_total = 0.0;
    double whole = 0.0;
    double fraction = 0.0;
    double round_of_total = 0.0;
    double cash_discount = 0.0;
    double final_total = 0.0;
    String product_array;
    /**
     * Each valid submit appends one JSON object per cart line to this field.
     */
    JSONArray json_array = new JSONArray();
    @BindView(R.id.cash_discount_switch)
    Switch cashDiscountSwitch;
    @BindView(R.id.cash_discount_layout)
    LinearLayout cashDiscountLayout;
    @BindView(R.id.gst_discout)
    TextView gstDiscout;
    @BindView(R.id.gst_layout)
    LinearLayout gstLayout;
    @BindView(R.id.final_total_layout)
    LinearLayout finalTotalLayout;
    @BindView(R.id.switch_layout)
    LinearLayout switchLayout;
    DBHelper db;
    @BindView(R.id.round_of_total)
    TextView roundOfTotal;
    @BindView(R.id.round_of)
    TextView roundOf;
    @BindView(R.id.round_of_total_layout)
    LinearLayout roundOfTotalLayout;
    @BindView(R.id.round_of_layout)
    LinearLayout roundOfLayout;
    @BindView(R.id.total_layout)
    LinearLayout totalLayout;
    /**
     * Both are set from the getPdf response and passed to DownloadService as extras.
     */
    private String file_name;
    private String file_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order_customer);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myPreferences = new MyPreferences(this);
        db = new DBHelper(this);
        // Customer details come from preferences, not from the cart response.
        name.setText(myPreferences.getPreferences(MyPreferences.cuname));
        email.setText(myPreferences.getPreferences(MyPreferences.cuemail));
        phone.setText(myPreferences.getPreferences(MyPreferences.cuphone));
        address.setText(myPreferences.getPreferences(MyPreferences.cuadd));
        // Starts the asynchronous cart load. The totals and gst stay unset until its response
        // arrives.
        getCartItem();
        cashDiscountSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on fetches the discount percentage from the server, and that
                // callback recomputes every total. Only the rounding fields are cleared here,
                // because the callback writes new values into them.
                if (isChecked) {
                    getCash_Discount();
                    cash_discount_flag = "1";
                    whole = 0.0;
                    fraction = 0.0;
                    round_of_total = 0.0;
                    finalTotalLayout.setVisibility(View.GONE);
                } else {
                    finalTotalLayout.setVisibility(View.GONE);
                    cash_discount_flag = "0";
                    discount.setText("0%");
                    cashDiscout.setText("");
                    gst_total = 0.0;
                    whole = 0.0;
                    fraction = 0.0;
                    round_of_total = 0.0;
                    // Example: total_price 1000 with gst "18" gives 1000 + 1000 × 18 / 100 =
                    // 1180.00.
                    gst_total = total_price + ((total_price) * (Double.parseDouble("" + gst)) / 100);
                    gstTotal.setText("" + GlobalElements.DecimalFormat("" + gst_total, 2));

                    // For gst_total 1180.60, whole is 1180 and fraction is 0.60. Math.round
                    // returns 1181, and roundOf shows the fraction 0.60, not the adjustment.
                    whole = Math.floor(gst_total);
                    fraction = gst_total - whole;
                    Log.d("=>", "gst: " + GlobalElements.DecimalFormat("" + fraction, 2));

                    round_of_total = Math.round(gst_total);
                    roundOf.setText("" + GlobalElements.DecimalFormat("" + fraction, 2));
                    roundOfTotal.setText("" + GlobalElements.DecimalFormat("" + round_of_total, 2));
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag ends at 0 when data is empty, at 1 when a line fails the quantity check
                // (the loop stops there), and at 2 when every line passed.
                ArrayList<String> list = new ArrayList<>();
                int flag = 0;
                for (int i = 0; i < data.size(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    JSONObject jsonObject = new JSONObject();
                    String id = data.get(i).getId();
                    // A line is rejected only when both its box quantity and its pieces are zero.
                    // Either one being non-zero is enough.
                    if (data.get(i).getBox_qty() == 0 && data.get(i).getPices() == 0) {
                        flag = 1;
                        Toaster.show(CreateOrderCustomerActivity.this, "" + getResources().getString(R.string.empty_qty_pices), true, Toaster.DANGER);
                        break;
                    }
                    try {
                        jsonObject.put("pid", "" + id);
                        // The "name" key carries the product size and "qty" carries the piece
                        // count, not the box count.
                        jsonObject.put("name", "" + data.get(i).getSize());
                        jsonObject.put("price", "" + data.get(i).getPrice());
                        jsonObject.put("qty", "" + data.get(i).getPices());
                        jsonObject.put("weight_id", "" + data.get(i).getWeight_id());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    json_array.put(jsonObject);
                    flag = 2;
                }
                if (flag == 0) {
                    Toaster.show(CreateOrderCustomerActivity.this, "Add Product", true, Toaster.DANGER);
                } else if (flag == 2) {
                    Log.d("=>", "onClick: " + json_array);
                    // product_array is assigned here but not read again in this class.
                    product_array = "" + json_array.toString();
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(CreateOrderCustomerActivity.this);
                    if (insert_update_flag.equals("0")) {
                        builder.setTitle("Are you sure want create order request");
                    } else {
                        builder.setTitle("Are you sure want update order");
                    }
                    // Checks connectivity before calling createOrder. With no connection,
                    // GlobalElements.showDialog is shown instead.
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                if (GlobalElements.isConnectingToInternet(CreateOrderCustomerActivity.this)) {
                                    if (insert_update_flag.equals("0")) {
                                        createOrder();
                                    }
                                } else {
                                    GlobalElements.showDialog(CreateOrderCustomerActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    android.app.AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
    }

    /**
     * Handles the up arrow enabled in onCreate by closing the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by the adapter after a row's piece count changes. It resets every total so that the
     * Update_cart_item response rebuilds them from scratch. id is the cart item id, while the
     * product id, weight id and piece count come from the row at position.
     */
    @Override
    public void UpdatePicies(int position, ArrayList<ProductPriceModel> products,String id) {
        total_price = 0.0;
        gst_total = 0.0;
        whole = 0.0;
        fraction = 0.0;
        round_of_total = 0.0;
        cash_discount = 0.0;
        final_total = 0.0;
        Update_cart_item(id,products.get(position).getId(),products.get(position).getWeight_id(),""+products.get(position).getPices(),products);
    }

    /**
     * Confirms first. Only Yes clears the totals and starts the server delete, so No leaves both
     * the list and the displayed totals untouched.
     */
    @Override
    public void DeleteProduct(int position, ArrayList<ProductPriceModel> products, String id) {
        try {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("Are you sure want delete this item");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    total_price = 0.0;
                    gst_total = 0.0;
                    fraction = 0.0;
                    whole = 0.0;
                    round_of_total = 0.0;
                    cash_discount = 0.0;
                    final_total = 0.0;
                    delete_cart_item(position, id,products);
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            android.app.AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the order. The progress dialog cannot be cancelled, so the user waits for a response
     * or a failure. The request sends only the customer id, the cash discount flag and the booking
     * and transport text, so the server builds the order from its stored cart.
     */
    private void createOrder() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();

        RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
        Call<ResponseBody> responseBodyCall = requestInterface.createOrderRequestCustomer(myPreferences.getPreferences(MyPreferences.cuid), cash_discount_flag, booking.getText().toString(), transport.getText().toString());
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressDialog.dismiss();
                    String responseS = response.body().string();
                    JSONObject jsonObject = new JSONObject(responseS);
                    int ack = jsonObject.getInt("ack");
                    if (ack == 1) {
                        Toaster.show(CreateOrderCustomerActivity.this, "" + jsonObject.getString("ack_msg"), false, Toaster.SUCCESS);
                        // On success the local CUSTOMER_CART table is emptied. Each object in
                        // "result" then triggers a PDF download through getPdf.
                        db.DeleteTable(DBHelper.CUSTOMER_CART);
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            getPdf(object.getString("id"));
                        }
                    } else {
                        Toaster.show(CreateOrderCustomerActivity.this, "" + jsonObject.getString("ack_msg"), false, Toaster.DANGER);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toaster.show(CreateOrderCustomerActivity.this, "fail", false, Toaster.DANGER);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Sends the new piece count for one cart item. It recomputes totals only on ack 1, and does
     * nothing on failure or on any other ack.
     */
    private void Update_cart_item(String  cart_item_id,String pro_id, String weight_id, String qty, final ArrayList<ProductPriceModel> products) {
        RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
        Call<ResponseBody> responseBodyCall = requestInterface.update_cart_item(cart_item_id,pro_id,weight_id,qty);
        responseBodyCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String responseS = response.body().string();
                    JSONObject jsonObject = new JSONObject(responseS);
                    int ack = jsonObject.getInt("ack");
                    if (ack == 1) {
                        total_price = 0.0;
                        for (int j = 0; j < products.size(); j++) {
                            // Line value = box packing × box quantity × price. For example,
                            // packing 12, box_qty 2 and price "5.5" give 24 × 5.5 = 132. Each line
                            // goes through GlobalElements.DecimalFormat and is parsed back before
                            // it is added.
                            double boxPacking = Double.parseDouble("" + products.get(j).getBox_packing()) * products.get(j).getBox_qty();
                            total_price = total_price + Double.parseDouble("" + (GlobalElements.DecimalFormat("" + ((Double.parseDouble("" + boxPacking)) * (Double.parseDouble("" + products.get(j).getPrice()))))));
                        }
                        total.setText("" + GlobalElements.DecimalFormat("" + total_price, 2));
                        // The discount percentage is read from preferences, where getCash_Discount
                        // stored it. Example: total 1000 with a 2% discount gives cash_discount 20
                        // and final_total 980. At 18% GST, gst_total is 1156.40, so the rounded
                        // total is 1156.
                        if (cash_discount_flag.equals("1")){
                            cash_discount = total_price * Double.parseDouble("" + myPreferences.getPreferences(MyPreferences.cash_discount)) / 100;
                            final_total = total_price - cash_discount;
                            // The discount TextView shows the discounted amount final_total, not
                            // the percentage, which is shown in cashDiscout.
                            discount.setText("" + GlobalElements.DecimalFormat("" + final_total, 2));
                            gst_total = final_total + ((final_total) * (Double.parseDouble("" + gst)) / 100);
                        }else {
                            gst_total = total_price + ((total_price) * (Double.parseDouble("" + gst)) / 100);
                        }
                        gstTotal.setText("" + GlobalElements.DecimalFormat("" + gst_total, 2));
                        whole = Math.floor(gst_total);
                        fraction = gst_total - whole;
                        Log.d("=>", "gst: " + GlobalElements.DecimalFormat("" + fraction, 2));
                        round_of_total = Math.round(gst_total);
                        roundOf.setText("" + GlobalElements.DecimalFormat("" + fraction, 2));
                        roundOfTotal.setText("" + GlobalElements.DecimalFormat("" + round_of_total, 2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Deletes one cart item on the server. On ack 1 the row at position is removed from data and
     * the adapter is refreshed before the totals are rebuilt from products. Any other ack shows
     * the server's message.
     */
    private void delete_cart_item(int position,String id,final ArrayList<ProductPriceModel> products) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading");
        // This loader is cancelable, unlike the one in createOrder, so the user can dismiss it
        // while the request is still running.
        progressDialog.setCancelable(true);
        progressDialog.show();

        RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
        Call<ResponseBody> responseBodyCall = requestInterface.delete_cart_item(id);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressDialog.dismiss();
                    String responseS = response.body().string();
                    JSONObject jsonObject = new JSONObject(responseS);
                    int ack = jsonObject.getInt("ack");
                    if (ack == 1) {
                        total_price = 0.0;
                        Toaster.show(CreateOrderCustomerActivity.this, "" + jsonObject.getString("ack_msg"), false, Toaster.SUCCESS);
                        // position is the one captured when the adapter asked for the delete, so
                        // it must still match the row in data when the response arrives.
                        data.remove(position);
                        adapter.notifyDataSetChanged();
                        for (int j = 0; j < products.size(); j++) {
                            double boxPacking = Double.parseDouble("" + products.get(j).getBox_packing()) * products.get(j).getBox_qty();
                            total_price = total_price + Double.parseDouble("" + (GlobalElements.DecimalFormat("" + ((Double.parseDouble("" + boxPacking)) * (Double.parseDouble("" + products.get(j).getPrice()))))));
                        }
                        total.setText("" + GlobalElements.DecimalFormat("" + total_price, 2));

                        if (cash_discount_flag.equals("1")){
                            cash_discount = total_price * Double.parseDouble("" + myPreferences.getPreferences(MyPreferences.cash_discount)) / 100;
                            final_total = total_price - cash_discount;
                            discount.setText("" + GlobalElements.DecimalFormat("" + final_total, 2));
                            gst_total = final_total + ((final_total) * (Double.parseDouble("" + gst)) / 100);
                        }else {
                            gst_total = total_price + ((total_price) * (Double.parseDouble("" + gst)) / 100);
                        }
                        gstTotal.setText("" + GlobalElements.DecimalFormat("" + gst_total, 2));
                        whole = Math.floor(gst_total);
                        fraction = gst_total - whole;
                        Log.d("=>", "gst: " + GlobalElements.DecimalFormat("" + fraction, 2));
                        round_of_total = Math.round(gst_total);
                        roundOf.setText("" + GlobalElements.DecimalFormat("" + fraction, 2));
                        roundOfTotal.setText("" + GlobalElements.DecimalFormat("" + round_of_total, 2));
                    } else {
                        Toaster.show(CreateOrderCustomerActivity.this, "" + jsonObject.getString("ack_msg"), false, Toaster.DANGER);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fetches this customer's cash discount percentage. It stores the value in preferences so that
     * later update and delete recalculations can reuse it, then applies it to the current
     * total_price.
     */
    private void getCash_Discount() {
        try {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Loading");
            progressDialog.setCancelable(true);
            progressDialog.show();

            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> responseBodyCall = requestInterface.getCashDiscount(myPreferences.getPreferences(MyPreferences.cuid));
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        progressDialog.dismiss();
                        String responseS = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseS);
                        int ack = jsonObject.getInt("ack");
                        if (ack == 1) {
                            // getDouble stores the percentage as a double string such as "2.0",
                            // which Double.parseDouble reads back on the next line.
                            myPreferences.setPreferences(MyPreferences.cash_discount, "" + jsonObject.getDouble("cash_discount"));
                            cash_discount = total_price * Double.parseDouble(myPreferences.getPreferences(MyPreferences.cash_discount)) / 100;
                            cashDiscout.setText(GlobalElements.DecimalFormat("" + myPreferences.getPreferences(MyPreferences.cash_discount), 2) + "%");
                            final_total = total_price - cash_discount;
                            discount.setText("" + GlobalElements.DecimalFormat("" + final_total, 2));
                            // Same chain as the other recalculations, but always discounted:
                            // percentage off total_price first, then GST on the result, then
                            // rounding.
                            gst_total = final_total + ((final_total) * (Double.parseDouble("" + gst)) / 100);
                            gstTotal.setText("" + GlobalElements.DecimalFormat("" + gst_total, 2));
                            whole = Math.floor(gst_total);
                            fraction = gst_total - whole;
                            Log.d("=>", "gst: " + GlobalElements.DecimalFormat("" + fraction, 2));
                            round_of_total = Math.round(gst_total);
                            roundOf.setText("" + GlobalElements.DecimalFormat("" + fraction, 2));
                            roundOfTotal.setText("" + GlobalElements.DecimalFormat("" + round_of_total, 2));
                        } else {
                            Toaster.show(CreateOrderCustomerActivity.this, "" + jsonObject.getString("ack_msg"), true, Toaster.DANGER);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    System.out.print("error" + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the order PDF location. A non-empty "pdf" path starts the download
     * dialog and then DownloadService. An empty path only shows a toast.
     */
    private void getPdf(String id) {
        try {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Loading");
            progressDialog.setCancelable(true);
            progressDialog.show();

            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> responseBodyCall = requestInterface.getFile(id);
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        progressDialog.dismiss();
                        String responseS = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseS);
                        int ack = jsonObject.getInt("ack");
                        if (ack == 1) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            file_url = result.getString("pdf");
                            // File is used only to take the last path segment of the URL as the
                            // download's file name and notification text.
                            File file = new File("" + file_url);
                            file_name = file.getName();
                            if (!file_url.equals("")) {
                                ProgressUpdatemanager();
                                Intent intent = new Intent(CreateOrderCustomerActivity.this, DownloadService.class);
                                intent.putExtra("file_url",""+file_url);
                                intent.putExtra("file_name",""+file_name);
                                intent.putExtra("text_notification", "" + file_name);
                                startService(intent);
                            } else {
                                Toaster.show(CreateOrderCustomerActivity.this, "File not found", false, Toaster.DANGER);
                            }
                        } else {
                            Toaster.show(CreateOrderCustomerActivity.this, "" + jsonObject.getString("ack_msg"), false, Toaster.DANGER);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards every broadcast it receives to updateProgress. It is registered in
     * ProgressUpdatemanager and unregistered in updateProgress.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateProgress(intent);
        }
    };
    /**
     * Reads the "progress" extra, treating a missing value as 0, and moves the horizontal bar.
     * Once the value exceeds 99 (that is, at 100), it unregisters the receiver, dismisses the
     * dialog and finishes the activity.
     */
    private void updateProgress(Intent intent) {
        int progress_data = intent.getIntExtra("progress", 0);
        pd.setProgress(progress_data);
        if (progress_data > 99) {
            unregisterReceiver(broadcastReceiver);
            pd.dismiss();
            finish();
        }
    }
    /**
     * Must run before the service starts, so that pd exists and the receiver is listening by the
     * time the first progress broadcast arrives.
     */
    private void ProgressUpdatemanager() {
        // The receiver listens for progress broadcasts with the action
        // "com.pellefen.service". This assignment replaces pd, so the field now refers to
        // the download dialog rather than the cart loader.
        registerReceiver(broadcastReceiver, new IntentFilter("com.pellefen.service"));
        pd = new ProgressDialog(this);
        pd.setMessage("Progress");
        // A determinate horizontal bar from 0 to 100 matches the percentage values that
        // updateProgress reads.
        pd.setIndeterminate(false);
        pd.setMax(100);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(false);
        // The back key cannot close this dialog. The Cancel button is the only way out before
        // completion, and it dismisses the dialog and finishes the activity.
        pd.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        pd.show();
    }

    /**
     * Shows a loader, then requests the customer's cart. The response fills data, builds the
     * adapter and computes the first totals without a cash discount. On success the loader is not
     * dismissed here; it closes when the two-second runnable fires or when the user cancels it.
     */
    private void getCartItem() {
        pd = new ProgressDialog(this);
        pd.setTitle("Please Wait");
        pd.setMessage("Loading");
        pd.setCancelable(true);
        pd.show();

        pd.show();
        // Dismiss the loader after two seconds at the latest
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (pd.isShowing()) {
                    pd.dismiss();
                    amountLayout.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        // Whichever way the loader closes, this removes the pending runnable so it cannot run
        // later, and shows the amount and button sections.
        pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(runnable);
                amountLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
            }
        });
        handler.postDelayed(runnable, 2000);

        RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
        Call<ResponseBody> responseBodyCall = requestInterface.getCartItem(myPreferences.getPreferences(MyPreferences.cuid));
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Cleared before parsing, so a reload replaces the rows instead of appending
                    // to them. A parse error part-way leaves only the rows added before it.
                    data.clear();
                    String responseS = response.body().string();
                    JSONObject jsonObject = new JSONObject(responseS);
                    int ack = jsonObject.getInt("ack");
                    if (ack == 1) {
                        JSONArray result = jsonObject.getJSONArray("result");
                        gst = myPreferences.getPreferences(MyPreferences.gst);
                        for (int i = 0; i < result.length(); i++) {
                            // An empty "products" string means the group has no items. Otherwise
                            // the value is parsed as an array of cart lines.
                            if (!result.getJSONObject(i).getString("products").equals("")) {
                                JSONArray weightArray = result.getJSONObject(i).getJSONArray("products");
                                for (int j = 0; j < weightArray.length(); j++) {
                                    JSONObject cart_item = weightArray.getJSONObject(j);
                                    ProductPriceModel model = new ProductPriceModel();
                                    model.setCart_item_id(cart_item.getString("id"));
                                    model.setName(cart_item.getString("pro_name"));
                                    model.setId(cart_item.getString("pro_id"));
                                    model.setSize(cart_item.getString("size"));
                                    // inner_size becomes the box packing and pro_qty becomes the
                                    // piece count. A value that is not numeric throws, which skips
                                    // the rest of the response.
                                    model.setBox_packing(Double.parseDouble("" + cart_item.getString("inner_size")));
                                    model.setWeight_id(cart_item.getString("weight_id"));
                                    model.setPrice(cart_item.getString("unitprice"));
                                    model.setBox_qty(Double.parseDouble("" + cart_item.getString("box_qty")));
                                    model.setPices(Double.parseDouble("" + cart_item.getString("pro_qty")));
                                    model.setOriganal_price(cart_item.getString("original_price"));
                                    model.setDiscount(cart_item.getString("discount"));
                                    data.add(model);
                                }
                            }
                        }
                        // A new adapter is created on each successful load and bound to the same
                        // data list, which the delete path also modifies.
                        adapter = new CreateProductadapter(CreateOrderCustomerActivity.this, data);
                        recycleview.setAdapter(adapter);
                        recycleview.setLayoutManager(new LinearLayoutManager(CreateOrderCustomerActivity.this, RecyclerView.VERTICAL, false));
                        emptyLayout.setVisibility(View.GONE);
                        nested.setVisibility(View.VISIBLE);
                        // The sum adds onto total_price, which is 0.0 from its field initialiser
                        // on the first load.
                        for (int j = 0; j < data.size(); j++) {
                            double boxPacking = Double.parseDouble("" + data.get(j).getBox_packing()) * data.get(j).getBox_qty();
                            total_price = total_price + Double.parseDouble("" + (GlobalElements.DecimalFormat("" + ((Double.parseDouble("" + boxPacking)) * (Double.parseDouble("" + data.get(j).getPrice()))))));
                        }
                        total.setText("" + GlobalElements.DecimalFormat("" + total_price, 2));
                        gstDiscout.setText(gst + "%");
                        // The first totals apply GST to the undiscounted sum and show the GST
                        // percentage next to it.
                        gst_total = total_price + ((total_price) * (Double.parseDouble("" + gst)) / 100);
                        gstTotal.setText("" + GlobalElements.DecimalFormat("" + gst_total, 2));
                        whole = Math.floor(gst_total);
                        fraction = gst_total - whole;
                        round_of_total = Math.round(gst_total);
                        roundOf.setText("" + GlobalElements.DecimalFormat("" + fraction, 2));
                        roundOfTotal.setText("" + GlobalElements.DecimalFormat("" + round_of_total, 2));
                    } else {
                        nested.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText("" + jsonObject.getString("ack_msg"));
                        Toaster.show(CreateOrderCustomerActivity.this, "" + jsonObject.getString("ack_msg"), false, Toaster.DANGER);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure the loader is dismissed at once. The dismiss listener then cancels
                // the two-second runnable and shows the amount and button sections.
                pd.dismiss();
            }
        });
    }
}
