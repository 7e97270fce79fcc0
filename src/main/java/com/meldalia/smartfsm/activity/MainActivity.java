/*
 * Main screen shown after sign-in: it hosts the navigation drawer and fragment container and keeps
 * a session token fresh. onCreate reads the stored sign-in and token responses from shared
 * preferences, works out a refresh interval, and either schedules a repeating alarm or, if the
 * stored refresh time has passed, runs RefreshToken, whose onPostExecute then builds the drawer
 * through loadDashBoard. The stored "RefreshTime" preference ties onCreate, onRestart,
 * startAlarmService and logout together. onRestart also closes the app outside a configured daily
 * time window, and logout wipes preferences and the local task table before ending the process.
 */
package com.meldalia.smartfsm.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.base.BaseActivity;
import com.meldalia.smartfsm.base.BaseFragment;
import com.meldalia.smartfsm.base.DialogUtils;
import com.meldalia.smartfsm.customlistner.BMJAlertDialog;
import com.meldalia.smartfsm.customlistner.OnCustomDialogClickListener;
import com.meldalia.smartfsm.db.DatabaseClient;
import com.meldalia.smartfsm.fragments.ConfigurationFragment;
import com.meldalia.smartfsm.fragments.FaqFragment;
import com.meldalia.smartfsm.fragments.LeadGenerationFrag;
import com.meldalia.smartfsm.fragments.PerformanceFragment;
import com.meldalia.smartfsm.fragments.PrivacyPolicyFragment;
import com.meldalia.smartfsm.fragments.ProfileFragment;
import com.meldalia.smartfsm.fragments.TnCFragment;
import com.meldalia.smartfsm.network.SyncServiceSeco;
import com.meldalia.smartfsm.newfragments.DashboardNewFragment;
import com.meldalia.smartfsm.pojo.AgentAuthResponse;
import com.meldalia.smartfsm.pojo.SeCoAuthResponse;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;
import com.meldalia.smartfsm.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the drawer's item listener and as the interaction listener for three fragments, whose
 * single shared callback is left empty.
 */
public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, PerformanceFragment.OnFragmentInteractionListener, ConfigurationFragment.OnFragmentInteractionListener, ProfileFragment.OnFragmentInteractionListener {
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Fragment most recently shown through addFragment, kept as a BaseFragment.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Parsed "Auth" preference, static so it can be read from outside this activity; it is
     * reparsed in onCreate, on the home item and after each refresh.
     */
    public static AgentAuthResponse agentAuthResponse = null;
    /**
     * Holds the token lifetime in seconds only briefly in onCreate, then the alarm interval in
     * milliseconds used by startAlarmService.
     */
    private int expireTime;


    /**
     * Header views of the drawer, static and null until loadDashBoard finds them, which must
     * happen before the home item is handled.
     */
    public static TextView txtAgentNameNav = null;
    public static TextView txtAgentIdNav = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        String errorMsg = getIntent().getStringExtra("message");
        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(MainActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(MainActivity.this, AlertDialogActivity.class));
        }

        // Gson returns null for an empty string, so agentAuthResponse is null here when no "Auth"
        // preference has been saved.
        agentAuthResponse = new Gson().fromJson(BMJSharedPrefUtils.getInstance(this).fetchStringPrefernce("Auth", ""), AgentAuthResponse.class);

        String seco_response = BMJSharedPrefUtils.getInstance(this).fetchStringPrefernce("Seco_response", "");
        // No catch here: a missing "Seco_response" or a non-numeric expiry value ends onCreate
        // with an exception.
        SeCoAuthResponse secoAuthResponse = new Gson().fromJson(seco_response, SeCoAuthResponse.class);
        expireTime = Integer.parseInt(secoAuthResponse.getExpiresIn());
        // refresh ten minutes before the token expires, in milliseconds
        expireTime = (expireTime - 600) * 1000;
        System.out.println("expire in" + expireTime);


        // 0 means no alarm has been scheduled yet, or logout or the closed-hours dialog reset it.
        long lastTime = BMJSharedPrefUtils.getInstance(this).fetchLongPrefernce("RefreshTime", 0L);
        // Cancelling first keeps a single alarm before a new first trigger time is stored.
        if (lastTime == 0) {
            cancelAlarm();
            startAlarmService(expireTime);
        } else {
            Date lastRefresh = new Date();
            lastRefresh.setTime(lastTime);

            Utils.appendLog("Seco last Refresh oncreate : " + Utils.showDate(lastRefresh) + "-----");
            Utils.printData("Seco last Refresh oncreate : ", Utils.showDate(lastRefresh) + "-----");
            long currentTime = System.currentTimeMillis();


            // If the stored time is still in the future, no alarm is set again here; the one
            // scheduled earlier keeps running.
            if (currentTime > lastTime) {
                RefreshToken refreshToken = new RefreshToken(MainActivity.this);
                refreshToken.execute();
            }
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        // The toggle syncs the toolbar's drawer icon with the drawer's open or closed state.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // When a stored refresh time has passed, the drawer and dashboard are set up by
        // RefreshToken.onPostExecute after the token call returns.
        if (lastTime == 0 || System.currentTimeMillis() <= lastTime)
            loadDashBoard();

    }

    /**
     * Selecting menu item 0 replaces the container with that item's fragment; the header views are
     * looked up first because the home branch writes the agent name and code into them.
     */
    public void loadDashBoard() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        txtAgentNameNav = (TextView) header.findViewById(R.id.txt_agent_name_nav);
        txtAgentIdNav = (TextView) header.findViewById(R.id.txt_agent_id_nav);
        // This runs on every call, so each token refresh that ends in loadDashBoard adds another
        // dashboard transaction to the back stack.
        onNavigationItemSelected(navigationView.getMenu().getItem(0));
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.nav_pp).setVisible(true);
        nav_Menu.findItem(R.id.nav_tnc).setVisible(true);
        nav_Menu.findItem(R.id.faq).setVisible(true);
        setTypeFace(txtAgentNameNav, Typeface.ITALIC);
    }


    @Override
    public void addFragment(Fragment fragement, Bundle argument, String title) {
        addFragment(R.id.container_framelayout, fragement, argument, title);
    }

    /**
     * The fragment must extend BaseFragment or the cast throws; each replace is put on the back
     * stack under the class's simple name, so Back returns to the previous screen.
     */
    @Override
    public void addFragment(int id, Fragment fragement, Bundle argument, String title) {
        mCurrentFragment = (BaseFragment) fragement;
        fragement.setArguments(argument);
        fragmentManager.beginTransaction().replace(id, fragement, fragement.getClass().getSimpleName()).addToBackStack(fragement.getClass().getSimpleName()).commit();
        setTitle(title);
        // getColor(int) on Context exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTitleColor(getColor(R.color.white));
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The home branch reparses "Auth" and reads only the first agent entry, so it needs a
        // saved sign-in with at least one agent in that list.
        if (id == R.id.nav_home) {
            addFragment(new DashboardNewFragment(), null, "");
            agentAuthResponse = new Gson().fromJson(BMJSharedPrefUtils.getInstance(this).fetchStringPrefernce("Auth", ""), AgentAuthResponse.class);
            txtAgentNameNav.setText(agentAuthResponse.getAgentAuthBean().get(0).getAgentFirstName() + " " + agentAuthResponse.getAgentAuthBean().get(0).getAgentLastName());
            txtAgentIdNav.setText(agentAuthResponse.getAgentAuthBean().get(0).getAgentCode());
        } else if (id == R.id.nav_performance) {
            addFragment(new PerformanceFragment(), null, "");
        } else if (id == R.id.nav_profile) {
            addFragment(new ProfileFragment(), null, "");
        } else if (id == R.id.nav_leadGen) {
            addFragment(new LeadGenerationFrag(), null, "");
        } else if (id == R.id.nav_pp) {
            addFragment(new PrivacyPolicyFragment(), null, "");
        } else if (id == R.id.nav_tnc) {
            addFragment(new TnCFragment(), null, "");
        } else if (id == R.id.faq) {
            addFragment(new FaqFragment(), null, "");
        } else if (id == R.id.logout) {
            logout();

        }


        // Returning true marks the tapped item as selected in the drawer.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Only the positive button does anything: the token alarm is cancelled before the cached data
     * is cleared, so no refresh fires after the refresh token has been wiped.
     */
    public void logout() {
        DialogUtils.showDialog(mActivity, getString(R.string.exit), getString(R.string.exit_msgs), getString(R.string.exit), getString(R.string.cancel), new OnCustomDialogClickListener() {
            @Override
            public void onCustomDialogClick(BMJAlertDialog.Type type) {
                if (type == BMJAlertDialog.Type.BUTTON_POSITIVE) {
                    cancelAlarm();
                    clearUserCAche();

                }
            }
        });
    }

    /**
     * Blanks the stored credentials, resets "RefreshTime" to 0 so the next launch schedules a
     * fresh alarm, resets the paging values, and removes the lead-list entries before starting the
     * database wipe.
     */
    private void clearUserCAche() {
        BMJSharedPrefUtils.getInstance(this).saveStringPrefernce("agent_code", "");
        BMJSharedPrefUtils.getInstance(this).saveStringPrefernce("", "");
        BMJSharedPrefUtils.getInstance(this).saveStringPrefernce("refreshtoken", "");
        BMJSharedPrefUtils.getInstance(this).saveStringPrefernce("access_token", "");
        BMJSharedPrefUtils.getInstance(this).saveLongPrefernce("RefreshTime",  0);
        BMJSharedPrefUtils.getInstance(this).saveStringPrefernce("Total",  "0");
        BMJSharedPrefUtils.getInstance(this).saveIntegerPrefernce("OFFSET",   0);
        BMJSharedPrefUtils.getInstance(this).saveStringPrefernce("LIMIT",  "0");


        BMJSharedPrefUtils.getInstance(mActivity).removeFromSharedPreference("Interested");
        BMJSharedPrefUtils.getInstance(mActivity).removeFromSharedPreference("Leads");
        BMJSharedPrefUtils.getInstance(mActivity).removeFromSharedPreference("not_interested");
        BMJSharedPrefUtils.getInstance(mActivity).removeFromSharedPreference("Nr");
        BMJSharedPrefUtils.getInstance(mActivity).removeFromSharedPreference("Follow");
        BMJSharedPrefUtils.getInstance(mActivity).removeFromSharedPreference("Program");
        BMJSharedPrefUtils.getInstance(mActivity).removeFromSharedPreference("logincheck");

       new ClearDB(this).execute();

    }


    /**
     * Deletes the local agent task rows off the main thread behind a non-cancellable progress
     * dialog, then ends the process.
     */
    private class ClearDB extends AsyncTask<Void, Void, Void> {
        private final Context context;
        private ProgressDialog dialog;

        public ClearDB(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setMessage("Please wait..");
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            Log.e("db","db clear");

            // Uses the outer activity's mActivity rather than the context field passed to the
            // constructor.
            DatabaseClient.getInstance(mActivity).getAppDatabase().newAgentTaskDao().deleteAll();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.cancel();
            // System.exit(0) ends the process, so the finish() call after it is not reached.
            System.exit(0);
            finish();


        }
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }


    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Exchanges the stored refresh token for new tokens off the main thread; whatever the result,
     * onPostExecute ends by calling loadDashBoard, so it finishes the setup onCreate deferred.
     */
    class RefreshToken extends AsyncTask<String, String, String> {

        private final Context context;

        public RefreshToken(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String tokenid = BMJSharedPrefUtils.getInstance(context).fetchStringPrefernce("refreshtoken", "");
            String agentCode = BMJSharedPrefUtils.getInstance(context).fetchStringPrefernce("agent_code", "");
            // The response is passed back as a raw string; an empty value is what onPostExecute
            // treats as an unreachable backend.
            String tokenResp = SyncServiceSeco.getInstance(context).getNewToken("" + tokenid, agentCode);
            Utils.appendLog("Main Activity ---Seco Refresh : " + Utils.getCurrentDataTime() + "-----");
            Utils.printData("Main Activity ---Seco Refresh : ", Utils.getCurrentDataTime() + "-----");

            return tokenResp;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!TextUtils.isEmpty(s)) {
                // A body equal to this exact error text, or any body containing the
                // "success":false prefix, signs the user out through appLogout.
                if (s.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"RIL4G_T_SECO_7021\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Invalid Request\"\t}]}")) {
                    appLogout();
                } else if (s == null) {
                    appLogout();
                } else if (s != null && s.contains("{\"success\":false")) {

                    appLogout();
                } else {
                    // Only the refresh and access tokens are saved; "Seco_response" is left as it
                    // was, so the next onCreate still uses the old expiry value.
                    SeCoAuthResponse secoResult = new Gson().fromJson(s, SeCoAuthResponse.class);

                    BMJSharedPrefUtils.getInstance(context).saveStringPrefernce("refreshtoken", secoResult.getRefreshToken());
                    BMJSharedPrefUtils.getInstance(context).saveStringPrefernce("access_token", "" + secoResult.getAccessToken());
                    // The alarm is not cancelled first, but PendingIntent.getService returns the
                    // same request-111 intent, so AlarmManager replaces the existing schedule and
                    // "RefreshTime" becomes now plus the interval.
                    startAlarmService(expireTime);
                }
            } else {
                // On an empty response the tokens and alarm are left unchanged and the user only
                // sees a toast.
                Toast.makeText(context, "Unable to Connect Backend Service, Please check backend service", Toast.LENGTH_LONG).show();


            }

            // Reached after both failure and success, so the drawer is still built even when
            // appLogout was called.
            agentAuthResponse = new Gson().fromJson(BMJSharedPrefUtils.getInstance(context).fetchStringPrefernce("Auth", ""), AgentAuthResponse.class);
            loadDashBoard();

        }
    }

    /**
     * The first trigger is the current time plus timenext, and that same time is stored as
     * "RefreshTime" for onCreate and onRestart to compare against.
     */
    private void startAlarmService(long timenext) {
        //  Alarm Receiver

        long currentTiming = Calendar.getInstance().getTimeInMillis();

        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        alarmIntent.putExtra("GETTOKEN", "GETTOKEN");
        // Request code 111 with an intent for AlarmReceiver is the key cancelAlarm uses to find
        // this alarm; the alarm starts AlarmReceiver as a service.
        PendingIntent pendingIntent = PendingIntent.getService(this, 111, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) this
                .getSystemService(Context.ALARM_SERVICE);

        Date nextTiming = new Date();
        long currTime = currentTiming + timenext;
        nextTiming.setTime(currTime);
        BMJSharedPrefUtils.getInstance(this).saveLongPrefernce("RefreshTime", currTime);
        Utils.appendLog("Alarm time---" + Utils.showDate(nextTiming));
        Utils.printData("Alarm time", "---" + Utils.showDate(nextTiming));
        Date currdate = new Date();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Inexact repeating alarms may fire later than asked, and each repeat uses timenext as
            // the interval; both version branches make the same call.
            alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, nextTiming.getTime(), timenext, pendingIntent);
        } else {
            alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, nextTiming.getTime(), timenext, pendingIntent);
        }
    }

    /**
     * Rebuilds a PendingIntent equal to the one in startAlarmService, since AlarmManager.cancel
     * matches by intent equality and request code.
     */
    private void cancelAlarm() {
        //  Alarm Receiver

        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        alarmIntent.putExtra("GETTOKEN", "GETTOKEN");
        PendingIntent pendingIntent = PendingIntent.getService(this, 111, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) this
                .getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);
    }

    /**
     * Each time the activity comes back to the foreground it checks the daily allowed hours,
     * refreshes the token if "RefreshTime" has passed, and otherwise offers only an exit dialog.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            AgentAuthResponse appResponse = new Gson().fromJson(BMJSharedPrefUtils.getInstance(this).fetchStringPrefernce("Auth", ""), AgentAuthResponse.class);
            String endTime = "21:00";
            String startTime = "08:00";
            if (appResponse != null) {
                // Application parameters can override the 08:00 and 21:00 defaults; if a name
                // appears more than once, the last matching entry wins.
                for (int i = 0; i < appResponse.getApplicationParams().size(); i++) {
                    if (appResponse.getApplicationParams().get(i).getParamName().equalsIgnoreCase("SMART_FSM_APP_END_TIME"))
                        endTime = appResponse.getApplicationParams().get(i).getParamValue();
                    else if (appResponse.getApplicationParams().get(i).getParamName().equalsIgnoreCase("SMART_FSM_APP_START_TIME"))
                        startTime = appResponse.getApplicationParams().get(i).getParamValue();
                }

            }

            Calendar c = Calendar.getInstance();
            // Hour and minute are joined without padding, e.g. "9:5"; when parsing,
            // SimpleDateFormat ignores the pattern's digit counts here, so this reads as 09:05.
            Date cDate = parseDate(c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
            Date date1 = parseDate(startTime);
            Date date2 = parseDate(endTime);

            // Both bounds are exclusive: with the defaults, 08:00 and 21:00 themselves fall
            // outside and bring up the exit dialog.
            if (date1.before(cDate) && date2.after(cDate)) {
                System.out.println("inside");

                long lastTime = BMJSharedPrefUtils.getInstance(this).fetchLongPrefernce("RefreshTime", 0L);

                Date lastRefresh = new Date();
                lastRefresh.setTime(lastTime);

                Utils.appendLog("Seco last Refresh : " + Utils.showDate(lastRefresh) + "---" + lastTime + "-----");
                Utils.printData("Seco last Refresh : ", Utils.showDate(lastRefresh) + "---" + lastTime + "-----");
                long currentTime = System.currentTimeMillis();
                // When "RefreshTime" is 0 after a reset, any current time is later, so a refresh
                // always runs here.
                if (currentTime > lastTime) {
                    RefreshToken refreshToken = new RefreshToken(MainActivity.this);
                    refreshToken.execute();
                }

            } else {
                System.out.println("outside");
                String msg = getString(R.string.error_time_msg);

                DialogUtils.showDialog(mActivity, getString(R.string.exit), msg, getString(R.string.exit), new OnCustomDialogClickListener() {
                    @Override
                    public void onCustomDialogClick(BMJAlertDialog.Type type) {
                        if (type == BMJAlertDialog.Type.BUTTON_POSITIVE) {
                            // RefreshTime is reset to 0 before the app's activities are finished
                            // and the process exits.
                            BMJSharedPrefUtils.getInstance(mActivity).saveLongPrefernce("RefreshTime", 0L);
                            finishAffinity();
                            System.exit(0);
                        }
                    }
                });

            }
        } catch (Exception e) {
            // Any exception in the check, such as a parameter with a null name, is only logged and
            // the activity stays open.
            Log.e("Exception", e.getMessage());

        }


    }


    /**
     * Parses "HH:mm" into a time on 1 January 1970, so only hours and minutes are compared;
     * unparseable text gives Date(0), which is midnight on that day in UTC.
     */
    private Date parseDate(String date) {

        final String inputFormat = "HH:mm";
        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.US);
        try {
            return inputParser.parse(date);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

}
