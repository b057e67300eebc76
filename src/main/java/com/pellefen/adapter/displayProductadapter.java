/*
 * Shows a read-only list of priced product lines in a RecyclerView, one row per ProductPriceModel,
 * with name, box packing, original price, discount, rate, total, and box and piece quantities.
 * Numbers are formatted through GlobalElements.DecimalFormat, and the four prices pass an extra
 * argument of 2. The quantity fields are EditTexts that are disabled on every bind and tagged with
 * the item id.
 */
package com.pellefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellefen.GlobalElements;
import com.pellefen.R;
import com.pellefen.model.ProductPriceModel;

import java.util.ArrayList;

public class displayProductadapter extends RecyclerView.Adapter<displayProductadapter.ViewHolder> {

    private ArrayList<ProductPriceModel> data;
    private Context context;

    public displayProductadapter(Context context, ArrayList<ProductPriceModel> data) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_display_product, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the first row shows the selection view. The else branch must stay, because a
        // recycled holder that was once row 0 would otherwise keep that view visible.
        if (position == 0) {
            holder.list_product_selection_view.setVisibility(View.VISIBLE);
        } else {
            holder.list_product_selection_view.setVisibility(View.GONE);
        }
        holder.name.setText("" + data.get(position).getName());
        holder.box_packing.setText("" + GlobalElements.DecimalFormat("" + data.get(position).getBox_packing()));

        // Disabling the EditText and removing its background makes it look and act like plain
        // text, so quantities cannot be typed here.
        holder.box_qty.setEnabled(false);
        holder.box_qty.setBackground(null);

        holder.pices_qty.setEnabled(false);
        holder.pices_qty.setBackground(null);

        // The values are parsed from their string form. If one fails, the rest of this block is
        // skipped and those views keep the text from a recycled row. The price view shows
        // getOriganal_price, and the rate view shows getPrice.
        try {
            double original_price = Double.parseDouble(data.get(position).getOriganal_price() + "");
            holder.price.setText(GlobalElements.DecimalFormat("" + original_price, 2) + "");

            double discount = Double.parseDouble(data.get(position).getDiscount() + "");
            holder.discount.setText(GlobalElements.DecimalFormat("" + discount, 2) + "");

            double rate = Double.parseDouble(data.get(position).getPrice() + "");
            holder.rate.setText(GlobalElements.DecimalFormat("" + rate, 2) + "");

            double total = Double.parseDouble(data.get(position).getTotal() + "");
            holder.total.setText(GlobalElements.DecimalFormat("" + total, 2) + "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both quantity fields carry the item id as a string tag, so code that has only the view
        // can look up which row's id it belongs to.
        holder.box_qty.setTag("" + data.get(position).getId());
        holder.pices_qty.setTag("" + data.get(position).getId());

        // A zero quantity shows an empty field rather than "0", and both branches set text so a
        // recycled row never keeps an old value. For example, a box_qty of 3.0 is formatted and
        // the cursor is placed after its last character, while 0.0 clears the field.
        if (data.get(position).getBox_qty() == 0.0) {
            holder.box_qty.setText("");
        } else {
            holder.box_qty.setText("" + GlobalElements.DecimalFormat("" + data.get(position).getBox_qty()));
            holder.box_qty.setSelection(holder.box_qty.getText().length());
        }
        if (data.get(position).getPices() == 0.0) {
            holder.pices_qty.setText("");
        } else {
            holder.pices_qty.setText("" + GlobalElements.DecimalFormat("" + data.get(position).getPices()));
            holder.pices_qty.setSelection(holder.pices_qty.getText().length());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up every row view once, when the holder is created, so onBindViewHolder only sets
     * values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, box_packing, price, discount, rate, total;
        EditText box_qty, pices_qty;
        View list_product_selection_view;

        public ViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.list_product_selection_name);
            box_packing = view.findViewById(R.id.list_product_selection_box_packing);
            price = view.findViewById(R.id.list_product_selection_price);
            discount = view.findViewById(R.id.list_product_selection_dis);
            rate = view.findViewById(R.id.list_product_selection_rate);
            total = view.findViewById(R.id.list_product_selection_total);
            box_qty = view.findViewById(R.id.list_product_selection_box_qty);
            pices_qty = view.findViewById(R.id.list_product_selection_pices_qty);
            list_product_selection_view = view.findViewById(R.id.list_product_selection_view);
        }
    }

}
