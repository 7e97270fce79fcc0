/*
 * A modal alert dialog fragment that can be configured in two ways: through an arguments Bundle
 * (message, title, alert flag, check-box visibility and label) or through chained setters. The
 * setters store values in fields and update the views only if those views are already bound. Any
 * setter called before the view exists is therefore replayed by initMembers and initListener
 * during onActivityCreated. A button click reports a Type to the matching listener and then
 * dismisses the dialog.
 */
package com.meldalia.smartfsm.customlistner;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.base.BaseDialogFragment;

public class BMJAlertDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Outcome passed to listeners; BUTTON_POSITIVE_CHECKED comes only from the positive button
     * when the check-box row is shown and ticked.
     */
    public enum Type {BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_POSITIVE_CHECKED}

    ;

    /**
     * Keys read from the fragment arguments in onCreate; callers put their values under these
     * keys.
     */
    public static final String MESSAGE = "message", TITLE = "title", IS_ALERT = "is_alert", IS_CHECK_BOX = "is_check_box"
            , IS_CHECK_BOX_MSG = "is_check_box_msg";
    private OnCustomDialogClickListener btnPositiveListener = null;
    private OnCustomDialogClickListener btnNegativeListener = null;
    private CharSequence mMsg, mTitle;
    private CharSequence mPositiveBtnTxt, mNegativeBtnTxt;
    private Button mBtnPositive, mBtnNegative;
    private TextView mDialogTitle, mDialogMsg;
    private CheckBox mChkBox;
    private View mLlCheckBox;
    private ImageView ivIcon;
    private boolean isCheckBoxVisible;
    private String mCheckBoxMsg;
    /**
     * Chooses the question icon when true and the tick icon otherwise; any arguments Bundle
     * overwrites it, with false when IS_ALERT is absent.
     */
    private boolean isAlert= true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Translucent_ProgressDialog);
        Bundle args = getArguments();
        // Without arguments, the fields keep their defaults or whatever the setters stored before
        // creation.
        if (args != null) {
            mMsg = args.getString(MESSAGE);
            mTitle = args.getString(TITLE);
            isAlert = args.getBoolean(IS_ALERT);
            isCheckBoxVisible = args.getBoolean(IS_CHECK_BOX);
            mCheckBoxMsg = args.getString(IS_CHECK_BOX_MSG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.msc_alert_dialog_view, container,
                false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // initView must run first: initMembers and initListener go through the setters, which
        // touch views only once the view fields are non-null.
        initView();
        initMembers();
        initData();
        initListener();
        initOthers();

    }

    private void initOthers() {
        // Show the header icon with a short delay so its animation is visible
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler posts to the creating thread's looper, so this runs on the UI thread
                // 400 ms later.
                if (isAlert) {
                    setIcon(R.drawable.ic_ask_question);
                } else {
                    setIcon(R.drawable.ic_right);
                }
            }
        }, 400);
    }

    private void initListener() {
        // Replays the text and listeners stored by setters that were called before the buttons
        // were bound.
        setPositiveButton(mPositiveBtnTxt, btnPositiveListener);
        setNegativeButton(mNegativeBtnTxt, btnNegativeListener);
    }

    private void initData() {
    }

    private void initMembers() {
        setWidth(80);
        setTitle(mTitle);
        setMessage(mMsg);
    }

    /**
     * Stores the message and, if the text view is bound, shows it; returns this so calls can be
     * chained.
     */
    public BMJAlertDialog setMessage(CharSequence msg) {
        this.mMsg = msg;
        if (mDialogMsg != null) {
            mDialogMsg.setText(msg);
        }
        return this;
    }

    private void setIcon(int resId) {
        // Loads the scale animation with a bounce interpolator, then makes the icon visible and
        // plays the animation on it.
        final Animation scaleAnim = AnimationUtils.loadAnimation(mActivity, R.anim.scale_open);
        scaleAnim.setInterpolator(mActivity, android.R.anim.bounce_interpolator);
        ivIcon.setImageResource(resId);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.startAnimation(scaleAnim);
    }

    /**
     * Wires the click handler as soon as the button exists, even with a null listener, so a tap
     * still dismisses; null or empty text keeps the layout's label.
     */
    public BMJAlertDialog setPositiveButton(CharSequence btnTxt, OnCustomDialogClickListener listener) {
        this.btnPositiveListener = listener;
        this.mPositiveBtnTxt = btnTxt;
        if (mBtnPositive != null) {
            mBtnPositive.setOnClickListener(this);
            if (!TextUtils.isEmpty(mPositiveBtnTxt)) {
                mBtnPositive.setText(btnTxt);
            }
        }
        return this;
    }

    /**
     * The negative button is shown, labelled and wired only when a listener is given; e.g.
     * setNegativeButton("No", null) stores the text but leaves the button untouched.
     */
    public BMJAlertDialog setNegativeButton(CharSequence btnTxt, OnCustomDialogClickListener listener) {
        this.btnNegativeListener = listener;
        this.mNegativeBtnTxt = btnTxt;

        if (mBtnNegative != null && listener != null) {
            mBtnNegative.setVisibility(View.VISIBLE);
            mBtnNegative.setText(mNegativeBtnTxt);
            mBtnNegative.setOnClickListener(this);
        }
        return this;
    }

    public BMJAlertDialog setTitle(CharSequence title) {
        this.mTitle = title;
        if (mDialogTitle != null) {
            mDialogTitle.setText(title);
        }
        return this;
    }

    /**
     * Binds views from the inflated mView; the check-box row is revealed and its label set only
     * when IS_CHECK_BOX was true.
     */
    private void initView() {
        mDialogMsg = (TextView) mView.findViewById(R.id.tv_alert_msg);
        mChkBox = (CheckBox) mView.findViewById(R.id.chkbox_alert);
        mLlCheckBox = mView.findViewById(R.id.ll_checkbox);
        mDialogTitle = (TextView) mView.findViewById(R.id.tv_alert_header);
        mBtnPositive = (Button) mView.findViewById(R.id.btn_positive);
        mBtnNegative = (Button) mView.findViewById(R.id.btn_negative);
        ivIcon = (ImageView) mView.findViewById(R.id.iv_header);
        if (isCheckBoxVisible) {
            mLlCheckBox.setVisibility(View.VISIBLE);
            TextView tvCheckBox = (TextView) mView.findViewById(R.id.tv_check_box_msg);
            tvCheckBox.setText(mCheckBoxMsg);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    @Override
    public void onClick(View view) {
        // Any id other than the positive button is treated as negative; both paths dismiss whether
        // or not a listener is set.
        if (view.getId() == R.id.btn_positive) {
            if (btnPositiveListener != null) {
                if (isCheckBoxVisible && mChkBox.isChecked()) {
                    btnPositiveListener.onCustomDialogClick(Type.BUTTON_POSITIVE_CHECKED);
                } else {
                    btnPositiveListener.onCustomDialogClick(Type.BUTTON_POSITIVE);
                }
            }
            dismiss();
        } else {
            if (btnNegativeListener != null) {
                btnNegativeListener.onCustomDialogClick(Type.BUTTON_NEGATIVE);
            }
            dismiss();
        }
    }
}
