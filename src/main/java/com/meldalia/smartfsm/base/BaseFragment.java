/*
 * Base fragment for screens hosted by a BaseActivity, plus two nested dialog fragments. onCreate
 * caches the host activity, application, child fragment manager and the application's preference
 * helper; helpers then swap child fragments into a container, pop back stacks, show a plain
 * progress dialog, and show ProgressDialogFragment or AlertDialogFragment through the child
 * fragment manager. The nested fragments keep their settings in argument bundles written by
 * newInstance and read in onCreateDialog, so those settings survive fragment recreation.
 */
package com.meldalia.smartfsm.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.application.MyApplication;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;

public class BaseFragment extends Fragment {

	private static final String TAG = "BaseFragment";

	public static final String FRAGMENT_TITLE = "fragment_title";
	public BaseActivity mActivity;
	protected View mView;
	protected MyApplication mApp;
	protected FragmentManager mFragmentManager;
	protected BMJSharedPrefUtils mBMJSharedPrefUtils;
	protected boolean isLoginBase = false;
	private FragmentCallbacks mFragmentCallbacks = null;
	protected ListView lvRechargePlans;
	private CustomProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a BaseActivity, otherwise this cast throws.
		mActivity = (BaseActivity) getActivity();
		mApp = (MyApplication) mActivity.getApplication();
		mFragmentManager = getChildFragmentManager();
		mBMJSharedPrefUtils = mApp.getmSharedPreference();
	}

	public void showSnackBar(String msg) {
		mActivity.showSnackBar(msg);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Replaces whatever sits in R.id.container_framelayout inside this fragment's view; with
	 * addToBackStack true, popChildFragment can undo it. executePendingTransactions runs the
	 * commit at once, so the new fragment is attached when this returns; commit throws
	 * IllegalStateException once the host's state is saved.
	 */
	public void replaceFragment(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.replace(R.id.container_framelayout, fragment);
		transaction.commit();
		getChildFragmentManager().executePendingTransactions();
	}

	public boolean popChildFragment() {
		// Returns true only when an entry existed; popBackStack is asynchronous, so the previous
		// fragment reappears after this returns.
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			getChildFragmentManager().popBackStack();
			return true;
		} else {
			return false;
		}
	}

	public boolean popFragment() {
		// Same as popChildFragment but on the fragment manager that holds this fragment.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
			return true;
		} else {
			return false;
		}
	}


	protected void showDialog(Activity activity, String message, String title) {

		// If a dialog is already showing the call changes nothing, not even its text; otherwise a
		// fresh non-cancelable dialog replaces the reference.
		if (null == dialog || !dialog.isShowing()) {

			dialog = new CustomProgressDialog(activity);
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * use to set message
	 */
	public void setProgressMessage(String message) {
		if (dialog != null && dialog.isShowing()) {
			dialog.setMessage(message);
		}
	}

	protected void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public boolean onBackPress() {
		return true;
	}


	protected ProgressDialogFragment showProgressDialogFragment(final String title, final String message,
	                                                            boolean isCancelable) {
		// Theme 0 means the default CustomProgressDialog style.
		return showProgressDialogFragment(title, message, isCancelable, 0);
	}

	protected ProgressDialogFragment showProgressDialogFragment(final String title, final String message,
	                                                            boolean isCancelable, int theme) {
		ProgressDialogFragment progressDialogFragment = null;
		try {
			progressDialogFragment = ProgressDialogFragment.newInstance(title, message, isCancelable, theme);
			// show throws IllegalStateException after the host has saved its state; it is logged,
			// and the created but unshown fragment is still returned.
			progressDialogFragment.show(getChildFragmentManager(), "progress_dialog_fragment");
		} catch (IllegalStateException e) {
			Log.e(getClass().getSimpleName(), "Fragment being added after activity paused");
		}
		return progressDialogFragment;
	}

	protected AlertDialogFragment showAlertDialogFragment(final String title, final String message) {
		AlertDialogFragment alertDialogFragment = null;
		try {
			// onCreateDialog reads these keys; "positive_text" and "negative_text" are not set
			// here, so the dialog gets an OK button and no negative button.
			Bundle bundle = new Bundle();
			bundle.putString("message", message);
			bundle.putString("title", title);
			alertDialogFragment = AlertDialogFragment.newInstance(bundle);
			alertDialogFragment.show(getChildFragmentManager(), "alert_dialog_fragment");
		} catch (IllegalStateException e) {
			Log.e(getClass().getSimpleName(), "Fragment being added after activity paused");
		}
		return alertDialogFragment;
	}


	protected AlertDialogFragment showAlertDialogFragment(Bundle bundle) {
		return showAlertDialogFragment(bundle, true);
	}

	/**
	 * The bundle is used as given, so callers can add "positive_text" and "negative_text" to label
	 * the buttons; a failed show is logged as in the other helpers.
	 */
	protected AlertDialogFragment showAlertDialogFragment(Bundle bundle, boolean isCancelable) {
		AlertDialogFragment alertDialogFragment = null;
		try {
			alertDialogFragment = AlertDialogFragment.newInstance(bundle);
			alertDialogFragment.setCancelable(isCancelable);
			alertDialogFragment.show(getChildFragmentManager(), "alert_dialog_fragment");
		} catch (IllegalStateException e) {
			Log.e(getClass().getSimpleName(), "Fragment being added after activity paused");
		}
		return alertDialogFragment;
	}


	/**
	 * Fragment-managed progress dialog: newInstance stores title, message, theme and cancel flag
	 * in arguments, onCreateDialog builds an indeterminate CustomProgressDialog from them, and an
	 * optional listener hears about cancellation.
	 */
	public static class ProgressDialogFragment extends DialogFragment {

		private OnCancelListener mListener = null;

		public void setOnCancelListener(OnCancelListener listener) {
			this.mListener = listener;
		}

		public interface OnCancelListener {
			void onCancel();
		}

		public static ProgressDialogFragment newInstance(final String title, final String message,
		                                                 boolean isOnBackPressCancelable, final int dialogThemeId) {
			final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			bundle.putString("message", message);
			bundle.putInt("dialog_theme", dialogThemeId);
			// Boolean.valueOf never returns null, so the flag stored is always the one passed in.
			isOnBackPressCancelable = Boolean.valueOf(isOnBackPressCancelable) == null
					? progressDialogFragment.isCancelable()
					: isOnBackPressCancelable;
			bundle.putBoolean("cancelable", isOnBackPressCancelable);
			progressDialogFragment.setArguments(bundle);
			return progressDialogFragment;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			CustomProgressDialog progressDialog;
			final Bundle arguments = getArguments();
			// A nonzero "dialog_theme" is passed on as the dialog's theme resource; 0 keeps the
			// default constructor.
			if (getArguments().getInt("dialog_theme") != 0) {
				progressDialog = new CustomProgressDialog(getActivity(),
						getArguments().getInt("dialog_theme"));
				progressDialog.setCanceledOnTouchOutside(false);
			} else {
				progressDialog = new CustomProgressDialog(getActivity());
				progressDialog.setCanceledOnTouchOutside(false);
			}
			final String title = arguments.getString("title");
			// A null or empty title is not set.
			if (!TextUtils.isEmpty(title)) {
				progressDialog.setTitle(title);
			}
			progressDialog.setMessage(arguments.getString("message"));
			progressDialog.setIndeterminate(true);
			// Touching outside never cancels; back press cancels only when the stored flag is
			// true.
			progressDialog.setCancelable(arguments.getBoolean("cancelable"));
			return progressDialog;
		}

		public boolean isShowing() {
			if (getDialog() != null) {
				return getDialog().isShowing();
			} else {
				return false;
			}
		}

		@Override
		public void dismiss() {
			// Dismisses only a showing dialog, and allows state loss so a call after
			// onSaveInstanceState does not throw.
			if (isShowing()) {
				dismissAllowingStateLoss();
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// The listener is told after the base class has handled the cancel.
			super.onCancel(dialog);
			if (mListener != null) {
				mListener.onCancel();
			}
		}

		/**
		 * Can be called from any thread because the change is posted to the UI thread. It is
		 * skipped before the dialog exists, and the cast requires the created dialog to be a
		 * ProgressDialog.
		 */
		public void setMessage(final String msg) {
			if (getDialog() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((ProgressDialog) getDialog()).setMessage(msg);
					}
				});
			}
		}
	}


	/**
	 * Alert dialog whose title, message and button labels come from the argument bundle; button
	 * clicks go to the listener when one is set, otherwise they dismiss the fragment.
	 */
	public static class AlertDialogFragment extends DialogFragment {
		private OnClickListener mListner = null;

		public void setOnClickListener(OnClickListener listener) {
			this.mListner = listener;
		}

		public interface OnClickListener {
			void onPositiveButtonClick(DialogInterface dialogInterface, int button);

			void onNegativeButtonClick(DialogInterface dialogInterface, int button);
		}

		public static AlertDialogFragment newInstance(final Bundle bundle) {
			final AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
			alertDialogFragment.setArguments(bundle);
			return alertDialogFragment;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// "positive_text" labels the positive button when non-empty; otherwise the platform OK
			// string is used.
			final String positiveButton = !TextUtils.isEmpty(getArguments().getString(
					"positive_text")) ? getArguments().getString("positive_text")
					: getString(android.R.string.ok);
			builder.setTitle(getArguments().getString("title"))
					.setMessage(getArguments().getString("message"))
					.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (mListner != null) {
								mListner.onPositiveButtonClick(dialog, id);
							} else {
								dismiss();
							}
						}
					});
			// The negative button appears only when "negative_text" is non-empty.
			if (!TextUtils.isEmpty(getArguments().getString("negative_text"))) {
				builder.setNegativeButton(getArguments().getString("negative_text"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (mListner != null) {
									mListner.onNegativeButtonClick(dialog, id);
								} else {
									dismiss();
								}
							}
						});
			}
			return builder.create();
		}

		@Override
		public void dismiss() {
			// Always allows state loss, so dismissing after the host saved its state does not
			// throw.
			dismissAllowingStateLoss();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	protected FragmentCallbacks getFragmentCallbacks() {
		return mFragmentCallbacks;
	}


	public interface FragmentCallbacks {
		Fragment showFragemnt(String title, String message, Bundle extras);

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	public void setFragmentTitle(String fragmentTitle) {
		// Sets the title of the host activity.
		mActivity.setTitle(fragmentTitle);
	}

}
