/*
 * Shows a dialog listing one product's price rows, lets the user enter a quantity per row as boxes
 * or as pieces, and posts the selected rows to the cart endpoint. newInstance packs the product
 * list and position into arguments, and onCreate unpacks them. onCreateView takes that product's
 * price list and hands the same list object to PricingAdapter, whose text watchers write
 * quantities and a selected flag straight into it. The submit click reads those flags from the
 * shared list and builds a JSON array into product_string. addToCart sends that array with the
 * stored customer id, and a successful reply calls cartUpdate on the host activity.
 */
package com.pellefen.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellefen.GlobalElements;
import com.pellefen.R;
import com.pellefen.custom.Toaster;
import com.pellefen.model.ProductModel;
import com.pellefen.model.ProductPriceModel;
import com.pellefen.netUtils.DBHelper;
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

public class AddtocartDialog extends DialogFragment {
    MyPreferences myPreferences;
    DBHelper db;
    Dialog dialog;
    /**
     * Holds the JSON array text built by the submit click; addToCart reads it, so it must be set
     * before that call.
     */
    String product_string;
    /**
     * The activity captured in onCreate; the addToCart callback casts this stored value to
     * InterfaceCommunicator, so the host must implement that interface for cartUpdate to run.
     */
    Context context;
    ArrayList<ProductModel> model = new ArrayList<>();
    /**
     * The price rows of the product at pos; the adapter keeps this same list object, so the
     * quantities and flags its watchers set are exactly what the submit click reads.
     */
    ArrayList<ProductPriceModel> data = new ArrayList<>();
    String pid, uid, product_name;
    int pos;
    RecyclerView recyclerView;
    TextView productName;
    PricingAdapter adapter;
    Button dialog_addtocart_submit, dialog_addtocart_cancel;

    /**
     * Implemented by the host activity and called only after the server answers with ack 1, so the
     * host learns the cart changed.
     */
    public interface InterfaceCommunicator {
        void cartUpdate();
    }

    /**
     * Packs everything onCreate reads back; model is the whole product list and pos picks the
     * product whose price rows are shown, so pos must be a valid index or onCreateView throws on
     * model.get(pos).
     */
    public static AddtocartDialog newInstance(String uid, String pid, ArrayList<ProductModel> model, String product_name, int pos) {
        AddtocartDialog fragment = new AddtocartDialog();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("pid", pid);
        args.putString("product_name", product_name);
        args.putSerializable("data", model);
        args.putInt("pos", pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The addToCart callback uses this stored activity rather than getActivity() for the
        // cartUpdate cast.
        context = getActivity();
        uid = getArguments().getString("uid");
        pid = getArguments().getString("pid");
        product_name = getArguments().getString("product_name");
        pos = getArguments().getInt("pos");
        model = (ArrayList<ProductModel>) getArguments().getSerializable("data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_addtocart, container, false);
        // getDialog() is already non-null here because DialogFragment builds the dialog through
        // onCreateDialog before it calls onCreateView.
        this.getDialog().setCancelable(false);
        this.getDialog().setCanceledOnTouchOutside(false);
        db = new DBHelper(getContext());
        myPreferences = new MyPreferences(getActivity());
        recyclerView = rootView.findViewById(R.id.recycleview);
        dialog_addtocart_submit = rootView.findViewById(R.id.dialog_addtocart_submit);
        dialog_addtocart_cancel = rootView.findViewById(R.id.dialog_addtocart_cancel);
        productName = rootView.findViewById(R.id.product_name);
        productName.setText("" + product_name);
        // The selected product's price list becomes data and goes to the adapter by reference,
        // without a copy, which is what links typing to submitting.
        data = model.get(pos).getPriceModels();
        adapter = new PricingAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        //clickListeners
        dialog_addtocart_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without sending anything; flags and quantities already entered stay on
                // the shared price rows.
                getDialog().dismiss();
            }
        });
        dialog_addtocart_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only flagged rows go into the array, each as pid, qty and weight_id strings; qty
                // carries the piece count, not the box count, so 2 boxes with box_packing 12 send
                // qty "24.0".
                JSONArray jsonArray = new JSONArray();
                for (int j = 0; j < data.size(); j++) {
                    JSONObject jsonItem = new JSONObject();
                    if (data.get(j).isFlag()) {
                        // The first flagged row with neither boxes nor pieces shows the error and
                        // stops the submit, so the dialog and every row's selection stay.
                        if (data.get(j).getBox_qty() == 0 && data.get(j).getPices() == 0) {
                            Toaster.show(getActivity(), "" + getResources().getString(R.string.empty_qty_pices), false, Toaster.DANGER);
                            return;
                        }
                        try {
                            jsonItem.put("pid", "" + data.get(j).getId());
                            jsonItem.put("qty", "" + data.get(j).getPices());
                            jsonItem.put("weight_id", "" + data.get(j).getWeight_id());
                            jsonArray.put(jsonItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached only after every flagged row passed the check above; it closes the
                // dialog and clears each flag so the rows start unselected next time. With no
                // flagged row the dialog stays open and "[]" is still sent.
                for (int j = 0; j < data.size(); j++) {
                    if (data.get(j).isFlag()) {
                        getDialog().dismiss();
                        data.get(j).setFlag(false);
                    }
                }
                product_string = "" + jsonArray.toString();
                addToCart();
            }
        });

        return rootView;
    }

    /**
     * Shows a cancelable progress dialog, posts product_string with the customer id read from
     * MyPreferences, and reports the server's answer by toast.
     */
    private void addToCart() {
        // Display your progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(true);
        progressDialog.show();
        RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
        Call<ResponseBody> call = requestInterface.addToCart(myPreferences.getPreferences(MyPreferences.cuid), product_string);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressDialog.dismiss();
                    // A missing body, invalid JSON or a host that is not an InterfaceCommunicator
                    // all throw into the catch, which only prints the error, so no toast appears;
                    // the progress dialog was closed just before.
                    String res = response.body().string();
                    JSONObject obj = new JSONObject(res);
                    // An ack of 1 means success; any other value shows the server's ack_msg as an
                    // error.
                    if (obj.getInt("ack") == 1) {
                        ((InterfaceCommunicator) context).cartUpdate();
                        Toaster.show(getActivity(), "" + obj.getString("ack_msg"), false, Toaster.SUCCESS);
                    } else {
                        Toaster.show(getActivity(), "" + obj.getString("ack_msg"), false, Toaster.DANGER);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network-level failure: a generic toast, then the progress dialog is closed.
                Toaster.show(getActivity(), "fail", false, Toaster.DANGER);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Shows one row per price entry and writes typed quantities back into the list it was given,
     * which is the dialog's shared data list.
     */
    public class PricingAdapter extends RecyclerView.Adapter<PricingAdapter.ViewHolder> {

        private Context context;
        private ArrayList<ProductPriceModel> data = new ArrayList<>();

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView size, box_packing, master_box_size;
            TextView price;
            EditText box_qty, pices;
            LinearLayout linear_2;

            public ViewHolder(View view) {
                super(view);
                size = view.findViewById(R.id.list_price_size);
                box_packing = view.findViewById(R.id.list_price_box_packing);
                master_box_size = view.findViewById(R.id.master_box_size);
                price = view.findViewById(R.id.list_price_price);
                box_qty = view.findViewById(R.id.list_price_box_qty);
                pices = view.findViewById(R.id.list_price_per_pices);
                linear_2 = view.findViewById(R.id.list_price_linear_2);
            }
        }

        public PricingAdapter(Context context, ArrayList<ProductPriceModel> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public PricingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_price_display, parent, false);
            return new PricingAdapter.ViewHolder(view);
        }

        /**
         * Returning the position makes each row its own view type, and RecyclerView pools holders
         * by type, so a holder is only rebound to the position it was made for; this keeps the
         * watchers added in onBindViewHolder, which capture that position, on the right row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(final PricingAdapter.ViewHolder holder, final int position) {

            // Gray marks a flagged row, transparent an unflagged one; the watchers below switch
            // the same colours as the user types.
            holder.linear_2.setVisibility(View.VISIBLE);
            if (data.get(position).isFlag()) {
                holder.linear_2.setBackgroundColor(context.getResources().getColor(R.color.gray));
            } else {
                holder.linear_2.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }

            // Each quantity field is tagged with its row id; the watchers compare this tag with
            // the row's id before writing to the model.
            holder.box_qty.setTag("" + data.get(position).getId());
            holder.pices.setTag("" + data.get(position).getId());
            // With the piece field disabled, quantities are typed in the box field and the piece
            // field shows the computed count.
            holder.pices.setEnabled(false);
            holder.size.setText(data.get(position).getSize() + "");
            try {
                holder.price.setText(data.get(position).getPrice());
            }catch(Exception e){
                e.printStackTrace();
            }
            holder.box_packing.setText(GlobalElements.fromHtml("<b>Qty - </b> " + GlobalElements.DecimalFormat("" + data.get(position).getBox_packing(), 0)));
            // The master-box line is written only for a non-empty value; otherwise the view keeps
            // the text it already had.
            if (!data.get(position).getMaster_box_size().equals("")) {
                holder.master_box_size.setText(GlobalElements.fromHtml(data.get(position).getMaster_box_size() + "<b> Box in Master</b> "));
            }
            // A zero quantity clears the field; a non-zero one is left as the field shows it,
            // which for a holder tied to this position is the text typed earlier.
            if (data.get(position).getBox_qty() == 0) {
                holder.box_qty.setText("");
            }
            if (data.get(position).getPices() == 0) {
                holder.pices.setText("");
            }
            // Box quantity drives the piece count (box_qty * box_packing)
            holder.box_qty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        Log.d("=>", "onTextChanged: " + holder.box_qty.hasFocus() +"--"+position);
                        // The focus check lets only user typing update the model: each watcher's
                        // setText on the other field also fires that field's watcher, but that
                        // field has no focus, so the two do not feed each other.
                        if (holder.box_qty.hasFocus()) {
                            if (s.toString().length() > 0) {
                                if (holder.box_qty.getTag().equals(data.get(position).getId())) {
                                    ProductPriceModel model = data.get(position);
                                    // Worked case: box_packing 12 and input "3" give box_qty 3.0
                                    // and pices 36.0, shown as "36.0"; input that does not parse,
                                    // such as ".", throws before any setter runs and is caught,
                                    // leaving the model as it was.
                                    model.setBox_qty(Double.parseDouble("" + holder.box_qty.getText().toString()));
                                    double pices = Double.parseDouble("" + holder.box_qty.getText().toString()) * data.get(position).getBox_packing();
                                    model.setPices(pices);
                                    model.setFlag(true);
                                    data.set(position, model);
                                    holder.linear_2.setBackgroundColor(context.getResources().getColor(R.color.gray));
                                    holder.pices.setText("" + pices);
                                }
                            } else {
                                // Emptying the box field unflags the row and zeroes box_qty, and
                                // only does so when it was non-zero; the stored piece count stays,
                                // but an unflagged row is skipped on submit.
                                if (holder.box_qty.getTag().equals(data.get(position).getId()) && data.get(position).getBox_qty()!=0) {
                                    ProductPriceModel model = data.get(position);
                                    model.setBox_qty(0);
                                    model.setFlag(false);
                                    data.set(position, model);
                                    holder.pices.setText("");
                                    holder.linear_2.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Piece count drives the box quantity (pices / box_packing)
            holder.pices.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (holder.pices.hasFocus()) {
                            if (s.toString().length() > 0) {
                                if (holder.pices.getTag().equals(data.get(position).getId())) {
                                    ProductPriceModel model = data.get(position);
                                    model.setPices(Double.parseDouble("" + holder.pices.getText().toString()));
                                    // Pieces are divided by box_packing: 30 pieces with packing 12
                                    // give 2.5 boxes; with packing 0 the double division yields
                                    // Infinity instead of throwing.
                                    double box_qty = Double.parseDouble("" + holder.pices.getText().toString()) / data.get(position).getBox_packing();
                                    model.setBox_qty(box_qty);
                                    model.setFlag(true);
                                    data.set(position, model);
                                    holder.linear_2.setBackgroundColor(context.getResources().getColor(R.color.gray));
                                    holder.box_qty.setText("" + box_qty);
                                }
                            } else {
                                // Mirrors the box field: emptying pieces zeroes pices, unflags the
                                // row and clears the box text, leaving the stored box count
                                // unchanged.
                                if (holder.pices.getTag().equals(data.get(position).getId()) && data.get(position).getPices()!=0) {
                                    ProductPriceModel model = data.get(position);
                                    model.setPices(0);
                                    model.setFlag(false);
                                    data.set(position, model);
                                    holder.box_qty.setText("");
                                    holder.linear_2.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }


        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /* show dialog pop-up */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Builds a plain title-less Dialog, full width and wrapped height; DialogFragment later
        // sets the view returned by onCreateView as its content, so the buttons wired there are
        // the ones shown.
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_addtocart, null);
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.getWindow().setTitleColor(getResources().getColor(R.color.colorPrimary));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
