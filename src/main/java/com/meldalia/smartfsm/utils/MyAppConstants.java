/*
 * Gathers the app's fixed values: preference keys, service endpoints, HTTP status codes, data
 * labels and feature switches. As interface fields, each is implicitly public, static and final,
 * so code reads them as MyAppConstants.NAME or inherits them by implementing the interface. Most
 * endpoint strings are built once, when the interface is first initialized, by joining BASE_URL
 * and sub_url with a method name.
 */
package com.meldalia.smartfsm.utils;

import java.util.ArrayList;

public interface MyAppConstants {

    String KEY_THEME = "";
    String AGENT_DATA = "";
    // Shared Preferences keys
    String FIRST_LOGIN_CHECK = "logincheck";
    String REFRESH_TOKEN = "refreshtoken";
    String AUTH_RESPONSE = "Auth";
    String AGENT_DETAILS = "Seco_response";
    String ACCESS_TOKEN = "access_token";
    String SAVE_OFFLINE = "SaveOffline";
    String DB_VERSION = "db_version";
    boolean IS_SECO = true;


    /////////////////////  FCM//////////////////////////
    String FCM_TOKEN="fcm_token";


    boolean ENABLE_ENCRYPTION = true;
    boolean ENABLE_SSL = false;

    String CHANNEL_ID = "52";

    String IMEI_1 ="Imei1";
    String IMEI_2 ="Imei2";

    String SIM_SLOT_NAME_1 ="simulation_step";
    String SIM_SLOT_NAME_2 ="simulation_step";
    String SIM_SLOT_NUMBER_1 ="simulation_step";
    String SIM_SLOT_NUMBER_2 ="simulation_step";
    String SIM_VARINT ="simulation_step";

    String SIM_OPERATOR_1 ="simulation_step";
    String SIM_OPERATOR_2 ="simulation_step";
    String SIM_SUPPORTED_COUNT ="simulation_step";
    String NETWORK_OPERATOR_1 ="simulation_step";
    String NETWORK_OPERATOR_2 ="simulation_step";

    String DUAL_SIM_CLASS = "simulation_step";

    String DB_IV = "SmartFSM";

    String BASE_URL = "https://api.fieldsales.example/";
    String sub_url = "SmartFSM/v1/";

    /**
     * Both token URLs end with an empty client_id parameter, so a request built from them must
     * append the id value.
     */
    String Access_Token_URL = "https://api.fieldsales.example/auth/oauth/v2/token?client_id=";
    String Refresh_Token_URL = "https://api.fieldsales.example/auth/oauth/v2/token?client_id=";



    /**
     * Each of these endpoints is built from BASE_URL and sub_url, so changing either one moves
     * every such endpoint at once.
     */
    String URL_AGENT_AUTHENTICATE = BASE_URL + sub_url + "agentAuthenticate";

    String URL_UPDATE_CALL_DETAIL = BASE_URL + sub_url + "updateTaskCallDetail";

    String URL_CHECKVERSION = BASE_URL + sub_url + "checkVersion";

    String URL_AGENT_TASK_DETAILS = BASE_URL + sub_url + "getAgentTaskDetails";
    String URL_AGENT_TASK_DETAIL_BY_TID = BASE_URL + sub_url + "getAgentTaskDetailsByTransactionId";

    String URL_GET_LEAD_NAME = BASE_URL + sub_url + "getLeadName";

    String URL_AGENT_STATISTICS = BASE_URL + sub_url + "getAgentStatistics";

    String URL_UPDATE_LEAD_INFO = BASE_URL + sub_url + "updateLeadInfo";
    String URL_GET_PINCODE = BASE_URL + sub_url + "getPincodeDetails";

    String URL_INSERT_REFFERAL = BASE_URL + sub_url + "insertreferral";

    String URL_VALIDATE = BASE_URL + sub_url + "validateOtp";
    String URL_RESET_OTP = BASE_URL + sub_url + "generateOtp";

    /**
     * These three are complete literals under a different path, so BASE_URL and sub_url do not
     * affect them.
     */
    String URL_GETTASK_DETAIL_PAGINATION = "https://api.fieldsales.example/smartfsm/v2/getdataforfosfreecall";
    String URL_UPDATE_TASK_NEW = "https://api.fieldsales.example/smartfsm/v2/updateforfreecall";
    String URL_GET_RECHARGE_COUNTER = "https://api.fieldsales.example/smartfsm/v2/getreachargecounter";


    String AGENT_CODE = "agent_code";


    // HTTP status codes
    int STATUS_CODE_OK = 200;
    int STATUS_CODE_BAD_REQUEST = 400;
    int STATUS_CODE_UNAUTHORISED = 401;
    int STATUS_CODE_NOT_FOUND = 404;
    int STATUS_CODE_SERVER_ERROR = 500;


    // Other
    String TIMETOREFRESH = "RefreshTime";
    String LASTRECORD = "lastRecord";
    String LIMIT = "LIMIT";
    String OFFSET = "OFFSET";


    String KEY_AGENT_AUTHENTICATE = "55";
    String KEY_AGENT_TASKS = "66";

    String KEY_AGENT_STATS = "77";
    String Program_DATA = "Program";
    String LEADS_DATA = "Leads";
    String INTERESTED_DATA = "Interested";
    String NOT_INTERESTED_DATA = "not_interested";
    String FOLLOW_DATA = "Follow";
    String NR_DATA = "Nr";
    String TOTAL_TASK = "Total";

    boolean isNewFeatureEnabled = false;
    boolean isTnCApplicale = true;
    boolean isFaqApplicale = true;
    boolean isNewDynamicLapIntegrated = true;
    String Disclaimer = "Disclaimer";

    /**
     * These use the Boolean wrapper, so reading them in a condition unboxes them.
     * isHomeDelivEnabled copies isLeadGenerationEnbled when the interface is initialized, so it is
     * true now and follows that switch only when the source is edited.
     */
    Boolean isAddRefEnbled = false;
    Boolean isLeadGenerationEnbled = true;
    Boolean isHomeDelivEnabled = isLeadGenerationEnbled;

    /**
     * The final modifier fixes only the reference: both lists start empty, stay mutable, and their
     * contents are shared by all code in the process.
     */
    ArrayList<String> dDownConctEnterp = new ArrayList<>();

    ArrayList<String> dDownConctRetail = new ArrayList<>();
}
