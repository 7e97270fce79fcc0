/*
 * Base class for dialog fragments shown from a BaseActivity. onCreate caches the host activity,
 * the application and the preference singleton and picks a title-less style; onActivityCreated,
 * once the dialog window exists, sizes it to 90 percent of the shorter screen side and makes it
 * non-cancelable. Subclasses can resize with setWidthHeight and use the progress dialog and toast
 * helpers.
 */
package com.meldalia.smartfsm.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.application.MyApplication;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;

public abstract class BaseDialogFragment extends DialogFragment {

	protected BaseActivity mActivity;
	protected View mView;
	protected MyApplication mApp;
	protected BMJSharedPrefUtils mMSCSharedPrefUtils;
	protected CustomProgressDialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a BaseActivity, or this cast throws ClassCastException.
		mActivity = (BaseActivity) getActivity();
		mApp = (MyApplication) mActivity.getApplication();
		// Sets the host activity's window, not the dialog's, to pan when the soft keyboard opens.
		mActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.White_Dialog);

		mMSCSharedPrefUtils = BMJSharedPrefUtils.getInstance(mActivity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Done here rather than in onCreate because getDialog() returns the dialog only after it
		// has been created.
		setWidth(90);
		setCancelable(false);
	}

	public BaseDialogFragment() {
	}

	protected void setWidthHeight(int width, int height) {
		setWidthHeightCustom(width, height);
	}

	protected void setWidth(int width) {
		// Uses width percent of the shorter screen side and wraps the height. For example, 80 on
		// 1080x1920 gives a width of 864 px.
		int targetDim = 0;
		if (mApp.deviceWidth() > mApp.deviceHeight()) {
			targetDim = mApp.deviceHeight() * width / 100;
		} else {
			targetDim = mApp.deviceWidth() * width / 100;
		}
		getDialog().getWindow().setLayout(
				targetDim,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * width is a percent of the shorter side and height a percent of the longer side, whatever the
	 * orientation. For example 80 and 50 on a 1920x1080 landscape screen give 1080*80/100 = 864 by
	 * 1920*50/100 = 960 px; multiplying before dividing leaves integer truncation to the last
	 * step.
	 */
	protected void setWidthHeightCustom(int width, int height) {
		int deviceWidth = 0;
		int deviceHeight = 0;

		if (mApp.deviceWidth() > mApp.deviceHeight()) {
			deviceWidth = mApp.deviceHeight();
			deviceHeight = mApp.deviceWidth();
		} else {
			deviceWidth = mApp.deviceWidth();
			deviceHeight = mApp.deviceHeight();
		}
		int targetDim = 0;
		targetDim = deviceWidth * width / 100;
		int targetDim2 = 0;
		targetDim2 = deviceHeight * height / 100;
		getDialog().getWindow().setLayout(
				targetDim,
				targetDim2);
	}

	public void showDialog(Context activity, String message, String title) {

		// Each call creates a new dialog; one that an earlier call left showing is dismissed first.
		dismissDialog();
		dialog = new CustomProgressDialog(activity);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/*
	 * use to set message
	 */
	public void setProgressMessage(String message) {
		if (dialog != null && dialog.isShowing()) {
			dialog.setMessage(message);
		}
	}

	public void showSnackBar(String msg) {
		mActivity.showSnackBar(msg);
	}
}
