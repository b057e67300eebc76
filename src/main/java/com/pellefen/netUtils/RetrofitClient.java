/*
 * Builds the single Retrofit instance the app uses, on first call and reused afterwards, from
 * service_url, a Gson converter and an OkHttp client with long timeouts. It also holds fixed
 * server URLs and file names as public static fields.
 */
package com.pellefen.netUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit;
    /**
     * Retrofit requires a base URL ending in "/", and the relative paths in RequestInterface are
     * resolved against it.
     */
    public static String service_url = "https://shop.example/server2/app/service/";
    public static String gst_detail = "http://shop.example/server2/app/gst.php";
    public static String price_list_download_path = "http://shop.example/server2/app/download/pricelist.pdf";
    public static String visiting_card_download_path = "http://shop.example/server2/app/download/visiting_card.jpg";
    public static String price_list_name = "pricelist.pdf";
    public static String visiting_card_name = "visiting_card.jpg";

    public static Retrofit getClient() {
        // Only the first call reads service_url, so later changes to it do not affect the cached
        // instance.
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(36000, TimeUnit.SECONDS)
                    .connectTimeout(36000, TimeUnit.SECONDS)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(service_url)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }


        return retrofit;
    }

}
