/*
 * Abstract holder tied to a BaseActivity with its layout inflater cached; subclasses take data in
 * initializeData and push it to views in applyData.
 */
package com.meldalia.smartfsm.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseViewHolder {

	protected View mView;
	public BaseActivity mActivity;
	public LayoutInflater mLayoutInflater;

	public BaseViewHolder(Activity activity) {
		mActivity = (BaseActivity) activity;
		mLayoutInflater = activity.getLayoutInflater();
	}

	public abstract void initializeData(Object responsedata);

	public abstract void applyData();
}
