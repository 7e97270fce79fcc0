package com.meldalia.smartfsm.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.meldalia.smartfsm.customlistner.BMJAlertDialog;
import com.meldalia.smartfsm.customlistner.OnCustomDialogClickListener;

/**
 * Shows the app's confirm dialog (BMJAlertDialog) on the activity's support FragmentManager.
 */
public class DialogUtils {

    public static void showDialog(Activity activity, String title, String message, String positiveText,
                                  OnCustomDialogClickListener listener) {
        show(activity, create(title, message).setPositiveButton(positiveText, listener));
    }

    /**
     * The same listener gets both buttons; it is told BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public static void showDialog(Activity activity, String title, String message, String positiveText,
                                  String negativeText, OnCustomDialogClickListener listener) {
        show(activity, create(title, message).setPositiveButton(positiveText, listener)
                .setNegativeButton(negativeText, listener));
    }

    private static BMJAlertDialog create(String title, String message) {
        Bundle args = new Bundle();
        args.putString(BMJAlertDialog.TITLE, title);
        args.putString(BMJAlertDialog.MESSAGE, message);
        args.putBoolean(BMJAlertDialog.IS_ALERT, true);
        BMJAlertDialog dialog = new BMJAlertDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private static void show(Activity activity, BMJAlertDialog dialog) {
        // Allowing state loss lets MainActivity.onRestart show it before onStart; the dialog
        // appears once the activity is started.
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(dialog, BMJAlertDialog.class.getSimpleName()).commitAllowingStateLoss();
    }
}
