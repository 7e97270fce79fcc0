package com.meldalia.smartfsm.base;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's progress dialog. It takes its look from the context's theme, which BaseActivity sets
 * from the saved theme, or from the theme given.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }
}
