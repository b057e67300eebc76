/*
 * Lists discount entries in a RecyclerView, one row per DiscountModel, showing the category name,
 * discount percentage, basic value and trade value. Each row's views are injected by ButterKnife
 * into the ViewHolder fields, which the binding class for this holder fills in by resource id.
 */
package com.pellefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellefen.R;
import com.pellefen.model.DiscountModel;

import java.util.ArrayList;

public class discountAdapter extends RecyclerView.Adapter<discountAdapter.ViewHolder> {

    private ArrayList<DiscountModel> data;
    private Context context;

    /**
     * The list is kept by reference, and getItemCount reads its size on each call, so it must not
     * be null.
     */
    public discountAdapter(Context context, ArrayList<DiscountModel> data) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discount_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Concatenating with an empty string turns each value into text, so a null becomes "null".
        // The discount gets a "%" suffix, so 15 shows as "15%".
        holder.categoryName.setText("" + data.get(position).getCategory_name());
        holder.categoryDiscount.setText(data.get(position).getCategory_discount()+"%");
        holder.basic.setText(""+data.get(position).getBasic());
        holder.trade.setText(""+data.get(position).getTrade());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.category_name)
        TextView categoryName;
        @BindView(R.id.category_discount)
        TextView categoryDiscount;
        @BindView(R.id.basic)
        TextView basic;
        @BindView(R.id.trade)
        TextView trade;

        public ViewHolder(View view) {
            super(view);

            // Binds the @BindView fields from the inflated row; a missing id makes this throw
            // while the holder is being created.
            ButterKnife.bind(this, view);
        }
    }

}
