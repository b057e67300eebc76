/*
 * Stores string settings in two private SharedPreferences files, one named by PreferenceName and
 * one by PreferenceTutoralName, and encrypts each value with AESCrypt under the EncraptionKey
 * string before writing. Values are decrypted again after reading. Each file has a get, set and
 * clear method, and each opens its file again through the Context given to the constructor. Errors
 * never reach the caller: the getters return "" and the clear methods return false.
 */
package com.pellefen.netUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.scottyab.aescrypt.AESCrypt;

public class MyPreferences {


    public static String EncraptionKey = "YOUR_ENCRYPTION_KEY";

    public static String  PreferenceName = "vigor";
    public static String  PreferenceTutoralName = "sample_tutoral";

    public static String refreshedtoken="refreshedtoken";
    public static String cuadd="cuadd";
    public static String cuphone="cuphone";
    public static String cuname="cuname";
    public static String cuemail="cuemail";
    public static String cuid="cuid";
    public static  String custate="custate";
    public static  String cucountry="cucountry";
    public static  String cucity="cucity";
    public static  String culocality="culocality";
    public static  String cucompanyName="u_comopany_name";
    public static  String iscompanyuser="iscompanyuser";
    public static  String UDATE="u_date";


    public static  String crearte_order_tutorial="create_order_tutorial";
    public static  String crearte_order_search_tutorial="create_order_search_tutorial";
    public static  String crearte_order_delete_item_tutorial="create_order_delete_item_tutorial";
    public static  String dashboard_tutorial="dashboard_tutorial";
    public static  String expance_history_tutorial="expance_history_tutorial";
    public static  String product_view_flag="product_view_flag";

    public static  String imei="imei";

    public static  String tracking_flag="tracking_flag";
    public static  String tracking_location_time="tracking_location_time";
    public static  String tracking_uplod_time="tracking_uplod_time";
    public static  String cash_discount="cash_discount";


    public static  String distance="distance";

    public static  String gst="gst";
    public static  String gstin="gstin";
    public static  String customer_type="customer_type";




    /**
     * Holds the result of the last getPreferences call; it is instance state, so calls on one
     * shared instance write the same field.
     */
    String value="";


    Context context;
    public MyPreferences(Context context) {
        this.context=context;
    }
    public String getPreferences(String key) {
        value="";
        try {

            // A missing key makes getString return an empty string; if decrypting that throws, the
            // catch below returns "", so callers can't tell a missing key from a failed
            // decryption.
            SharedPreferences sp= context. getSharedPreferences(""+PreferenceName, Context.MODE_PRIVATE);
            value = AESCrypt.decrypt(""+EncraptionKey,sp.getString(""+key, "").toString());

        } catch (Exception e) {
            e.printStackTrace();
            return value="";
        }
        return value;
    }

    public void setPreferences(String key, String value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(""+PreferenceName, Context.MODE_PRIVATE);
            SharedPreferences.Editor spE = sp.edit();
            // The ""+value concatenation turns a null value into the text "null", so storing null
            // and reading it back gives "null", not "".
            spE.putString(""+key,AESCrypt.encrypt(""+EncraptionKey,""+value));
            // commit writes synchronously, and its success flag is ignored; an encryption error is
            // printed and nothing is stored.
            spE.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public boolean clearPreferences() {
        try{

            SharedPreferences sp= context.getSharedPreferences(""+PreferenceName, Context.MODE_PRIVATE);
            // Removes every entry in this file, not just one key, and commit reports whether the
            // write succeeded.
            boolean clear = sp.edit().clear().commit();
            return clear;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Works like getPreferences on the tutorial file, but returns its result directly without
     * touching the shared value field.
     */
    public String getTutoralPreferences(String key) {

        try {

            SharedPreferences sp= context. getSharedPreferences(""+PreferenceTutoralName, Context.MODE_PRIVATE);
            return AESCrypt.decrypt(""+EncraptionKey,sp.getString(""+key, "").toString());

        } catch (Exception e) {
            e.printStackTrace();
            return  "";
        }

    }

    /**
     * Same encryption and null-to-"null" behaviour as setPreferences, written to the tutorial file
     * instead.
     */
    public void setTutoralPreferences(String key, String value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(""+PreferenceTutoralName, Context.MODE_PRIVATE);
            SharedPreferences.Editor spE = sp.edit();
            spE.putString(""+key,AESCrypt.encrypt(""+EncraptionKey,""+value));
            spE.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the tutorial file; entries in the PreferenceName file stay.
     */
    public boolean clearTutoralPreferences() {
        try{

            SharedPreferences sp= context.getSharedPreferences(""+PreferenceTutoralName, Context.MODE_PRIVATE);
            boolean clear = sp.edit().clear().commit();
            return clear;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }
}
