/*
 * Declares the HTTP calls as a Retrofit service interface, and Retrofit generates the
 * implementation from these annotations. Every method sends a POST to one of three PHP scripts,
 * resolved against the client's base URL. The fixed s value in each path picks the operation.
 * Arguments mostly travel as URL query parameters, and passwords travel as form fields in the
 * body. Every call returns a raw ResponseBody, so parsing falls to the caller. Retrofit leaves out
 * a @Query or @Field whose argument is null.
 */
package com.pellefen.netUtils;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface RequestInterface {

    /**
     * Interface fields are implicitly public static final; the request paths below carry this key
     * name and value as literal text rather than referring to these constants.
     */
    String secure_field="key";
    String secure_value="YOUR_API_KEY";


    @FormUrlEncoded
    @POST("service_customer.php?key=YOUR_API_KEY&s=52")
    Call<ResponseBody> CustomerLogin(@Query("phone") String phone, @Field("password") String password, @Query("refreshToken") String refreshtoken, @Query("imei") String imei);

    /**
     * Arguments bind by position, so callers must pass these fourteen strings in exactly this
     * order; only password is a form field.
     */
    @FormUrlEncoded
    @POST("service_customer.php?key=YOUR_API_KEY&s=61")
    Call<ResponseBody> CustomerSignup(@Query("name") String name, @Query("company_name") String company_name,
                                      @Query("email") String email,
                                      @Field("password") String password,
                                      @Query("mobile") String mobile,
                                      @Query("address") String address,
                                      @Query("locality") String locality,
                                      @Query("pincode") String pincode,
                                      @Query("city") String city,
                                      @Query("state") String state,
                                      @Query("country") String country,
                                      @Query("customer_type") String customer_type,
                                      @Query("dealer_id") String dealer_id,
                                      @Query("gstin") String gstin);



    @POST("service_customer.php?key=YOUR_API_KEY&s=100")
    Call<ResponseBody> checkOtp(@Query("phone") String phone,@Query("otp") String otp);

    @POST("service_customer.php?key=YOUR_API_KEY&s=62")
    Call<ResponseBody> ForgotPassword(@Query("phone") String phone);


    @POST("service_customer.php?key=YOUR_API_KEY&s=80")
    Call<ResponseBody> CheckSecurityCode(@Query("phone") String phone,@Query("otp") String otp);

    @FormUrlEncoded
    @POST("service_customer.php?key=YOUR_API_KEY&s=65")
    Call<ResponseBody> ChangeForgotPassword(@Query("phone") String phone,@Field("password") String password);

    /**
     * Takes no arguments; the request is fully fixed by its path.
     */
    @POST("service_genral.php?key=YOUR_API_KEY&s=27")
    Call<ResponseBody> GetCountry();

    /**
     * Both passwords go in the form body and the phone goes in the URL.
     */
    @FormUrlEncoded
    @POST("service_customer.php?key=YOUR_API_KEY&s=84")
    Call<ResponseBody> ChangeUserPassword(@Field("old_password") String old_password,@Field("password") String password,@Query("phone") String phone);


    /**
     * Eleven positional query parameters with no body; a null argument leaves that field out of
     * the request.
     */
    @POST("service_customer.php?key=YOUR_API_KEY&s=64")
    Call<ResponseBody> UserUpdateProfile(@Query("id") String id, @Query("name") String name,@Query("email") String email,@Query("phone") String phone,@Query("address") String address,@Query("locality") String locality,@Query("zip") String zip,@Query("city") String city,@Query("state") String state,@Query("country") String country,@Query("gstin") String gstin);


    /**
     * This no-argument GetBanner calls operation 60, while the overload taking uid calls operation
     * 86, so the overloads are different server operations.
     */
    @POST("service_genral.php?key=YOUR_API_KEY&s=60")
    Call<ResponseBody> GetBanner();


    @POST("service_genral.php?key=YOUR_API_KEY&s=57")
    Call<ResponseBody> GetTopCategory(@Query("cid") String cid);

    /**
     * The ul and ll values are sent as given, alongside cid and uid.
     */
    @POST("service_genral.php?key=YOUR_API_KEY&s=51")
    Call<ResponseBody> getProducts(@Query("cid") String cid,@Query("ul") String ul,@Query("ll") String ll,@Query("uid") String uid);


    @POST("service_genral.php?key=YOUR_API_KEY&s=86")
    Call<ResponseBody> GetBanner(@Query("uid") String uid);

    /**
     * The fixed user_type=customer in the path is sent together with the user_id query parameter.
     */
    @POST("service_genral.php?key=YOUR_API_KEY&s=59&user_type=customer")
    Call<ResponseBody> GetNotifactionCustomer(@Query("user_id") String user_id);


    /**
     * The products are passed as a single string query parameter, so the caller must encode them
     * into one value.
     */
    @POST("service_genral.php?key=YOUR_API_KEY&s=87")
    Call<ResponseBody> addToCart(@Query("cid") String cid, @Query("products") String item);


    @POST("service_genral.php?key=YOUR_API_KEY&s=88")
    Call<ResponseBody> getCartItem(@Query("cid") String cid);

    @POST("service_genral.php?key=YOUR_API_KEY&s=103")
    Call<ResponseBody> getCartCount(@Query("cid") String cid);

    @POST("service_genral.php?key=YOUR_API_KEY&s=90")
    Call<ResponseBody> delete_cart_item(@Query("cart_item_id") String cart_item_id);

    /**
     * Identifies the cart row by cart_item_id and sends the new product, weight and quantity as
     * strings.
     */
    @POST("service_genral.php?key=YOUR_API_KEY&s=91")
    Call<ResponseBody> update_cart_item(@Query("cart_item_id") String cart_item_id, @Query("pid") String pid,@Query("weight_id") String weight_id,@Query("qty") String qty);



    @POST("service_genral.php?key=YOUR_API_KEY&s=89")
    Call<ResponseBody> createOrderRequestCustomer(@Query("cid") String cid,@Query("cash_discount_flag") String cash_discount_flag,@Query("booking") String booking,@Query("transport") String transport);



    /**
     * Unlike its neighbours, this goes to the sales-executive script.
     */
    @POST("service_sales_executive.php?key=YOUR_API_KEY&s=48")
    Call<ResponseBody> CheckVersion(@Query("user_id") String user_id);

    @POST("service_genral.php?key=YOUR_API_KEY&s=73")
    Call<ResponseBody> getDispatchDetail(@Query("customer_id" ) String customer_id,@Query("dispatch_id") String dispatch_id);

    @POST("service_genral.php?key=YOUR_API_KEY&s=74")
    Call<ResponseBody> getDispatchHistory(@Query("customer_id") String customer_id);

    /**
     * The same operation 74 as the one-argument overload, with order_id added to the query.
     */
    @POST("service_genral.php?key=YOUR_API_KEY&s=74")
    Call<ResponseBody> getDispatchHistory(@Query("customer_id") String customer_id,@Query("order_id") String order_id);

    @POST("service_sales_executive.php?key=YOUR_API_KEY&s=53")
    Call<ResponseBody> GetOrderHistoryCustomer(@Query("customer_id") String customer_id,@Query("customer_type") String customer_type,@Query("ul") String ul,@Query("ll") String ll,@Query("from_date") String from_date,@Query("to_date") String to_date);

    /**
     * Same path and parameters as GetOrderHistoryCustomer, so both methods send identical
     * requests.
     */
    @POST("service_sales_executive.php?key=YOUR_API_KEY&s=53")
    Call<ResponseBody> GetOrderHistoryCustomer1(@Query("customer_id") String customer_id, @Query("customer_type") String customer_type, @Query("ul") String ul, @Query("ll") String ll, @Query("from_date") String from_date, @Query("to_date") String to_date);



    @POST("service_sales_executive.php?key=YOUR_API_KEY&s=54")
    Call<ResponseBody> GetOrderHistoryDetailCustomer(@Query("order_id") String order_id );

    @POST("service_customer.php?key=YOUR_API_KEY&s=81")
    Call<ResponseBody> getDealer();

    @POST("service_customer.php?key=YOUR_API_KEY&s=83")
    Call<ResponseBody> getFile(@Query("order_id") String order_id);

    @POST("service_genral.php?key=YOUR_API_KEY&s=85")
    Call<ResponseBody> getCashDiscount(@Query("uid") String uid);

    @POST("service_genral.php?key=YOUR_API_KEY&s=94")
    Call<ResponseBody> getSelfi(@Query("uid") String uid);


    @POST("service_genral.php?key=YOUR_API_KEY&s=98")
    Call<ResponseBody> getNote(@Query("uid") String uid);

    @POST("service_genral.php?key=YOUR_API_KEY&s=95")
    Call<ResponseBody> addNote(@Query("uid") String uid,@Query("title") String title,@Query("note_date") String note_date,@Query("remarks") String remarks);


    @POST("service_genral.php?key=YOUR_API_KEY&s=96")
    Call<ResponseBody> updateNote(@Query("uid") String uid,@Query("title") String title,@Query("note_date") String note_date,@Query("remarks") String remarks,@Query("note_id") String note_id);

    @POST("service_genral.php?key=YOUR_API_KEY&s=97")
    Call<ResponseBody> deleteNote(@Query("id") String id);

    @POST("service_genral.php?key=YOUR_API_KEY&s=99")
    Call<ResponseBody> deleteSelfi(@Query("id") String id);

    @POST("service_genral.php?key=YOUR_API_KEY&s=92")
    Call<ResponseBody> salesTrackingUpdate(@Query("user_id") String user_id,@Body JsonArray jsonObject);

    @Multipart
    @POST("service_genral.php?key=YOUR_API_KEY&s=93")
    Call<ResponseBody> addVisit(@Query("uid") String uid, @Part MultipartBody.Part file);


}
