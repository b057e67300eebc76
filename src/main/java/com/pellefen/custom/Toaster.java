package com.pellefen.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows a message in a toast coloured by its kind: green for SUCCESS, red for DANGER.
 */
public class Toaster {

    public static final int SUCCESS = 1;
    public static final int DANGER = 2;

    /**
     * @param isLong true keeps the toast up for Toast.LENGTH_LONG, false for LENGTH_SHORT.
     */
    public static void show(Context context, String message, boolean isLong, int type) {
        Toast toast = Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        View view = toast.getView();
        if (view != null) {
            view.setBackgroundColor(type == SUCCESS ? Color.rgb(46, 125, 50) : Color.rgb(198, 40, 40));
            ((TextView) view.findViewById(android.R.id.message)).setTextColor(Color.WHITE);
        }
        toast.show();
    }
}
