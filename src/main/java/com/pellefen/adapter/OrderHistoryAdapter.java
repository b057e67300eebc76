/*
 * Lists past orders with order number, company, date, total quantity and status, and opens
 * OrderHistoryDetailActivity for a tapped row. The share icon asks the server for the order's PDF
 * through RequestInterface.getFile while a loading dialog shows. When the JSON ack is 1 and the
 * pdf path is non-empty, it registers a receiver, shows a download progress dialog and starts
 * DownloadService with the URL and file name. Progress arrives as "com.pellefen.service"
 * broadcasts, which feed updateProgress. That path needs the progress dialog and receiver set up
 * before the service starts.
 */
package com.pellefen.adapter;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellefen.GlobalElements;
import com.pellefen.OrderHistoryDetailActivity;
import com.pellefen.R;
import com.pellefen.custom.Toaster;
import com.pellefen.model.OrderHistoryModel;
import com.pellefen.netUtils.MyPreferences;
import com.pellefen.netUtils.RequestInterface;
import com.pellefen.netUtils.RetrofitClient;
import com.pellefen.service.DownloadService;

import java.io.File;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> {
    private ArrayList<OrderHistoryModel> data;
    private Context context;
    /**
     * Download progress dialog, created in ProgressUpdatemanager and updated by updateProgress;
     * the loading dialog in getPdf is a separate local with the same name.
     */
    ProgressDialog pd;
    MyPreferences myPreferences;
    /**
     * A single instance forwards each broadcast to updateProgress, so updateProgress unregisters
     * the same object that ProgressUpdatemanager registered.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateProgress(intent);
        }
    };
    /**
     * Set from the server response in getPdf and sent to DownloadService; each later share tap
     * overwrites them.
     */
    private String file_url;
    private String file_name;
    public OrderHistoryAdapter(Context context, ArrayList<OrderHistoryModel> data) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_order_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        myPreferences = new MyPreferences(context);
        holder.order_id.setText("Order Number : #" + data.get(position).getOrder_no());
        holder.order_id.setTextColor(context.getResources().getColor(R.color.text_color));
        holder.name.setText("" + data.get(position).getCompany_name());
        holder.order_date.setText("Order Date : " + data.get(position).getOrder_date());
        holder.total_qty.setText("Nos." + GlobalElements.DecimalFormat("" + data.get(position).getTotal_qty()));

        holder.order_stauts.setText(data.get(position).getStatus_slug());


        // The detail screen gets the order's id as the order_id extra, not the order number shown
        // on the row.
        holder.list_inquiry_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderHistoryDetailActivity.class);
                Bundle extra = new Bundle();
                extra.putString("order_id", "" + data.get(position).getId());
                intent.putExtras(extra);
                context.startActivity(intent);
            }
        });


        // The PDF is requested by the order's id as well.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getPdf("" + data.get(position).getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView order_id, name, order_date, total_qty, order_stauts;
        LinearLayout list_inquiry_main;
        ImageView share;

        public ViewHolder(View view) {
            super(view);
            order_id = view.findViewById(R.id.list_order_history_no);
            name = view.findViewById(R.id.list_order_history_name);
            order_date = view.findViewById(R.id.list_order_history_date);
            total_qty = view.findViewById(R.id.list_order_history_qty);
            order_stauts = view.findViewById(R.id.list_order_history_status);
            list_inquiry_main = view.findViewById(R.id.list_inquiry_main);
            share = view.findViewById(R.id.share);

        }
    }


    /**
     * The loading dialog is a final local so that both callbacks can dismiss it, and it can be
     * cancelled by the user.
     */
    private void getPdf(String order_id) {
        try {
            final ProgressDialog pd = new ProgressDialog(context);
            pd.setTitle("Please Wait");
            pd.setMessage("Loading");
            pd.setCancelable(true);
            pd.show();
            final RequestInterface ri = RetrofitClient.getClient().create(RequestInterface.class);
            final MyPreferences myPreferences = new MyPreferences(context);
            Call<ResponseBody> call = ri.getFile(order_id);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        // For an unsuccessful HTTP response, Retrofit's body() is null; the
                        // exception lands in the catch below after the loading dialog is already
                        // closed.
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);
                        int ack = jsonObject.getInt("ack");
                        if (ack == 1) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            file_url = result.getString("pdf");
                            // File.getName keeps the text after the last slash, e.g.
                            // a/b/order12.pdf gives order12.pdf; that name is also the
                            // notification text.
                            File f = new File(file_url + "");
                            file_name = f.getName();
                            if (!file_url.equals("")) {
                                // Registering and showing the dialog first means the pd field
                                // exists before any progress broadcast reaches updateProgress.
                                ProgressUpdatemanager();
                                Intent intent = new Intent(context, DownloadService.class);
                                intent.putExtra("file_url", file_url + "");
                                intent.putExtra("file_name", file_name + "");
                                intent.putExtra("text_notification", file_name + "");
                                context.startService(intent);
                            } else {
                                Toaster.show(context, "File not found", false, Toaster.DANGER);
                            }
                        } else {
                            // Any ack other than 1 shows the server's ack_msg as an error toast.
                            String ack_msg = jsonObject.getString("ack_msg");
                            Toaster.show(context, "" + ack_msg, false, Toaster.DANGER);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure only closes the loading dialog and shows nothing else.
                    pd.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateProgress(Intent intent) {
        // A missing extra reads as 0. Progress runs 0 to 100, and any value above 99 closes the
        // dialog and unregisters the receiver that ProgressUpdatemanager registered.
        int progress = intent.getIntExtra("progress", 0);
        pd.setProgress(progress);
        if (progress > 99) {
            context.unregisterReceiver(broadcastReceiver);
            pd.dismiss();
        }
    }

    /**
     * Shows a horizontal 0 to 100 dialog that back cannot close; Cancel only dismisses the dialog,
     * so the receiver stays registered and the download keeps running.
     */
    private void ProgressUpdatemanager() {

        context.registerReceiver(broadcastReceiver, new IntentFilter(
                "com.pellefen.service"));
        // download progress dialog
        pd = new ProgressDialog(context);
        pd.setMessage("Progress");
        pd.setIndeterminate(false);
        pd.setMax(100);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(false);
        pd.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        pd.show();
    }
}
