/*
 * Gathers static helpers used across the app: device details, keyboard and Wi-Fi control, input
 * filters for text fields, date and duration formatting, phone-number cleanup, connectivity and
 * auto-time checks, screen size, and fragment loading. The date helpers share class-level
 * SimpleDateFormat fields and convert between the server pattern "dd-MM-yy hh.mm a" and display
 * patterns. When parsing fails, they return the input string unchanged. GetTime and
 * startAlarmService both look up the SMART_FSM_APP_END_TIME application parameter as hours and
 * minutes separated by a colon, and write that time onto a Date.
 */
package com.meldalia.smartfsm.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.activity.AlarmReceiver;
import com.meldalia.smartfsm.activity.MainActivity;
import com.meldalia.smartfsm.pojo.AgentAuthResponse;
import com.meldalia.smartfsm.pojo.ApplicationParams;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    private static final String TAG = "Utils";

    /**
     * serverformat is the wire pattern: a two-digit year, a 12-hour clock with a dot between hour
     * and minute, and an AM/PM marker. showDateFormat, toSendDateFormat and longTimes parse or
     * format through it. These formatters use the default locale, so month names and AM/PM text
     * follow the device language.
     */
    public static SimpleDateFormat serverformat = new SimpleDateFormat("dd-MM-yy hh.mm a");
    public static SimpleDateFormat mobileformattoshow = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
    public static SimpleDateFormat mobileformatDatetoshow = new SimpleDateFormat("MMM dd,yyyy");
    public static SimpleDateFormat mobileformattoshowNew = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
    /**
     * Uses the same pattern as mobileformattoshow, but it is private and only toSendDateFormat
     * uses it, for parsing.
     */
    private static SimpleDateFormat mobileformat = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
    public static String dateStr;

    /**
     * Slots of the two-element array built by getScreenSize: index 0 holds the width and index 1
     * the height, in pixels.
     */
    private static final int WIDTH_INDEX = 0;
    private static final int HEIGHT_INDEX = 1;

    public static String getDeviceIMEINumber(Context context) {
        String deviceIMEINumber;
        if (!TextUtils.isEmpty(BMJSharedPrefUtils.getInstance(context).fetchStringPrefernce("Imei2", ""))) {
            deviceIMEINumber = BMJSharedPrefUtils.getInstance(context).fetchStringPrefernce("Imei1", "") + "@@" + BMJSharedPrefUtils.getInstance(context).fetchStringPrefernce("Imei2", "");
        } else {
            deviceIMEINumber = BMJSharedPrefUtils.getInstance(context).fetchStringPrefernce("Imei1", "");
        }
        return deviceIMEINumber;
    }

    public static void hideSoftKeyboard(Activity activity) {
        // Does nothing when no view has focus, because the window token to hide from is taken from
        // the focused view.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus() == null ? new View(activity).getWindowToken() : activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Asks the Wi-Fi system service to switch the radio to the given state; isWifiEnabled reads
     * the current state from the same service.
     */
    public static void setWifiStatus(Context context, boolean status) {
        WifiManager wifiManager;
        wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(status);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager;
        wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    public static void printDeviceDensity(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        Log.d(TAG, "Device density : " + density);
        // Matches exact density factors to their bucket names. Any other factor, such as 2.625,
        // logs only the raw density line above.
        if (density == 0.75f) {
            Log.d(TAG, "Device Type : LDPI");
        } else if (density == 1.0f) {
            Log.d(TAG, "Device Type : MDPI");
        } else if (density == 1.5f) {
            Log.d(TAG, "Device Type : HDPI");
        } else if (density == 2.0f) {
            Log.d(TAG, "Device Type : XHDPI");
        } else if (density == 3.0f) {
            Log.d(TAG, "Device Type : XXHDPI");
        } else if (density == 4.0f) {
            Log.d(TAG, "Device Type : XXXHDPI");
        }
    }

    /**
     * Returns two filters for a phone field: a 10-character cap, and a filter that rejects the
     * whole insertion at position 0 when its first character is '0'. For example, pasting "0987"
     * into an empty field is dropped entirely, while typing "0" after "9" is kept because dstart
     * is then 1.
     */
    public static InputFilter[] getInputFilterPhoneNumber() {
        InputFilter[] filterArray = new InputFilter[2];
        filterArray[0] = new InputFilter.LengthFilter(10);
        filterArray[1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (dstart == 0)
                    if (end > 0)
                        if (source.charAt(0) == '0')
                            return "";
                return null; // Accept original replacement; don't change.
            }
        };
        return filterArray;
    }

    /**
     * Allows only ASCII letters and digits. When every inserted character passes, the filter
     * returns null and the text goes in unchanged. Otherwise the rejected characters are stripped,
     * so typing or pasting "ab-1" inserts "ab1".
     */
    public static InputFilter getLetterDigitFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder filtered = new StringBuilder(end - start);
                boolean keepOriginal = true;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isAlphabetDigit(c)) {
                        filtered.append(c);
                    } else
                        keepOriginal = false;
                }

                if (keepOriginal) {
                    return null;
                } else {
                    // When the source carries spans, such as styling from a paste or the input
                    // method, they are copied onto the filtered text so the returned value keeps
                    // its formatting.
                    if (source instanceof Spanned) {
                        SpannableString sp = new SpannableString(filtered);
                        TextUtils.copySpansFrom((Spanned) source, start, filtered.length(), null, sp, 0);
                        return sp;
                    } else {
                        return filtered;
                    }
                }
            }
        };
    }

    /**
     * Checks ASCII ranges only, so accented letters and non-Latin digits return false.
     */
    public static boolean isAlphabetDigit(char c) {
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))
            return true;
        else
            return false;
    }

    public static void appendLog(String text) {

    }

    public static void printData(String msg, String data) {

    }

    /**
     * Returns the device-local time with a 24-hour clock and zero-padded fields, so strings from
     * this method sort correctly as plain text.
     */
    public static String getCurrentDataTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Uses the same pattern as serverformat, so its output can be parsed back by longTimes.
     */
    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy hh.mm a", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Returns milliseconds since the epoch as a decimal string; the Timestamp wrapper gives back
     * the same value System.currentTimeMillis returned.
     */
    public static String getTimestamp() {
        Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());
        return Long.toString(currentTimestamp.getTime());
    }

    // keeps only digits, drops a 2-digit country code; returns "" if fewer than 10 digits remain
    public static String getValidMobileNumber(Context context, String phone) {
        String mobilenumber = "";
        try {
            if (!TextUtils.isEmpty(phone)) {
                // Removes every non-digit first. For example, "+12 34567-89012" becomes
                // "123456789012", which has 12 digits, so the first two are dropped and
                // "3456789012" remains.
                mobilenumber = phone.replaceAll("[^0-9]+", "");
                String splitvalue = "";
                Log.d(TAG, "Before reducing length:" + mobilenumber);

                /**
                 * if mobilenumber length is 12 it will split the value like country code + mobile number
                 */
                if (mobilenumber.length() == 12){
                    String MobileNumber = mobilenumber.substring(2,12);
                    splitvalue = MobileNumber;
                    mobilenumber =  splitvalue;
                }
                // Any result shorter than 10 digits shows a toast and returns "". Lengths of 11,
                // or 13 and more, pass through unchanged because only exactly 12 digits are
                // trimmed.
                if (mobilenumber.length() < 10) {
                    Toast.makeText(context, context.getString(R.string.not_valid_mobilenum), Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "Length is less than 10, Not a valid mobile number");
                    mobilenumber = "";
                }

            } else {
                Log.d(TAG, "Mobile number is empty");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobilenumber;
    }

    /**
     * Method to check whether device is connected to internet or not
     */
    public static boolean hasInternet(Context activity) {
        // isConnectedOrConnecting also counts a network that is still being set up, so true does
        // not mean traffic can flow yet.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activityinfo = connectivityManager.getActiveNetworkInfo();
        return activityinfo != null && activityinfo.isConnectedOrConnecting();
    }

    public static void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns "dd-MM-yyyy hh:mm:ss" text into a date-only display form with the month name; if
     * parsing fails, the input string comes back unchanged.
     */
    public static String showDateOnly(String date) {
        String curentdatetime = null;
        try {
            Date d = mobileformattoshowNew.parse(date);
            curentdatetime = mobileformatDatetoshow.format(d);
        } catch (ParseException e) {
            curentdatetime = date;
            e.printStackTrace();
        }

        return curentdatetime;
    }

    /* Formats a date for display */
    public static String showDate(Date date) {
        return mobileformattoshow.format(date);
    }

    /**
     * Turns server-format text into the display form with the month name and a colon between hour
     * and minute; if parsing fails, the input comes back unchanged.
     */
    public static String showDateFormat(String date) {
        String curentdatetime = null;
        try {
            Date d = serverformat.parse(date);
            curentdatetime = mobileformattoshow.format(d);
        } catch (ParseException e) {
            curentdatetime = date;
            e.printStackTrace();
        }

        return curentdatetime;
    }

    /**
     * Does the reverse of showDateFormat: it parses display text with the private mobileformat and
     * formats it in the server pattern, returning the input unchanged if it does not parse.
     */
    public static String toSendDateFormat(String date) {
        String curentdatetime = null;
        try {
            Date d = mobileformat.parse(date);
            curentdatetime = serverformat.format(d);
        } catch (ParseException e) {
            curentdatetime = date;
            e.printStackTrace();
        }

        return curentdatetime;
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds. "3725" gives 1 h, 125 s
     * remaining, 2 min and 5 s, written as "01h 02 m : 05 s". "45" gives just "45 s", because
     * minutes are shown only when minutes or hours are non-zero.
     */
    public static String getTimeDisplayString(String secStr) {
        String timeStr = "";
        try {
            // This preset is what the method returns when parseInt throws, because the exception
            // is swallowed. A non-numeric input "abc" therefore returns "abcs", and an empty input
            // returns "00s".
            timeStr = secStr + "s";
            if (!TextUtils.isEmpty(secStr)) {
                int sec = Integer.parseInt(secStr);
                int hr = sec / 3600;
                int rem = sec % 3600;
                int mn = rem / 60;
                sec = sec % 60;
                timeStr = "";
                if (hr > 0) {
                    timeStr += String.format("%02dh ", hr);
                }
                if (mn > 0 || hr > 0) {
                    timeStr += String.format("%02d m : ", mn);
                }
                timeStr += String.format("%02d s", sec);
            } else
                timeStr = "00s";
        } catch (Exception e) {
        }
        return timeStr;
    }

    /**
     * Parses server-format text to epoch milliseconds; empty input or a parse failure returns 0.
     */
    public static long longTimes(String time) {
        long timeInMillis = 0;
        try {
            if (!TextUtils.isEmpty(time))
                timeInMillis = serverformat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            timeInMillis = 0;
        }
        return timeInMillis;
    }

    /**
     * Shows a non-cancelable "Loading" dialog before the background step and dismisses it
     * afterwards. In onPostExecute, a non-empty result is read as a GMT date header. The method
     * then shows a toast with the number of seconds from that moment to the configured end time on
     * the same day.
     */
    public static class GetTime extends AsyncTask<String, Void, String> {
        private final Context context;
        ProgressDialog dialog;
        private Date date;

        public GetTime(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setMessage("Loading");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (!TextUtils.isEmpty(result)) {
                // Parses the header in UTC with the US locale, so the English day and month names
                // match whatever the device language is.
                SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
                SimpleDateFormat formatt = new SimpleDateFormat("MMM dd, yyyy HH:mm a");
                Date dateend = null;
                long differences = 0;
                long starttime = 0;
                try {
                    date = format.parse(result);
                    starttime = date.getTime();
                    String endTime = "";
                    // Scans every application parameter. If SMART_FSM_APP_END_TIME appears more
                    // than once, the last match wins, and only its first two colon-separated
                    // fields, hours and minutes, are kept.
                    for (ApplicationParams param : MainActivity.agentAuthResponse.getApplicationParams()) {
                        if (param.getParamName().equals("SMART_FSM_APP_END_TIME")) {
                            String[] splitendTime = param.getParamValue().split(":");
                            endTime = splitendTime[0] + ":" + splitendTime[1];
                        }
                    }
                    String[] splitendTime = endTime.split(":");
                    // These deprecated setters work in the default time zone, so the parsed
                    // instant is moved to the end hour and minute of the device-local day. For
                    // example, a start of 10:00:00 and an end of 18:30 give 8.5 h, which is 30600
                    // seconds.
                    date.setHours(Integer.parseInt(splitendTime[0]));
                    date.setMinutes(Integer.parseInt(splitendTime[1]));
                    date.setSeconds(0);

                    dateend = date;


                    long endtime = dateend.getTime();

                    // The difference is negative when the end time has already passed.
                    differences = (endtime - starttime) / 1000;

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                formatt.format(dateend);
                Toast.makeText(context, differences + "sec", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Starts a GetTime task and returns dateStr at once, without waiting for the task to finish.
     */
    public static String getTime(Context context) {
        GetTime myTask = new GetTime(context);
        myTask.execute();
        return dateStr;
    }

    public static String currentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Schedules a wake-up alarm at the configured end time on endDate's day, but only when that
     * day is today. The end time comes from the Auth JSON saved in preferences. userName must be
     * numeric, because it is parsed as the PendingIntent request code, which gives each user a
     * separate pending intent.
     */
    public static void startAlarmService(Context context, Date endDate, String userName) {
        String[] splitendTime = new String[2];
        Gson gson = new Gson();
        String authResponseStr = BMJSharedPrefUtils.getInstance(context).fetchStringPrefernce("Auth", "");
        AgentAuthResponse agentAuthResponse = gson.fromJson(authResponseStr, AgentAuthResponse.class);
        // The last matching parameter wins. Its value must hold at least hours and minutes
        // separated by colons, such as "18:30" or "18:30:00".
        for (ApplicationParams param : agentAuthResponse.getApplicationParams()) {
            if (param.getParamName().equals("SMART_FSM_APP_END_TIME")) {
                splitendTime = param.getParamValue().split(":");
            }
        }
        // These setters change the caller's endDate in place.
        endDate.setHours(Integer.parseInt(splitendTime[0]));
        endDate.setMinutes(Integer.parseInt(splitendTime[1]));
        endDate.setSeconds(0);

        Intent smartFSMServiceIntent = new Intent(context, AlarmReceiver.class);
        smartFSMServiceIntent.putExtra("LOGOUT", "Time to logout");
        smartFSMServiceIntent.putExtra("ACTION", "close");
        // With the same request code and an equal intent, a later call gets back the existing
        // PendingIntent, and AlarmManager.set then replaces the earlier alarm instead of adding a
        // second one.
        PendingIntent pendingIntent = PendingIntent.getService
                (context, Integer.parseInt(userName), smartFSMServiceIntent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar cal1 = Calendar.getInstance();
        long now = cal1.getTimeInMillis();
        Date date = new Date();
        date.setTime(now);

        // Compares the day of month (getDate), the month and the year of now against endDate. If
        // they do not match, no alarm is scheduled.
        if (date.getDate() == endDate.getDate() && (date.getMonth() == endDate.getMonth())
                && (date.getYear() == endDate.getYear())) {

            // On KitKat and newer, set() lets the system defer delivery, so the alarm may fire
            // somewhat after the exact end time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.set(AlarmManager.RTC_WAKEUP, endDate.getTime(), pendingIntent);
            }
        }
    }

    /**
     * Replaces the content of container id with the fragment and pushes the transaction onto the
     * back stack under "tag". A null fragment, or one already added, is ignored.
     * commitAllowingStateLoss lets the commit run even after the activity has saved its state.
     */
    public static void loadFragment(Fragment loadFragment, FragmentActivity mContext, int id) {
        if (loadFragment != null) {
            if (!loadFragment.isAdded()) {
                mContext.getSupportFragmentManager().beginTransaction().addToBackStack("tag").replace(id, loadFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Returns true unless the AUTO_TIME setting reads "0". If reading the setting throws, the
     * result stays false.
     */
    public static boolean isAutoDateTimeEnabled(Context context) {
        boolean autoState = false;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                autoState = Settings.System.getString(context.getContentResolver(),
                        Settings.Global.AUTO_TIME).contentEquals("0") ? false : true;
            } else {
                String autoDateValue = "";
                autoDateValue += Settings.System.getInt(context.getContentResolver(),
                        Settings.System.AUTO_TIME);
                autoState = autoDateValue.contentEquals("0") ? false : true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return autoState;
    }

    /**
     * Avoids repeating the maker's name. With manufacturer "acme" and model "X1" the result is
     * "Acme X1". A model that already starts with "acme", such as "acme X1", is only capitalized.
     * The prefix check is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases only the first character and leaves the rest as it is; null or empty input gives
     * "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Returns device's screen size
     *
     * @param mContext Context
     * @return int[]
     */
    @SuppressWarnings("Deprecated")
    public static int[] getScreenSize(Context mContext) {
        // Tries three sources in turn and moves to the next whenever the width or height is still
        // 0: Display.getSize, then DisplayMetrics, then the deprecated getWidth and getHeight. If
        // all three fail, it returns {0, 0}.
        int[] deviceScreenSize = {0, 0};

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        deviceScreenSize[WIDTH_INDEX] = size.x;
        deviceScreenSize[HEIGHT_INDEX] = size.y;

        if (!isScreenSizeRetrieved(deviceScreenSize)) {
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            deviceScreenSize[WIDTH_INDEX] = dm.widthPixels;
            deviceScreenSize[HEIGHT_INDEX] = dm.heightPixels;
        }

        // Other backup solutions
        if (!isScreenSizeRetrieved(deviceScreenSize)) {
            deviceScreenSize[WIDTH_INDEX] = display.getWidth();
            deviceScreenSize[HEIGHT_INDEX] = display.getHeight();
        }

        return deviceScreenSize;
    }

    /**
     * An auxiliary method. Used in getScreenSize
     *
     * @param screenSize int[]
     * @return boolean
     */
    private static boolean isScreenSizeRetrieved(int[] screenSize) {
        // Counts the size as found only when both dimensions are non-zero, so a single zero makes
        // getScreenSize try the next source.
        return screenSize[WIDTH_INDEX] != 0 &&
                screenSize[HEIGHT_INDEX] != 0;
    }
}
