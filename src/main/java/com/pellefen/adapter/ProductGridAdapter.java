/*
 * Feeds a grid of products, one cell per ProductModel in the list it is given, each showing the
 * product name and an image loaded through Universal Image Loader. Tapping either the cell's
 * add-to-cart button or its image runs the same checks: connectivity first, then a non-empty
 * stored customer id, and only then opens AddtocartDialog for that row's product. The list is held
 * by reference, so changes the caller makes to it show up once the grid is refreshed.
 */
package com.pellefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pellefen.GlobalElements;
import com.pellefen.R;
import com.pellefen.dialog.AddtocartDialog;
import com.pellefen.model.ProductModel;
import com.pellefen.netUtils.MyPreferences;

import java.util.ArrayList;

public class ProductGridAdapter extends BaseAdapter {

    Context context;
    ArrayList<ProductModel> arlst_product;
    LayoutInflater inflater;
    MyPreferences myPreferences;
    String isDiscounted;
    int current_position;
    ViewHolder viewHolder;
    DisplayImageOptions options;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The Context must be a FragmentActivity for the click handlers to open the dialog;
     * MyPreferences is built from it once here and read again on every click.
     */
    public ProductGridAdapter(Context con,ArrayList<ProductModel> al_product) {

        this.context = con;
        this.arlst_product = al_product;
        this.inflater = LayoutInflater.from(this.context);

        myPreferences = new MyPreferences(context);

    }

    /**
     * Holds the three views of one cell; it is stored as the inflated view's tag so a recycled
     * view can be matched back to its holder.
     */
    public  class ViewHolder{
        TextView product_name,btn_add_to_cart;
        ImageView img;
    }

    @Override
    public int getCount() {
        return arlst_product.size();
    }

    @Override
    public Object getItem(int position) {
        return arlst_product.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled cell is available, so a new layout and holder are
        // created and paired through setTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent is what the InflateParams suppression covers; the
            // root's layout attributes are then not resolved against the grid.
            convertView = mInflater.inflate(R.layout.list_product_item, null);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // The views are looked up again on every call, recycled or not, so the holder always
        // points at this convertView's own children.
        viewHolder.product_name = convertView.findViewById(R.id.list_product_name);
        viewHolder.btn_add_to_cart = convertView.findViewById(R.id.btn_add_to_cart);
        viewHolder.img = convertView.findViewById(R.id.list_product_image);

        viewHolder.product_name.setText(arlst_product.get(position).getP_name());

        // An empty path is replaced with "none", so the check below passes for every row and the
        // loader is always asked to display something. For example, a product whose path is "" is
        // sent to the loader as "none", and the options set no_image_found for the loading,
        // empty-URI and failure cases.
        String image_path="";
        if (arlst_product.get(position).getImage_path().equals("")) {
            image_path="none";
        }else {
            image_path=arlst_product.get(position).getImage_path();
        }
        if (!image_path.equals("")) {
            ImageLoader imageLoader;
            DisplayImageOptions options;

            // displayImage needs the singleton loader to have been initialised first, so init runs
            // here, before the display call, with a default configuration built from the context.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));

            // define options - imageOnLoading, cacheInMemory
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.no_image_found)
                    .showImageForEmptyUri(R.drawable.no_image_found)
                    .showImageOnFail(R.drawable.no_image_found)
                    .cacheInMemory(true).cacheOnDisk(true).build();

            // feed it to the imageloader
            imageLoader.displayImage(
                    image_path, viewHolder.img,
                    options);

        }
        // The listener captures the final position, so the dialog opens for the row as it was at
        // this bind; each rebind of a recycled view replaces the listener with one for the new
        // position.
        viewHolder.btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The checks run in order: with no connection, GlobalElements shows its
                    // dialog; when connected but the customer id is empty, a login toast appears;
                    // the add-to-cart dialog opens only when both checks pass.
                    if (GlobalElements.isConnectingToInternet(context)) {
                        if (!myPreferences.getPreferences(MyPreferences.cuid).equals("")) {

                            isDiscounted = arlst_product.get(position).getIsDiscounted();
                            // The cast throws ClassCastException when the adapter was built with a
                            // context that is not a FragmentActivity; the catch below only logs
                            // it. The dialog then receives the customer id and product id as
                            // strings, the whole product list, the product name and the row
                            // position.
                            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                            AddtocartDialog addtocartDialog = AddtocartDialog.newInstance(""+myPreferences.getPreferences(MyPreferences.cuid),""+arlst_product.get(position).getPid(), arlst_product,arlst_product.get(position).getP_name(),position);
                            addtocartDialog.show(fm, "");
                        } else {
                            Toast.makeText(context.getApplicationContext(), "Please Login to add product into cart!!!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        GlobalElements.showDialog(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // The image gets the same handler as the button, so tapping either one opens the
            // dialog under the same checks.
            viewHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (GlobalElements.isConnectingToInternet(context)) {
                            if (!myPreferences.getPreferences(MyPreferences.cuid).equals("")) {

                                isDiscounted = arlst_product.get(position).getIsDiscounted();
                                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                                AddtocartDialog addtocartDialog = AddtocartDialog.newInstance(""+myPreferences.getPreferences(MyPreferences.cuid),""+arlst_product.get(position).getPid(), arlst_product,arlst_product.get(position).getP_name(),position);
                                addtocartDialog.show(fm, "");
                            } else {
                                Toast.makeText(context.getApplicationContext(), "Please Login to add product into cart!!!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            GlobalElements.showDialog(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }
}
