/*
 * Shows the products of one category in a two-column grid, loaded from the server when the view is
 * created. onCreateView binds the views, reads the category id from the arguments and starts
 * products() if the device is online. Otherwise it shows a dialog and loads nothing. products()
 * shows a blocking progress dialog, sends the request, and its callback turns the JSON into
 * ProductModel objects with their size and price variants. It then shows the grid, or an empty
 * layout with the server's message. onDestroyView dismisses the dialog and unbinds the views,
 * which the callback may still reach afterwards.
 */
package com.pellefen.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pellefen.GlobalElements;
import com.pellefen.R;
import com.pellefen.adapter.ProductGridAdapter;
import com.pellefen.model.ProductModel;
import com.pellefen.model.ProductPriceModel;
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

public class productFragment extends Fragment {
    @BindView(R.id.gv_products)
    GridView gv_products;
    /**
     * Stays as the literal "cid" only if getString itself throws. Missing arguments throw a
     * NullPointerException and keep the default, while a bundle without the key sets cid to null.
     */
    public String cid = "cid";
    MyPreferences myPreferences;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    /**
     * Reused across loads. The callback clears it before adding items, so a reload does not
     * duplicate products.
     */
    ArrayList<ProductModel> products = new ArrayList<>();
    ProductGridAdapter productGridAdapter;
    /**
     * Kept as a field only so onDestroyView can dismiss a dialog that is still showing.
     */
    ProgressDialog pd;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        unbinder = ButterKnife.bind(this, view);
        myPreferences = new MyPreferences(getContext());
        try {
            cid = getArguments().getString("cid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (GlobalElements.isConnectingToInternet(getActivity())) {
            products();
        } else {
            GlobalElements.showDialog(getActivity());
        }


        return view;

    }

    private void products() {
        // The callback captures this final local copy, while the field gives onDestroyView access
        // to the same dialog.
        final ProgressDialog pd = new ProgressDialog(getActivity());
        this.pd = pd;
        pd.setTitle("Please Wait");
        pd.setMessage("Loading");
        pd.setCancelable(false);
        pd.show();
        RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
        // Sends the category id, two empty strings and the stored user id. The request runs
        // asynchronously, and the callbacks run later on the main thread.
        Call<ResponseBody> call = requestInterface.getProducts(cid, "","",myPreferences.getPreferences(MyPreferences.cuid));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // On an HTTP error the body is null, so this throws. The catch below prints
                    // it, the dialog is still dismissed, and the grid stays as it was.
                    String resource = response.body().string();
                    JSONObject object = new JSONObject(resource);
                    int ack = object.getInt("ack");

                    // The list is cleared even when ack is not 1. The grid is not rebound in that
                    // case, but the empty layout hides it.
                    products.clear();
                    if (ack == 1) {
                        JSONArray productArray = object.getJSONArray("products");

                        for (int j = 0; j < productArray.length(); j++) {
                            ProductModel productModel = new ProductModel();
                            // Server fields map with different names: max_price becomes the price,
                            // sell_price the discount price, and igst the gst.
                            productModel.setPid(productArray.getJSONObject(j).getInt("id"));
                            productModel.setP_name(productArray.getJSONObject(j).getString("name"));
                            productModel.setDescr(productArray.getJSONObject(j).getString("descr"));
                            productModel.setWeight(productArray.getJSONObject(j).getString("weight"));
                            productModel.setPrice(productArray.getJSONObject(j).getString("max_price"));
                            productModel.setDiscount_price(productArray.getJSONObject(j).getString("sell_price"));
                            productModel.setImage_path(productArray.getJSONObject(j).getString("image_path"));
                            productModel.setGst(productArray.getJSONObject(j).getString("igst"));

                            // A product without this array makes getJSONArray throw, which ends
                            // parsing for the whole response, so the grid is not updated.
                            JSONArray subProducts = productArray.getJSONObject(j).getJSONArray("product_weight_price");
                            ArrayList<ProductPriceModel> subProduct = new ArrayList<>();
                            // With an empty variant array, setPriceModels is never called, so the
                            // product keeps whatever price list ProductModel starts with.
                            if (subProducts.length()!=0) {
                                for (int i = 0; i < subProducts.length(); i++) {
                                    JSONObject js = subProducts.getJSONObject(i);
                                    ProductPriceModel priceModel = new ProductPriceModel();

                                    // Each variant stores its parent product's id, not an id of
                                    // its own.
                                    priceModel.setId(productArray.getJSONObject(j).getString("id"));
                                    priceModel.setSize(js.getString("name"));
                                    try {
                                        // An empty inner_size gives 0 boxes per pack. A
                                        // non-numeric value throws and is caught here, so box
                                        // packing is left unset and the variant is still added.
                                        if (js.getString("inner_size").equals("")) {
                                            priceModel.setBox_packing(0);
                                        } else {
                                            priceModel.setBox_packing(js.getDouble("inner_size"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    priceModel.setWeight_id(js.getString("weight_id"));
                                    priceModel.setMaster_box_size(js.getString("master_box_size"));
                                    priceModel.setPrice(js.getString("price"));
                                    priceModel.setDiscount(js.getString("discount"));
                                    priceModel.setOriganal_price(js.getString("original_price"));
                                    // Every variant starts with no quantity chosen and not
                                    // selected.
                                    priceModel.setBox_qty(0);
                                    priceModel.setPices(0);
                                    priceModel.setFlag(false);
                                    subProduct.add(priceModel);
                                }
                                productModel.setPriceModels(subProduct);
                            }
                            products.add(productModel);
                        }
                        gv_products.setNumColumns(2);
                        // A new adapter is built on every successful load instead of refreshing
                        // the old one.
                        productGridAdapter = new ProductGridAdapter(getActivity(), products);
                        gv_products.setAdapter(productGridAdapter);
                        gv_products.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);

                    } else {
                        gv_products.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        // The server's ack_msg is shown in the empty layout. If the key is
                        // missing, the exception is caught and the text stays unchanged.
                        emptyText.setText(""+object.getString("ack_msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after a successful parse, an ack other than 1, or a parse failure, so the
                // dialog always closes once a response arrives.
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures only dismiss the dialog. The grid and the empty layout are not
                // changed.
                t.printStackTrace();
                pd.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loader closes with the view, so it does not outlive the activity; the callbacks'
        // later dismiss then does nothing.
        if (pd != null) {
            pd.dismiss();
        }
        // Unbinding nulls the view fields. A response that arrives later fails on its first view
        // access inside the try, and that failure is only printed.
        unbinder.unbind();
    }
}
