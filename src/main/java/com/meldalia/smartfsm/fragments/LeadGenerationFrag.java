/*
 * Collects new sales leads through three tabbed forms (retail, enterprise and FTTX), checks each
 * form's input, and posts it as a JSON-serialised NewLeadRequest. Tapping a tab header shows that
 * form and hides the other two. Typing a sixth pincode character in any form starts
 * GetCityAsyncTask, which fills that form's city field and locks it. The retail and enterprise
 * category spinners come from the shared MyAppConstants lists when both already hold entries;
 * otherwise GetDropDownAsyncTask fetches them, and assignDropDown splits them by type id and also
 * caches them in those lists. All three AsyncTasks share one ProgressDialog, and a successful
 * submit shows a dialog whose OK button clears every form.
 */
package com.meldalia.smartfsm.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.activity.MainActivity;
import com.meldalia.smartfsm.base.BaseFragment;
import com.meldalia.smartfsm.network.SyncServiceSeco;
import com.meldalia.smartfsm.pojo.CityFromPincode;
import com.meldalia.smartfsm.pojo.LeadDropDown;
import com.meldalia.smartfsm.pojo.NewLeadRequest;
import com.meldalia.smartfsm.pojo.ResponseError;
import com.meldalia.smartfsm.utils.MyAppConstants;
import com.meldalia.smartfsm.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the inherited mView and mActivity. mView must be set in onCreateView before
 * onViewCreated calls initView, because every child view is looked up through it.
 */
public class LeadGenerationFrag extends BaseFragment implements View.OnClickListener {

    // Exact body the backend returns for a request validation failure
    private static final String VALIDATION_ERROR = "{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}";

    /**
     * Retail form inputs. etalterNumPotRetail is sent as the lead's alternate number, while the
     * matching enterprise and FTTX fields are sent as the pot connection.
     */
    private EditText etNameRetail, etMobNoRetail, etalterNumPotRetail, etpincodeRetail, etcityRetail;
    /**
     * Enterprise form inputs. The text of etaccountPotEnter goes into the request as the pot
     * connection, and the alternate number is sent empty.
     */
    private EditText etNameEnter, etMobNoEnter, etaccountPotEnter, etpincodeEnter, etcityEnter;
    /**
     * FTTX form inputs. The FTTX category is read from spconTypeFttx, not from a text field.
     */
    private EditText etMobNoFttx, etaccountPotFttx, etpincodeFttx, etcityFttx, etconTypeFttx;
    /**
     * etBuildingName and etBuildingAddress belong to the FTTX form, where both are mandatory. The
     * building name's text is sent as the building id.
     */
    private EditText etTypeRetail, etTypeEnter, etBuildingName, etBuildingAddress, etNameFttx;
    TextView tvEnterprise, tvRetail, tvFttx;
    private RelativeLayout rlEnterprise, rlRetail, rlFttx;
    /**
     * Category spinners. Retail and enterprise show fetched or cached connection types, while FTTX
     * shows the fixed two-entry list built in initView.
     */
    private Spinner spEnterpconType, spRetailconType, spconTypeFttx;
    private Button btnSubmitRetail, btnSubmitEnterp, btnSubmitFttx;
    /**
     * agentId and agentName are read once in initView and reused for every lead submitted from
     * this screen. The str fields record the spinner item selected when an adapter is set; the
     * submit handlers read the spinners directly instead.
     */
    private String agentId, agentName, strEnterpCoonectionType, strRetailconType, strFttxCoonectionType;
    /**
     * Category names per form. initView creates them empty, and assignDropDown adds names only
     * while a list is still empty, so a repeated fetch does not duplicate entries.
     */
    private ArrayList<String> categoriesRetail;
    private ArrayList<String> categoriesEntep;
    private ArrayAdapter<String> arrAdptRetail, arradptEnterp;
    /**
     * Fetched drop-down entries split by type id. assignDropDown replaces both lists on every
     * call, so they only ever hold the latest response.
     */
    private ArrayList<LeadDropDown> retailDropList, enterpDropList;
    /**
     * One progress dialog shared by all three AsyncTasks. Each task shows it in onPreExecute and
     * dismisses it in onPostExecute.
     */
    private ProgressDialog dialog;
    /**
     * Optional referral and note fields of each form. Their trimmed text is sent as comments,
     * column4 (referred name), column6 (referred number) and column7 (address).
     */
    private EditText etEnterreferredname, etEnterreferredNumber, etEnteraddress, etEntercomments, etfttxreferredname, etfttxreferredNumber, etfttxaddress, etfttxcomments,
            etretailreferredname, etretailreferredNumber, etretailaddress, etretailcomments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in mView because initView and every later view lookup go
        // through it.
        mView = inflater.inflate(R.layout.fragment_lead_generation, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog must exist before initView runs, since initView may start
        // GetDropDownAsyncTask, whose onPreExecute calls show on it.
        dialog = new ProgressDialog(mActivity);
        // Non-cancelable, so the back key cannot hide it while a request runs; only the tasks'
        // onPostExecute dismisses it.
        dialog.setCancelable(false);
        dialog.setMessage("Loading");
        initView();
    }

    private void initView() {
        // The refresh button belongs to the hosting activity's layout, not this fragment's, so it
        // is found through mActivity and hidden while this screen is shown.
        ImageButton btnRefresh = (ImageButton) mActivity.findViewById(R.id.btn_refresh);
        btnRefresh.setVisibility(View.GONE);
        etNameRetail = (EditText) mView.findViewById(R.id.etretailName);
        etMobNoRetail = (EditText) mView.findViewById(R.id.etretailMobNo);
        etalterNumPotRetail = (EditText) mView.findViewById(R.id.etretailalternetNo);
        etpincodeRetail = (EditText) mView.findViewById(R.id.etretailpincode);
        etcityRetail = (EditText) mView.findViewById(R.id.etretailcity);
        spRetailconType = (Spinner) mView.findViewById(R.id.spretailconType);
        etretailreferredname = (EditText) mView.findViewById(R.id.etretailreferredname);
        etretailreferredNumber = (EditText) mView.findViewById(R.id.etretailreferredNumber);
        etretailaddress = (EditText) mView.findViewById(R.id.etretailaddress);
        etretailcomments = (EditText) mView.findViewById(R.id.etretailcomments);
        mActivity.setTypeFace(etNameRetail, 2);
        mActivity.setTypeFace(etMobNoRetail, 2);
        mActivity.setTypeFace(etalterNumPotRetail, 2);
        mActivity.setTypeFace(etpincodeRetail, 2);
        mActivity.setTypeFace(etcityRetail, 2);
        mActivity.setTypeFace(etretailreferredname, 2);
        mActivity.setTypeFace(etretailreferredNumber, 2);
        mActivity.setTypeFace(etretailaddress, 2);
        mActivity.setTypeFace(etretailcomments, 2);
        etNameEnter = (EditText) mView.findViewById(R.id.etEnterpName);
        etMobNoEnter = (EditText) mView.findViewById(R.id.etEnterpMobNo);
        etaccountPotEnter = (EditText) mView.findViewById(R.id.etEnterpalternetNo);
        etpincodeEnter = (EditText) mView.findViewById(R.id.etEnterppincode);
        etcityEnter = (EditText) mView.findViewById(R.id.etEnterpcity);
        spEnterpconType = (Spinner) mView.findViewById(R.id.spEnterpconType);
        etEnterreferredname = (EditText) mView.findViewById(R.id.etEnterreferredname);
        etEnterreferredNumber = (EditText) mView.findViewById(R.id.etEnterreferredNumber);
        etEnteraddress = (EditText) mView.findViewById(R.id.etEnteraddress);
        etEntercomments = (EditText) mView.findViewById(R.id.etEntercomments);
        mActivity.setTypeFace(etNameEnter, 2);
        mActivity.setTypeFace(etMobNoEnter, 2);
        mActivity.setTypeFace(etaccountPotEnter, 2);
        mActivity.setTypeFace(etpincodeEnter, 2);
        mActivity.setTypeFace(etcityEnter, 2);
        mActivity.setTypeFace(etEnterreferredname, 2);
        mActivity.setTypeFace(etEnterreferredNumber, 2);
        mActivity.setTypeFace(etEnteraddress, 2);
        mActivity.setTypeFace(etEntercomments, 2);
        spconTypeFttx = (Spinner) mView.findViewById(R.id.spfttxconType);
        etNameFttx = (EditText) mView.findViewById(R.id.etfttxName);
        etMobNoFttx = (EditText) mView.findViewById(R.id.etfttxMobNo);
        etaccountPotFttx = (EditText) mView.findViewById(R.id.etfttxaccountPot);
        etpincodeFttx = (EditText) mView.findViewById(R.id.etfttxpincode);
        etcityFttx = (EditText) mView.findViewById(R.id.etfttxcity);
        etBuildingName = (EditText) mView.findViewById(R.id.etBuildingName);
        etBuildingAddress = (EditText) mView.findViewById(R.id.etBuildingAddress);
        etfttxreferredname = (EditText) mView.findViewById(R.id.etfttxreferredname);
        etfttxreferredNumber = (EditText) mView.findViewById(R.id.etfttxreferredNumber);
        etfttxaddress = (EditText) mView.findViewById(R.id.etfttxaddress);
        etfttxcomments = (EditText) mView.findViewById(R.id.etfttxcomments);
        mActivity.setTypeFace(etNameFttx, 2);
        mActivity.setTypeFace(etMobNoFttx, 2);
        mActivity.setTypeFace(etaccountPotFttx, 2);
        mActivity.setTypeFace(etpincodeFttx, 2);
        mActivity.setTypeFace(etcityFttx, 2);
        mActivity.setTypeFace(etBuildingName, 2);
        mActivity.setTypeFace(etBuildingAddress, 2);
        mActivity.setTypeFace(etfttxreferredname, 2);
        mActivity.setTypeFace(etfttxreferredNumber, 2);
        mActivity.setTypeFace(etfttxaddress, 2);
        mActivity.setTypeFace(etfttxcomments, 2);
        // Starts a city lookup when the retail pincode reaches exactly six characters. A seventh
        // character does not call again, but deleting back to five and retyping the sixth calls
        // again.
        etpincodeRetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etpincodeRetail.getText().length() == 6) {
                    // Without connectivity only a toast appears, and the city field keeps whatever
                    // it already held.
                    if (Utils.hasInternet(getActivity())) {
                        // The tab string tells GetCityAsyncTask which of the three city fields to
                        // fill and lock.
                        new GetCityAsyncTask(mActivity, etpincodeRetail.getText().toString(), getString(R.string.RETAIL)).execute();
                    } else {
                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Reads static TextViews of MainActivity, so the navigation header must already show the
        // agent's id and name when this fragment's view is created.
        agentId = MainActivity.txtAgentIdNav.getText().toString();
        agentName = MainActivity.txtAgentNameNav.getText().toString();
        categoriesRetail = new ArrayList<>();
        categoriesEntep = new ArrayList<>();
        // Same six-character trigger for the FTTX pincode, tagged with the FTTX tab string so the
        // FTTX city field is filled.
        etpincodeFttx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etpincodeFttx.getText().length() == 6) {
                    if (Utils.hasInternet(getActivity())) {
                        new GetCityAsyncTask(mActivity, etpincodeFttx.getText().toString(), getString(R.string.FTTX)).execute();
                    } else {
                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Same six-character trigger for the enterprise pincode, tagged with the ENTERPRISE tab
        // string.
        etpincodeEnter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etpincodeEnter.getText().length() == 6) {
                    if (Utils.hasInternet(getActivity())) {
                        new GetCityAsyncTask(mActivity, etpincodeEnter.getText().toString(), getString(R.string.ENTERPRISE)).execute();
                    } else {
                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        tvEnterprise = (TextView) mView.findViewById(R.id.tvEnterprise);
        tvRetail = (TextView) mView.findViewById(R.id.tvRetail);
        tvFttx = (TextView) mView.findViewById(R.id.tvFttx);
        mActivity.setTypeFace(tvEnterprise, 2);
        mActivity.setTypeFace(tvRetail, 2);
        mActivity.setTypeFace(tvFttx, 2);
        rlRetail = (RelativeLayout) mView.findViewById(R.id.scrollRetail);
        rlEnterprise = (RelativeLayout) mView.findViewById(R.id.scrollEnterprise);
        rlFttx = (RelativeLayout) mView.findViewById(R.id.scrollFttx);
        btnSubmitRetail = (Button) mView.findViewById(R.id.btnSubmitRetail);
        btnSubmitEnterp = (Button) mView.findViewById(R.id.btnSubmitEnterp);
        btnSubmitFttx = (Button) mView.findViewById(R.id.btnSubmitFttx);
        btnSubmitRetail.setOnClickListener(this);
        btnSubmitEnterp.setOnClickListener(this);
        btnSubmitFttx.setOnClickListener(this);
        tvFttx.setOnClickListener(this);
        tvRetail.setOnClickListener(this);
        tvEnterprise.setOnClickListener(this);
        // Retail is the tab shown first. Its header gets white text on the primary colour, and the
        // enterprise and FTTX forms start hidden.
        tvRetail.setTextColor(getResources().getColor(R.color.white));
        tvRetail.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        rlEnterprise.setVisibility(View.GONE);
        rlFttx.setVisibility(View.GONE);
        rlRetail.setVisibility(View.VISIBLE);
        // Fixed FTTX categories. The first entry, New, is the spinner's default selection.
        List<String> formContentList = new ArrayList<String>();
        formContentList.add("New");
        formContentList.add("Building ID");

        // The cached connection types are used only when both the retail and the enterprise lists
        // are non-empty. If either is empty, both are fetched again with leadtype 1, and
        // assignDropDown fills the spinners once the response arrives.
        if ((MyAppConstants.dDownConctRetail != null && MyAppConstants.dDownConctRetail.size() > 0)
                && (MyAppConstants.dDownConctEnterp != null && MyAppConstants.dDownConctEnterp.size() > 0)) {
            if (MyAppConstants.dDownConctRetail != null && MyAppConstants.dDownConctRetail.size() > 0) {
                arrAdptRetail = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, MyAppConstants.dDownConctRetail);
                arrAdptRetail.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spRetailconType.setAdapter(arrAdptRetail);
                // Records the default first entry. Later selection changes are not written back to
                // this field.
                strRetailconType = spRetailconType.getSelectedItem().toString();
            }

            if (MyAppConstants.dDownConctEnterp != null && MyAppConstants.dDownConctEnterp.size() > 0) {
                arradptEnterp = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, MyAppConstants.dDownConctEnterp);
                arradptEnterp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spEnterpconType.setAdapter(arradptEnterp);
                strEnterpCoonectionType = spEnterpconType.getSelectedItem().toString();
            }

        } else {
            // Both spinners stay without adapters until this task returns, so a retail or
            // enterprise submit made before then sends an empty category.
            new GetDropDownAsyncTask(mActivity, "1").execute();
        }

        ArrayAdapter<String> contenTypeAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, formContentList);
        contenTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spconTypeFttx.setAdapter(contenTypeAdapter);
        // getSelectedItem cannot be null here, because the FTTX adapter always holds the two fixed
        // entries.
        strFttxCoonectionType = spconTypeFttx.getSelectedItem().toString();
        // The selection listeners do nothing; each submit handler reads its spinner's current item
        // when it builds the request.
        spRetailconType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spEnterpconType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spconTypeFttx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Handles both the three tab headers and the three submit buttons, dispatching on the clicked
     * view's id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Each tab case gives its own header white text on the primary colour, gives the other
            // two headers the reverse, and shows only its own form. Text already typed in the
            // hidden forms is kept.
            case R.id.tvEnterprise:
                tvEnterprise.setTextColor(getResources().getColor(R.color.white));
                tvEnterprise.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tvFttx.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvFttx.setBackgroundColor(getResources().getColor(R.color.white));
                tvRetail.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvRetail.setBackgroundColor(getResources().getColor(R.color.white));
                rlEnterprise.setVisibility(View.VISIBLE);
                rlFttx.setVisibility(View.GONE);
                rlRetail.setVisibility(View.GONE);
                break;

            case R.id.tvRetail:
                tvRetail.setTextColor(getResources().getColor(R.color.white));
                tvRetail.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tvEnterprise.setBackgroundColor(getResources().getColor(R.color.white));
                tvEnterprise.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvFttx.setBackgroundColor(getResources().getColor(R.color.white));
                tvFttx.setTextColor(getResources().getColor(R.color.colorPrimary));
                rlEnterprise.setVisibility(View.GONE);
                rlFttx.setVisibility(View.GONE);
                rlRetail.setVisibility(View.VISIBLE);
                break;

            case R.id.tvFttx:
                tvFttx.setTextColor(getResources().getColor(R.color.white));
                tvFttx.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tvRetail.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvRetail.setBackgroundColor(getResources().getColor(R.color.white));
                tvEnterprise.setBackgroundColor(getResources().getColor(R.color.white));
                tvEnterprise.setTextColor(getResources().getColor(R.color.colorPrimary));
                rlEnterprise.setVisibility(View.GONE);
                rlFttx.setVisibility(View.VISIBLE);
                rlRetail.setVisibility(View.GONE);
                break;

            // The referred-by number is optional, but when filled it needs at least 10 characters
            // and no leading 0. Failing this returns before any other field is checked.
            case R.id.btnSubmitEnterp:
                if (!TextUtils.isEmpty(etEnterreferredNumber.getText().toString())) {
                    if (etEnterreferredNumber.getText().length() < 10 || etEnterreferredNumber.getText().toString().startsWith("0")) {
                        Toast.makeText(mActivity, "Enter valid mobile number of Referred by Person", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Checks run in order and stop at the first failure, each showing one toast. For
                // example, the name "Al" fails here with the valid-name message even if the mobile
                // number is also empty.
                if (TextUtils.isEmpty(etNameEnter.getText()) || etNameEnter.getText().toString().trim().length() < 3) {
                    Toast.makeText(mActivity, "Please enter valid name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etNameEnter.getText()) || TextUtils.isEmpty(etMobNoEnter.getText()) || TextUtils.isEmpty(etpincodeEnter.getText()) ||
                        (etNameEnter.getText().toString().trim().length() < 3)) {
                    Toast.makeText(mActivity, "Please enter mandatory fields", Toast.LENGTH_SHORT).show();
                } else if (etMobNoEnter.length() < 10 || TextUtils.isEmpty(etMobNoEnter.getText().toString()) || etMobNoEnter.getText().toString().startsWith("0")) {
                    // Reached when the mobile number has fewer than 10 characters or starts with
                    // 0; for example, 9876543210 passes and 0987654321 fails. The name and city
                    // checks that follow show their own toast inside extraSpaceValidations, which
                    // is why their branches here are empty.
                    Toast.makeText(mActivity, "Enter valid mobile number", Toast.LENGTH_SHORT).show();
                } else if (!extraSpaceValidations(etNameEnter, "Name")) {
                } else if (!TextUtils.isEmpty(etcityEnter.getText().toString().trim()) && !extraSpaceValidations(etcityEnter, "City")) {
                } else if (etpincodeEnter.length() < 6 || TextUtils.isEmpty(etpincodeEnter.getText().toString()) || etpincodeEnter.getText().toString().startsWith("0")) {
                    // The PIN code needs at least 6 characters and no leading 0, so 400001 passes
                    // and 040001 fails. The city is checked only when it is filled in, because a
                    // failed lookup leaves it empty.
                    Toast.makeText(mActivity, "Enter valid PIN code", Toast.LENGTH_SHORT).show();
                } else {
                    // Asks the window to keep the soft keyboard hidden before the submit task's
                    // progress dialog appears.
                    hideKeyBoard();
                    // Enterprise leads send empty building id, building address and alternate
                    // number, and send the etaccountPotEnter text as the pot connection.
                    NewLeadRequest newLeadRequest = new NewLeadRequest();
                    newLeadRequest.setAgentID(agentId);
                    newLeadRequest.setAgentName(agentName);
                    newLeadRequest.setBuildingAddress("");
                    newLeadRequest.setLeadAlternateNumber("");
                    newLeadRequest.setLeadType("Enterprise");
                    newLeadRequest.setLeadPincode(etpincodeEnter.getText().toString().trim());
                    newLeadRequest.setLeadName(etNameEnter.getText().toString().trim());
                    newLeadRequest.setLeadMobileNumber(etMobNoEnter.getText().toString().trim());
                    newLeadRequest.setLeadCity(etcityEnter.getText().toString().trim());
                    // Without fetched connection types the spinner is empty and the category goes out empty.
                    newLeadRequest.setLeadCategory(spEnterpconType.getSelectedItem() == null ? "" : spEnterpconType.getSelectedItem().toString());
                    newLeadRequest.setLeadBuildingId("");
                    newLeadRequest.setComments("" + etEntercomments.getText().toString().trim());
                    newLeadRequest.setColumn4("" + etEnterreferredname.getText().toString().trim());
                    newLeadRequest.setColumn6("" + etEnterreferredNumber.getText().toString().trim());
                    newLeadRequest.setColumn7("" + etEnteraddress.getText().toString().trim());
                    newLeadRequest.setPotConnection(etaccountPotEnter.getText().toString().trim());
                    // The request is serialised on the main thread and handed to the task as a
                    // ready string, which the task sends unchanged.
                    String request = new Gson().toJson(newLeadRequest);
                    new InsertNewLeadAsync(mActivity, request).execute();
                }
                break;

            case R.id.btnSubmitRetail:
                // Same optional referred-by check as the enterprise form, with a slightly shorter
                // message.
                if (!TextUtils.isEmpty(etretailreferredNumber.getText().toString())) {
                    if (etretailreferredNumber.getText().length() < 10 || etretailreferredNumber.getText().toString().startsWith("0")) {
                        Toast.makeText(mActivity, "Enter valid mobile number of Referred by", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Unlike enterprise, retail runs the name and city spacing checks before the
                // mobile check. With a badly spaced name and a short number, only the name message
                // appears.
                if (TextUtils.isEmpty(etNameRetail.getText()) || etNameRetail.getText().toString().trim().length() < 3) {
                    Toast.makeText(mActivity, "Please enter valid name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etNameRetail.getText()) || TextUtils.isEmpty(etMobNoRetail.getText()) || TextUtils.isEmpty(etpincodeRetail.getText()) ||
                        (etNameRetail.getText().toString().trim().length() < 3)) {
                    Toast.makeText(mActivity, "Please enter mandatory fields", Toast.LENGTH_SHORT).show();
                } else if (!extraSpaceValidations(etNameRetail, "Name")) {
                } else if (!TextUtils.isEmpty(etcityRetail.getText().toString().trim()) && !extraSpaceValidations(etcityRetail, "City")) {
                } else if (etMobNoRetail.length() < 10 || TextUtils.isEmpty(etMobNoRetail.getText().toString()) || etMobNoRetail.getText().toString().startsWith("0")) {
                    Toast.makeText(mActivity, "Enter valid mobile number", Toast.LENGTH_SHORT).show();
                } else if (etpincodeRetail.length() < 6 || TextUtils.isEmpty(etpincodeRetail.getText().toString()) || etpincodeRetail.getText().toString().startsWith("0")) {
                    Toast.makeText(mActivity, "Enter valid PIN code", Toast.LENGTH_SHORT).show();
                } else {
                    hideKeyBoard();
                    // Retail sends the alternate number and leaves pot connection, building id and
                    // building address empty.
                    NewLeadRequest newLeadRequest = new NewLeadRequest();
                    newLeadRequest.setAgentID(agentId);
                    newLeadRequest.setAgentName(agentName);
                    newLeadRequest.setBuildingAddress("");
                    newLeadRequest.setLeadAlternateNumber(etalterNumPotRetail.getText().toString().trim());
                    newLeadRequest.setLeadType("Retail");
                    newLeadRequest.setLeadPincode(etpincodeRetail.getText().toString().trim());
                    newLeadRequest.setLeadName(etNameRetail.getText().toString().trim());
                    newLeadRequest.setLeadMobileNumber(etMobNoRetail.getText().toString().trim());
                    newLeadRequest.setLeadCity(etcityRetail.getText().toString().trim());
                    // An empty category is sent when the spinner has no adapter yet, which is the
                    // case while the drop-down fetch has not returned.
                    newLeadRequest.setLeadCategory(spRetailconType.getSelectedItem() == null ? "" : spRetailconType.getSelectedItem().toString());
                    newLeadRequest.setLeadBuildingId("");
                    newLeadRequest.setComments("" + etretailcomments.getText().toString().trim());
                    newLeadRequest.setColumn4("" + etretailreferredname.getText().toString().trim());
                    newLeadRequest.setColumn6("" + etretailreferredNumber.getText().toString().trim());
                    newLeadRequest.setColumn7("" + etretailaddress.getText().toString().trim());
                    newLeadRequest.setPotConnection("");
                    String request = new Gson().toJson(newLeadRequest);
                    new InsertNewLeadAsync(mActivity, request).execute();
                }
                break;

            case R.id.btnSubmitFttx:
                if (!TextUtils.isEmpty(etfttxreferredNumber.getText().toString())) {
                    if (etfttxreferredNumber.getText().length() < 10 || etfttxreferredNumber.getText().toString().startsWith("0")) {
                        Toast.makeText(mActivity, "Enter valid mobile number of Referred by Person", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // FTTX also requires building name and building address, and runs the spacing
                // checks on both of them as well as on the name.
                if (TextUtils.isEmpty(etNameFttx.getText()) || etNameFttx.getText().toString().trim().length() < 3) {
                    Toast.makeText(mActivity, "Please enter valid name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etNameFttx.getText()) || TextUtils.isEmpty(etMobNoFttx.getText()) || TextUtils.isEmpty(etpincodeFttx.getText()) || TextUtils.isEmpty(etBuildingName.getText().toString()) || TextUtils.isEmpty(etBuildingAddress.getText().toString()) ||
                        (etNameFttx.getText().toString().trim().length() < 3)) {
                    Toast.makeText(mActivity, "Please enter mandatory fields", Toast.LENGTH_SHORT).show();
                } else if (etMobNoFttx.length() < 10 || TextUtils.isEmpty(etMobNoFttx.getText().toString()) || etMobNoFttx.getText().toString().startsWith("0")) {
                    Toast.makeText(mActivity, "Enter valid mobile number", Toast.LENGTH_SHORT).show();
                } else if (!extraSpaceValidations(etNameFttx, "Name")) {
                } else if (!extraSpaceValidations(etBuildingName, "Building Name")) {
                } else if (!extraSpaceValidations(etBuildingAddress, "Building address")) {
                } else if (!TextUtils.isEmpty(etcityFttx.getText().toString().trim()) && !extraSpaceValidations(etcityFttx, "City")) {
                } else if (etpincodeFttx.length() < 6 || TextUtils.isEmpty(etpincodeFttx.getText().toString()) || etpincodeFttx.getText().toString().startsWith("0")) {
                    Toast.makeText(mActivity, "Enter valid PIN code", Toast.LENGTH_SHORT).show();
                } else {
                    hideKeyBoard();
                    // FTTX is the only form that sends a building id and a building address, taken
                    // from etBuildingName and etBuildingAddress.
                    NewLeadRequest newLeadRequest = new NewLeadRequest();
                    newLeadRequest.setAgentID(agentId);
                    newLeadRequest.setAgentName(agentName);
                    newLeadRequest.setBuildingAddress("" + etBuildingAddress.getText().toString().trim());
                    newLeadRequest.setLeadAlternateNumber("");
                    newLeadRequest.setLeadType("FTTX");
                    newLeadRequest.setLeadPincode(etpincodeFttx.getText().toString().trim());
                    newLeadRequest.setLeadName(etNameFttx.getText().toString().trim());
                    newLeadRequest.setLeadMobileNumber(etMobNoFttx.getText().toString().trim());
                    newLeadRequest.setLeadCity(etcityFttx.getText().toString().trim());
                    // Needs no null check, because this spinner always holds the two fixed
                    // entries.
                    newLeadRequest.setLeadCategory(spconTypeFttx.getSelectedItem().toString());
                    newLeadRequest.setLeadBuildingId("" + etBuildingName.getText().toString().trim());
                    newLeadRequest.setPotConnection(etaccountPotFttx.getText().toString().trim());
                    newLeadRequest.setComments("" + etfttxcomments.getText().toString().trim());
                    newLeadRequest.setColumn4("" + etfttxreferredname.getText().toString().trim());
                    newLeadRequest.setColumn6("" + etfttxreferredNumber.getText().toString().trim());
                    newLeadRequest.setColumn7("" + etfttxaddress.getText().toString().trim());
                    String request = new Gson().toJson(newLeadRequest);
                    new InsertNewLeadAsync(mActivity, request).execute();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns true when the trimmed text has at least 3 characters, does not start with a dot or
     * comma, and contains no double space, "..", or ",,". Otherwise it toasts "Please enter valid
     * " followed by value and returns false. For example, "A  B" fails on the double space, ",AB"
     * fails on the leading comma, and "A.B" passes.
     */
    private boolean extraSpaceValidations(EditText et, String value) {
        if (!TextUtils.isEmpty(et.getText().toString().trim()) && !et.getText().toString().trim().startsWith(".") &&
                !et.getText().toString().trim().startsWith(",") && !et.getText().toString().trim().startsWith(" ") && !et.getText().toString().trim().contains("  ") &&
                !et.getText().toString().trim().contains("..") && !et.getText().toString().trim().contains(",,") && et.getText().toString().trim().length() >= 3) {
            return true;
        } else {
            Toast.makeText(mActivity, "Please enter valid " + value, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Does nothing when no view in the activity has focus. Otherwise it sets the window's
     * soft-input mode so that the keyboard is kept hidden.
     */
    private void hideKeyBoard() {
        if (mActivity.getCurrentFocus() == null) return;
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Splits the parsed response into enterprise and retail entries by comparing each type id,
     * ignoring case, with the enterTypeId and retalTypeId string resources. Entries matching
     * neither are dropped. Names are added to each category list only while it is empty and then
     * copied into the shared MyAppConstants list only while that is empty, so later screens can
     * skip the fetch. Each non-empty category list then becomes its spinner's adapter.
     */
    private void assignDropDown(Object leadDropDown) {
        List<LeadDropDown> list = new ArrayList<>();
        enterpDropList = new ArrayList<>();
        retailDropList = new ArrayList<>();
        int i;
        // The unchecked cast relies on the caller passing the list Gson parsed as
        // List<LeadDropDown>. Any other object throws ClassCastException here.
        for (LeadDropDown m : (List<LeadDropDown>) leadDropDown) {
            list.add(m);
        }
        for (i = 0; i < list.size(); i++) {
            if (list.get(i).getTypeId().equalsIgnoreCase(getString(R.string.enterTypeId))) {
                enterpDropList.add(list.get(i));
            } else if (list.get(i).getTypeId().equalsIgnoreCase(getString(R.string.retalTypeId))) {
                retailDropList.add(list.get(i));
            }
        }
        if (enterpDropList != null && enterpDropList.size() > 0) {
            if (!(categoriesEntep.size() > 0 && categoriesEntep != null)) {
                for (int j = 0; j < enterpDropList.size(); j++) {
                    categoriesEntep.add(enterpDropList.get(j).getLeadTypeName());
                }
            }

            // The shared list is filled from categoriesEntep, not from the response, so if
            // categoriesEntep already held names from an earlier fetch, those are what get cached.
            if (!(MyAppConstants.dDownConctEnterp.size() > 0 && MyAppConstants.dDownConctEnterp != null)) {
                for (String s : categoriesEntep) {
                    MyAppConstants.dDownConctEnterp.add(s);
                }
            }
        }

        if (retailDropList != null && retailDropList.size() > 0) {
            if (!(categoriesRetail.size() > 0 && categoriesRetail != null)) {
                for (int j = 0; j < retailDropList.size(); j++) {
                    categoriesRetail.add(retailDropList.get(j).getLeadTypeName());
                }
            }
            if (!(MyAppConstants.dDownConctRetail.size() > 0 && MyAppConstants.dDownConctRetail != null)) {
                for (String s : categoriesRetail) {
                    MyAppConstants.dDownConctRetail.add(s);
                }
            }
        }

        // Adapters are built on the fragment's own lists. A response with no retail entries leaves
        // the retail spinner without an adapter, and its submit then sends an empty category.
        if (categoriesRetail != null && categoriesRetail.size() > 0) {
            arrAdptRetail = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, categoriesRetail);
            arrAdptRetail.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spRetailconType.setAdapter(arrAdptRetail);
            strRetailconType = spRetailconType.getSelectedItem().toString();


        }

        if (categoriesEntep != null && categoriesEntep.size() > 0) {
            arradptEnterp = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, categoriesEntep);
            arradptEnterp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spEnterpconType.setAdapter(arradptEnterp);
            strEnterpCoonectionType = spEnterpconType.getSelectedItem().toString();
        }
    }

    /**
     * Shows an alert titled with title, or "Error" when title is empty, that a touch outside never
     * closes. Pressing OK dismisses it and clears all three forms. Cancelling, which the back key
     * can do only when cancelable is true, just dismisses it and keeps the text.
     */
    public void showDialog(String title, String message, boolean cancelable, final boolean isFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message).setTitle(TextUtils.isEmpty(title) ? "Error" : title);
        builder.setMessage(message);
        builder.setPositiveButton(mActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                claerTexts();
            }
        });
        AlertDialog d = builder.create();
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(false);
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        d.show();
    }

    /**
     * Empties every input of the three forms. Spinner selections and the city fields' enabled
     * state are left as they are, so a city locked by a lookup stays disabled until the next
     * lookup reply re-enables it. Clearing a pincode does not start a lookup, because its length
     * becomes 0, not 6.
     */
    private void claerTexts() {
        etNameRetail.setText("");
        etMobNoRetail.setText("");
        etalterNumPotRetail.setText("");
        etpincodeRetail.setText("");
        etcityRetail.setText("");
        etretailreferredname.setText("");
        etretailreferredNumber.setText("");
        etretailaddress.setText("");
        etretailcomments.setText("");

        etNameFttx.setText("");
        etMobNoFttx.setText("");
        etaccountPotFttx.setText("");
        etpincodeFttx.setText("");
        etcityFttx.setText("");
        etBuildingName.setText("");
        etBuildingAddress.setText("");
        etfttxreferredname.setText("");
        etfttxreferredNumber.setText("");
        etfttxcomments.setText("");
        etfttxaddress.setText("");

        etNameEnter.setText("");
        etMobNoEnter.setText("");
        etaccountPotEnter.setText("");
        etpincodeEnter.setText("");
        etcityEnter.setText("");
        etEnteraddress.setText("");
        etEntercomments.setText("");
        etEnterreferredname.setText("");
        etEnterreferredNumber.setText("");
    }


    /**
     * Fetches lead drop-down entries for one lead type off the main thread and passes the parsed
     * list to assignDropDown on the main thread.
     */
    private class GetDropDownAsyncTask extends AsyncTask<String, Void, String> {
        private final Context context;
        String leadType;
        private Object leadDropDownlist;
        private ResponseError responseError;

        public GetDropDownAsyncTask(Context context, String leadType) {
            this.context = context;
            this.leadType = leadType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Built by concatenation with no quotes around key or value, so leadType "1" gives
            // {leadtype:1}. It is sent exactly as built.
            String requestString = "{leadtype:" + leadType + "}";
            return SyncServiceSeco.getInstance(context).GetDropDown("" + requestString);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // TextUtils.isEmpty is also true for null, so a null reply gets the backend toast
            // below. A body equal to VALIDATION_ERROR is only parsed into responseError, with no
            // toast. Any other body containing the success-false marker shows a toast, and
            // everything else is parsed as a JSON array of LeadDropDown.
            if (!TextUtils.isEmpty(response)) {
                if (response != null && response.equalsIgnoreCase(VALIDATION_ERROR)) {
                    responseError = new Gson().fromJson(response, ResponseError.class);
                } else if (response == null) {
                    Toast.makeText(mActivity, "Connection timeout, Please try later.", Toast.LENGTH_SHORT).show();
                } else if (response != null && response.contains("{\"success\":false")) {
                    Toast.makeText(mActivity, "Connection timeout, Please check internet connection.", Toast.LENGTH_SHORT).show();
                } else {
                    Type type = new TypeToken<List<LeadDropDown>>() {
                    }.getType();
                    // Gson throws JsonSyntaxException when the body is not a JSON array, and
                    // nothing here catches it.
                    leadDropDownlist = new Gson().fromJson(response, type);
                    if (leadDropDownlist != null) {
                        assignDropDown(leadDropDownlist);
                    } else {
                        Toast.makeText(mActivity, "Connection timeout, Please check internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(mActivity, "Unable to Connect Backend Service, Please check backend service", Toast.LENGTH_LONG).show();
            }
            // Logs the raw response whichever branch was taken.
            Log.d("LeadGeneration ", "response dropdown " + response);
        }
    }

    /**
     * Posts one serialised NewLeadRequest and reports the outcome. The success dialog appears only
     * when the reply matches none of the failure patterns.
     */
    private class InsertNewLeadAsync extends AsyncTask<String, Void, String> {
        private final Context context;
        String request;
        private ResponseError responseError;

        public InsertNewLeadAsync(Context context, String request) {
            this.context = context;
            this.request = request;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The request arrives already serialised, so this background step touches no views.
            return SyncServiceSeco.getInstance(context).insertNewLead("" + request);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Stays "Error" unless the reply is a JSON object with a string member named error.
            String errorMsg = "Error";
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (response != null) {
                try {
                    // A reply that is not a JSON object, or that has no error key, throws
                    // JSONException. The exception's stack trace is printed and errorMsg keeps its
                    // default.
                    errorMsg = new JSONObject(response).getString("error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Branch order matters: the exact VALIDATION_ERROR match is tried first because that
            // body also contains the success-false marker tested later. A reply containing the 400
            // "Fill the required details" body shows its error text, for example "Unable to
            // submit.Fill the required details". Any other non-null reply without the marker
            // counts as success, even one that is not JSON.
            if (response != null && response.equalsIgnoreCase(VALIDATION_ERROR)) {
                responseError = new Gson().fromJson(response, ResponseError.class);
            } else if (response != null && response.contains("{\"agentTaskAllocation\":[],\"error\":\"Fill the required details\",\"statusCode\":400}")) {
                Toast.makeText(mActivity, "Unable to submit." + errorMsg, Toast.LENGTH_SHORT).show();
            } else if (response == null) {
                Toast.makeText(mActivity, "Unable to submit.", Toast.LENGTH_SHORT).show();
            } else if (response != null && response.contains("{\"success\":false")) {
                Toast.makeText(mActivity, "Unable to submit.", Toast.LENGTH_SHORT).show();
            } else {
                showDialog("Lead Generation", "Lead generated successfully.", false, false);
            }
            // Logs the raw submit response whichever branch was taken.
            Log.d("LeadGeneration ", "response dropdown " + response);
        }
    }

    /**
     * Looks up the city for one pincode and writes it into the form named by tab, disabling that
     * field so the looked-up value cannot be edited.
     */
    private class GetCityAsyncTask extends AsyncTask<String, Void, String> {
        private final Context context;
        private CityFromPincode cityfromPin;
        private ResponseError responseError;
        String pincode;
        String tab;

        public GetCityAsyncTask(Context context, String pincode, String tab) {
            this.context = context;
            this.pincode = pincode;
            this.tab = tab;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses the shared dialog with its own message. If a drop-down or submit task is
            // still running, whichever finishes first dismisses the dialog for both.
            dialog.setMessage("Loading city");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Built by plain concatenation, so the pincode 400001 is sent as {"pincode":"400001"}.
            String pinStr = "{\"pincode\":\"" + pincode + "\"}";
            return SyncServiceSeco.getInstance(context).GetCityFromPincode("" + pinStr);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // All three city fields are re-enabled on every reply, so a lookup from one tab also
            // unlocks a city locked earlier in another tab. Only the requesting tab's field is
            // locked again, and only when a city is found.
            etcityRetail.setEnabled(true);
            etcityEnter.setEnabled(true);
            etcityFttx.setEnabled(true);
            Log.d("LeadGeneratio ", "response city " + response);
            if (!TextUtils.isEmpty(response)) {
                // Any reply containing "Invalid" or "Error" means no city: the requesting tab's
                // city field is cleared and left editable so the user can type one.
                if (response.contains("Invalid") || (response.contains("Error"))) {
                    // tab is compared with each of the three tab string resources, the same ones
                    // the pincode watchers pass, so exactly one field is touched.
                    if (tab.equalsIgnoreCase(getString(R.string.RETAIL))) {
                        etcityRetail.setText("");
                    }
                    if (tab.equalsIgnoreCase(getString(R.string.ENTERPRISE))) {
                        etcityEnter.setText("");
                    }
                    if (tab.equalsIgnoreCase(getString(R.string.FTTX))) {
                        etcityFttx.setText("");
                    }
                    Toast.makeText(mActivity, "City unavailable", Toast.LENGTH_SHORT).show();
                } else {
                    if (!TextUtils.isEmpty(response)) {
                        if (response != null && response.equalsIgnoreCase(VALIDATION_ERROR)) {
                            responseError = new Gson().fromJson(response, ResponseError.class);
                        } else if (response == null) {
                            Toast.makeText(mActivity, getResources().getString(R.string.unexpcted_error), Toast.LENGTH_SHORT).show();
                        } else if (response != null && response.contains("{\"success\":false")) {
                            Toast.makeText(mActivity, getResources().getString(R.string.unexpcted_error), Toast.LENGTH_SHORT).show();
                        } else {
                            // Gson throws JsonSyntaxException for a body that is not a JSON
                            // object, and nothing here catches it.
                            cityfromPin = new Gson().fromJson(response, CityFromPincode.class);
                            if (cityfromPin != null) {
                                if (tab.equalsIgnoreCase(getString(R.string.RETAIL))) {
                                    etcityRetail.setText(cityfromPin.getPlacename());
                                    etcityRetail.setEnabled(false);
                                }
                                if (tab.equalsIgnoreCase(getString(R.string.ENTERPRISE))) {
                                    etcityEnter.setText(cityfromPin.getPlacename());
                                    etcityEnter.setEnabled(false);
                                }
                                if (tab.equalsIgnoreCase(getString(R.string.FTTX))) {
                                    etcityFttx.setText(cityfromPin.getPlacename());
                                    etcityFttx.setEnabled(false);
                                }
                            } else {
                                Toast.makeText(mActivity, "Connection timeout, Please check internet connection.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(mActivity, "Unable to Connect Backend Service, Please check backend service", Toast.LENGTH_LONG).show();
                    }
                }

            }
        }
    }
}
