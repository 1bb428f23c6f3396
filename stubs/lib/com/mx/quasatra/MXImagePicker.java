package com.mx.quasatra;

import android.content.Context;

/**
 * Stand-in for the MXImagePicker library (an image picker that no registry serves):
 * only the members the app calls. init keeps the application context for the picker.
 */
public class MXImagePicker {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
