package com.shashank.sony.fancytoastlib;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the FancyToast library, which no registry here serves: a plain toast of the text. */
public class FancyToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int SUCCESS = 1;
    public static final int INFO = 4;
    public static final int ERROR = 3;

    public static Toast makeText(Context context, CharSequence message, int duration, int type, boolean androidIcon) {
        return Toast.makeText(context, message, duration);
    }
}
