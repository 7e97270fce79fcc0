/*
 * Base activity that applies a stored colour theme, asks before leaving on back press, and gives
 * subclasses shared helpers: one reusable progress dialog, toasts, font loading and two date
 * parsers. onCreate sets up the fragment manager, preference helper and database handle before
 * choosing the theme, so subclasses call super.onCreate before setContentView for the theme to
 * take effect. Back press shows a confirm dialog unless isShowExitDialog is false; confirming
 * resets a stored refresh time and ends the process.
 */
package com.meldalia.smartfsm.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.activity.LoginActivity;
import com.meldalia.smartfsm.application.MyApplication;
import com.meldalia.smartfsm.customlistner.BMJAlertDialog;
import com.meldalia.smartfsm.customlistner.OnCustomDialogClickListener;
import com.meldalia.smartfsm.db.AppDatabase;
import com.meldalia.smartfsm.db.DatabaseClient;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    /**
     * Subclasses set this to false to get the plain back behaviour without the exit prompt.
     */
    protected boolean isShowExitDialog = true;
    protected FragmentManager fragmentManager;
    protected MyApplication mApp;
    private BMJSharedPrefUtils mBMJSharedPrefUtils;
    private CustomProgressDialog dialog;
    protected Activity mActivity = this;

    protected Typeface tfRobotoBold, tfRobotoThin, tfRobotoLight;

    private static final long ANIMATION_DURATION = 400;

    private int selectedTheme;
    private boolean hidden;
    private View lnRevealThemesView;
    private AppDatabase dbClient;


    /**
     * fontName is an asset path; a new Typeface is created on every call.
     */
    public Typeface getFonts(String fontName) {
        AssetManager assetManager = getAssets();
        return Typeface.createFromAsset(assetManager, fontName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mApp = new MyApplication();
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        mBMJSharedPrefUtils = mApp.getmSharedPreference();
        // Database handle from the DatabaseClient singleton, obtained with this activity as
        // context.
        dbClient = DatabaseClient.getInstance(mActivity).getAppDatabase();
        // Applied after super.onCreate but before any subclass setContentView, so the inflated
        // views use the chosen style.
        setTheme(getSelectedTheme());
    }

    /**
     * @return this function will return selected theme int
     */
    public int getSelectedTheme() {
        // The stored value is a Theme constant name; it is turned back into a Theme with valueOf,
        // so it must match a name exactly.
        String default_theme = ThemeDialogFragment.Theme.THEME_LIGHT_BLUE.toString();
        String themeColor = "";
        try {

            themeColor = mBMJSharedPrefUtils.fetchStringPrefernce("",
                    ThemeDialogFragment.Theme.THEME_LIGHT_BLUE.toString());
        } catch (Exception e) {
            // Any exception from the preference lookup falls back to THEME_LIGHT_BLUE.
            themeColor = default_theme;
        }

        // THEME_MAROON and THEME_BLACK have no case, so they reach the default and get
        // ThemeMaroon; THEME_RED also maps to ThemeMaroon.
        switch (ThemeDialogFragment.Theme.valueOf(themeColor)) {
            case THEME_RED:
                return R.style.ThemeMaroon;
            case THEME_GREEN:
                return R.style.ThemeGreen;
            case THEME_BLUE:
                return R.style.ThemeBlue;
            case THEME_BLACK_N_WHITE:
                return R.style.ThemeBlackNWhite;
            case THEME_CYAN:
                return R.style.ThemeCyan;
            case THEME_ORANGE:
                return R.style.ThemeOrange;
            case THEME_TEAL:
                return R.style.ThemeTeal;
            case THEME_PURPLE:
                return R.style.ThemePurple;
            case THEME_PINK:
                return R.style.ThemePink;
            case THEME_LIME:
                return R.style.ThemeLime;
            case THEME_LIGHT_BLUE:
                return R.style.ThemeLightBlue;
            default:
                return R.style.ThemeMaroon;
        }

    }

    @Override
    public void onBackPressed() {

        if (!isShowExitDialog) {
            super.onBackPressed();
        } else {

            String closeMessage = getString(R.string.close_msgs);

            DialogUtils.showDialog(mActivity, getString(R.string.exit), closeMessage,
                    getString(R.string.exit), getString(R.string.cancel), new OnCustomDialogClickListener() {

                        @Override
                        public void onCustomDialogClick(BMJAlertDialog.Type which) {
                            if (which == BMJAlertDialog.Type.BUTTON_POSITIVE) {
                                // RefreshTime is reset to 0 before System.exit ends the process.
                                BMJSharedPrefUtils.getInstance(mActivity).saveLongPrefernce("RefreshTime",0);
                                System.exit(0);
                                BaseActivity.this.finish();
                            }
                        }
                    });
        }
    }

    public void showDialog(Context activity, String message, String title) {

        // One dialog is created lazily and reused; later calls only change its title and message
        // and show it if hidden. It is always built on this activity, whatever context is passed.
        if (dialog == null) {
            dialog = new CustomProgressDialog(BaseActivity.this);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setTitle(title);
        dialog.setMessage(message);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * use to set message
     */
    public void setProgressMessage(String message) {
        // Does nothing when no dialog is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.setMessage(message);
        }
    }

    public void clearData() {
        mBMJSharedPrefUtils.clearAllData();
    }

    public void showSnackBar(String msg) {
        // Despite the method name, a short Toast is shown.
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public BMJSharedPrefUtils getMSCSharedPrefUtils() {
        return mBMJSharedPrefUtils;
    }

    public void addFragment(int parent_container, Fragment f, Bundle bundle, String tag) {
    }

    public void addFragment(Fragment f, Bundle bundle, String tag) {
    }

    public void addFragmentNoBackStack(Fragment f, Bundle bundle, String tag) {
    }

    public boolean popFragment() {
        return false;
    }

    public void appLogout() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    public void setTypeFace(TextView view, int fontNo) {
        // fontNo indexes these six asset paths, so it must be 0 to 5; other values throw
        // ArrayIndexOutOfBoundsException. A new Typeface is loaded on every call.
        String[] fontList = {"fonts/JioType-Black.ttf", "fonts/JioType-Bold.ttf", "fonts/JioType-Light.ttf",
                "fonts/JioType-LightItalic.ttf", "fonts/JioType-Medium.ttf", "fonts/JioType-MediumItalic.ttf"};
        Typeface typefaceNew = Typeface.createFromAsset(getAssets(), fontList[fontNo]);
        view.setTypeface(typefaceNew);
    }

    /**
     * Parses day, month and year separated by slashes in the US locale; text that does not parse
     * yields the epoch Date(0) rather than null.
     */
    public Date parseDateFormat(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Date date;
        try {
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            date = new Date(0);
        }
        return date;
    }

    public Date parseDateBase(String strDate) {
        // Expects a three-letter English month, the day, a comma with no space, then the year;
        // unparseable text yields Date(0) as above.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
        Date date;
        try {
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            date = new Date(0);
        }
        return date;
    }
}
