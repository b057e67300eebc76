package com.pellefen;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.Spanned;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Helpers shared by the screens: number formats for quantities and amounts, the connection check
 * and its dialog, HTML text, and the backup folder that DBHelper's export and import share.
 */
public class GlobalElements {

    public static String database_directory = "/Backup/database/";

    /**
     * A number without trailing zeros, e.g. "12.0" gives "12" and "2.5" gives "2.5".
     */
    public static String DecimalFormat(String value) {
        return new BigDecimal(value).stripTrailingZeros().toPlainString();
    }

    /**
     * A number with exactly the given count of decimals, e.g. "90" with 2 gives "90.00".
     */
    public static String DecimalFormat(String value, int decimals) {
        return new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
