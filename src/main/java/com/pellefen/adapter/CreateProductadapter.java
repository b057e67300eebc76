/*
 * Shows product rows in a RecyclerView with name, box packing, original price, discount, rate, box
 * and piece quantities and amount, and lets the user edit quantities in place. Typing a box
 * quantity writes box and piece counts into the shared ProductPriceModel list, refreshes the piece
 * field and amount, then reports the whole list to the hosting context through
 * updateProductData.UpdatePicies; the piece watcher does the reverse conversion. The delete icon
 * hands the row to updateProductData.DeleteProduct. The context must implement updateProductData,
 * or those calls throw a ClassCastException that is caught and logged.
 */
package com.pellefen.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellefen.GlobalElements;
import com.pellefen.R;
import com.pellefen.model.ProductPriceModel;
import com.pellefen.netUtils.DBHelper;

import java.util.ArrayList;

public class CreateProductadapter extends RecyclerView.Adapter<CreateProductadapter.ViewHolder> {
    /**
     * Held by reference, so the model changes made by the watchers are seen by whoever passed the
     * list in and by later binds.
     */
    private ArrayList<ProductPriceModel> data;
    DBHelper db;
    private Context context;

    /**
     * Contract the hosting context must implement; both methods receive the row position, the full
     * list and that row's cart item id.
     */
    public interface updateProductData {
        void UpdatePicies(final int position, ArrayList<ProductPriceModel> data, String cart_item_id);

        void DeleteProduct(final int position, ArrayList<ProductPriceModel> data, String cart_item_id);
    }

    public CreateProductadapter(Context context, ArrayList<ProductPriceModel> data) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_create_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        db = new DBHelper(context);
        // Only position 0 shows list_product_selection_view; the else branch is needed because a
        // recycled holder that was once row 0 would otherwise keep it VISIBLE.
        if (position == 0) {
            viewHolder.list_product_selection_view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.list_product_selection_view.setVisibility(View.GONE);
        }
        viewHolder.name.setText("" + data.get(position).getName());
        viewHolder.box_packing.setText("" + GlobalElements.DecimalFormat("" + data.get(position).getBox_packing()));

        // Amount is display-only: disabled, with its background removed so it looks like plain
        // text.
        viewHolder.amount.setEnabled(false);
        viewHolder.amount.setBackground(null);

        // If one value fails to parse, the exception is logged and the later fields in this try
        // keep the text from the holder's previous bind.
        try {
            viewHolder.price.setText("" + GlobalElements.DecimalFormat("" + Double.parseDouble("" + data.get(position).getOriganal_price()), 2));
            viewHolder.discount.setText("" + GlobalElements.DecimalFormat("" + Double.parseDouble("" + data.get(position).getDiscount()), 2));
            viewHolder.rate.setText("" + GlobalElements.DecimalFormat("" + Double.parseDouble("" + data.get(position).getPrice()), 2));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The item id is stored as a String tag, and the watchers compare it with the current
        // item's id before changing the model.
        viewHolder.box_qty.setTag("" + data.get(position).getId());
        viewHolder.pices_qty.setTag("" + data.get(position).getId());

        // Pieces start disabled, so after binding only the box quantity is editable.
        viewHolder.pices_qty.setEnabled(false);
        // A zero box quantity shows empty fields instead of 0; otherwise amount = box_packing ×
        // box_qty × price, e.g. 12 per box × 3 boxes = 36 pieces, × 2.5 = 90.
        if (data.get(position).getBox_qty() == 0) {
            viewHolder.box_qty.setText("");
            viewHolder.amount.setText("");
        } else {
            viewHolder.box_qty.setText("" + GlobalElements.DecimalFormat("" + data.get(position).getBox_qty()));
            viewHolder.box_qty.setSelection(viewHolder.box_qty.getText().length());

            double pices = Double.parseDouble("" + data.get(position).getBox_packing()) * data.get(position).getBox_qty();

            viewHolder.amount.setText("" + GlobalElements.DecimalFormat("" + (Double.parseDouble("" + pices) * Double.parseDouble("" + data.get(position).getPrice())), 2));
        }

        // A nonzero piece count overwrites the amount computed from boxes above, so pieces × price
        // is what the row finally shows.
        if (data.get(position).getPices() == 0) {
            viewHolder.pices_qty.setText("");
        } else {
            viewHolder.pices_qty.setText("" + GlobalElements.DecimalFormat("" + data.get(position).getPices()));
            viewHolder.pices_qty.setSelection(viewHolder.pices_qty.getText().length());

            viewHolder.amount.setText("" + GlobalElements.DecimalFormat("" + (Double.parseDouble("" + data.get(position).getPices()) * Double.parseDouble("" + data.get(position).getPrice())), 2));

        }
        // A recycled row drops the watchers of its earlier bind, which still hold that position.
        viewHolder.box_qty.removeTextChangedListener(viewHolder.box_qty_watcher);
        viewHolder.pices_qty.removeTextChangedListener(viewHolder.pices_qty_watcher);
        // A fresh watcher per bind is stored in the holder so the next bind can detach it.
        viewHolder.box_qty.addTextChangedListener(viewHolder.box_qty_watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int
                    after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                try {
                    // Acting only while this field has focus keeps setText calls from the bind or
                    // from the piece watcher from re-entering it.
                    if (viewHolder.box_qty.hasFocus()) {

                        // Non-empty text: pieces = typed boxes × box packing, e.g. 2 with packing
                        // 12 gives 24; the model is flagged, the piece field is rewritten and
                        // amount becomes pieces × price.
                        if (sequence.toString().length() > 0) {
                            if (viewHolder.box_qty.getTag().equals(data.get(position).getId())) {
                                ProductPriceModel dt = data.get(position);
                                // Text such as "." throws NumberFormatException, which the outer
                                // catch logs; that also skips UpdatePicies for that keystroke.
                                dt.setBox_qty(Double.parseDouble("" + viewHolder.box_qty.getText().toString()));
                                double pices = Double.parseDouble("" + viewHolder.box_qty.getText().toString()) * data.get(position).getBox_packing();
                                dt.setPices(pices);
                                dt.setFlag(true);
                                data.set(position, dt);

                                viewHolder.pices_qty.setText("" + GlobalElements.DecimalFormat("" + pices));

                                viewHolder.amount.setText("" + GlobalElements.DecimalFormat("" + (Double.parseDouble("" + data.get(position).getPices()) * Double.parseDouble("" + data.get(position).getPrice())), 2));

                            }
                        } else {
                            // Cleared text resets boxes and pieces to 0 and clears the flag, but
                            // only when the stored box quantity is not already 0, leaving an
                            // amount of 0 × price.
                            if (viewHolder.box_qty.getTag().equals(data.get(position).getId())) {
                                if (data.get(position).getBox_qty() != 0) {

                                    ProductPriceModel dt = data.get(position);
                                    dt.setBox_qty(0.0);
                                    dt.setPices(0.0);
                                    dt.setFlag(false);
                                    data.set(position, dt);

                                    viewHolder.pices_qty.setText("");

                                    viewHolder.amount.setText("" + GlobalElements.DecimalFormat("" + (Double.parseDouble("" + data.get(position).getPices()) * Double.parseDouble("" + data.get(position).getPrice())), 2));

                                }
                            }
                        }
                        // Runs after both branches, even when the tag check skipped the update,
                        // and passes the whole list rather than only the changed row.
                        try {
                            ((updateProductData) context).UpdatePicies(position, data, data.get(position).getCart_item_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }


            }


            @Override
            public void afterTextChanged(Editable
                                                 editable) {
            }
        });
        // Mirrors the box watcher with the conversion reversed.
        viewHolder.pices_qty.addTextChangedListener(viewHolder.pices_qty_watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int
                    after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                try {
                    if (viewHolder.pices_qty.hasFocus()) {

                        if (sequence.toString().length() > 0) {
                            if (viewHolder.pices_qty.getTag().equals(data.get(position).getId())) {
                                ProductPriceModel dt = data.get(position);
                                dt.setPices(Double.parseDouble("" + viewHolder.pices_qty.getText().toString()));
                                // box_qty = pieces ÷ box packing, e.g. 30 pieces with packing 12
                                // gives 2.5; this is double division, so a packing of 0 yields
                                // Infinity or NaN rather than an exception.
                                double box_qty = Double.parseDouble("" + viewHolder.pices_qty.getText().toString()) / data.get(position).getBox_packing();
                                dt.setBox_qty(box_qty);
                                dt.setFlag(true);
                                data.set(position, dt);

                                // The box field receives the raw Double text, e.g. 2.5 or 2.0, not
                                // a DecimalFormat result.
                                viewHolder.box_qty.setText("" + box_qty);

                                viewHolder.amount.setText("" + GlobalElements.DecimalFormat("" + (Double.parseDouble("" + data.get(position).getPices()) * Double.parseDouble("" + data.get(position).getPrice()))));
                            }
                        } else {
                            if (viewHolder.pices_qty.getTag().equals(data.get(position).getId())) {
                                if (data.get(position).getPices() != 0) {

                                    ProductPriceModel dt = data.get(position);
                                    dt.setPices(0.0);
                                    dt.setBox_qty(0.0);
                                    dt.setFlag(false);

                                    data.set(position, dt);

                                    viewHolder.box_qty.setText("");

                                    viewHolder.amount.setText("" + GlobalElements.DecimalFormat("" + (Double.parseDouble("" + data.get(position).getPices()) * Double.parseDouble("" + data.get(position).getPrice()))));

                                }
                            }
                        }

                        try {
                            ((updateProductData) context).UpdatePicies(position, data, data.get(position).getCart_item_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }


            }


            @Override
            public void afterTextChanged(Editable
                                                 editable) {

            }
        });


        // Uses the position and list captured at this bind; removing the row is left to the host.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    ((updateProductData) context).DeleteProduct(position, data, data.get(position).getCart_item_id());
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

    /**
     * discount and rate are filled by ButterKnife.bind through
     * CreateProductadapter$ViewHolder_ViewBinding, which needs them non-private; the other views
     * come from findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, box_packing, price, amount;
        @BindView(R.id.discount)
        TextView discount;
        @BindView(R.id.rate)
        TextView rate;
        View list_product_selection_view;
        EditText box_qty, pices_qty;
        /**
         * Watchers added by the last bind, kept so the next bind can remove them.
         */
        TextWatcher box_qty_watcher, pices_qty_watcher;
        ImageView delete;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            name = view.findViewById(R.id.list_product_selection_name);
            box_packing = view.findViewById(R.id.list_product_selection_box_packing);
            price = view.findViewById(R.id.list_product_selection_price);
            amount = view.findViewById(R.id.list_product_selection_amount);
            box_qty = view.findViewById(R.id.list_product_selection_box_qty);
            pices_qty = view.findViewById(R.id.list_product_selection_pices_qty);
            list_product_selection_view = view.findViewById(R.id.list_product_selection_view);

            delete = view.findViewById(R.id.delete);
        }
    }
}
