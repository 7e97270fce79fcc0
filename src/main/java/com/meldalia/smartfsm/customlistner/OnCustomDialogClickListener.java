/*
 * Receives which BMJAlertDialog button was pressed, as a Type value.
 */
package com.meldalia.smartfsm.customlistner;

public interface OnCustomDialogClickListener {
     void onCustomDialogClick(BMJAlertDialog.Type actionType);

}
