/*
 * Performs the server calls behind ApplicationService, plus extra lead, referral, pincode,
 * recharge and OAuth token requests. Most methods follow one path: generate a fresh 25-character
 * IV, encrypt the request through getEncryptedMessage, send it with HttpUtils.httpPost along with
 * that IV, then decrypt result[0] using result[1] from the same response. An empty result[0] gives
 * "" (null for the OTP and token methods). If decryption throws, the String methods return the raw
 * result[0] instead. All calls share the static context, which every getInstance call replaces.
 */
package com.meldalia.smartfsm.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meldalia.smartfsm.pojo.AgentTaskByIdResponse;
import com.meldalia.smartfsm.pojo.OfflineData;
import com.meldalia.smartfsm.pojo.ResOTP;
import com.meldalia.smartfsm.utils.AES128Cipher;
import com.meldalia.smartfsm.utils.EncryptionUtils;
import com.meldalia.smartfsm.utils.Utils;

public class SyncServiceSeco extends ApplicationService {
    private static SyncServiceSeco syncService = null;
    private        String          timeStamp;
    /**
     * Static and replaced on each getInstance call, so every later request uses whichever Context
     * was passed most recently.
     */
    private static Context         context;

    private SyncServiceSeco(Context _context) {
        context = _context;
    }

    /**
     * Unlike OfflineService, the context is updated even when the instance already exists.
     */
    public static SyncServiceSeco getInstance(Context _context) {
        context = _context;
        if (syncService == null) {
            syncService = new SyncServiceSeco(context);
        }

        return syncService;
    }

    @Override
    public String getAgentAuth(String request) {
        // A new IV is made per call and handed to httpPost together with the ciphertext produced
        // under it.
        String                       random = AES128Cipher.generateRandomIV(25);

        Utils.printData("URL Auth", "https://api.fsm-host.example/SmartFSM/v1/agentAuthenticate");
        // The request is encrypted once for this log line and again for the post, both times with
        // the same IV.
        System.out.println("Request" + getEncryptedMessage(request, random));
        System.out.println("IV" + random);
        String[] result = HttpUtils.getInstance(context).httpPost("https://api.fsm-host.example/SmartFSM/v1/agentAuthenticate", getEncryptedMessage(request, random), true, random);
        // An empty or null body means no usable response, and the caller gets "" rather than null.
        if (!TextUtils.isEmpty(result[0])) {

            try {

                return EncryptionUtils.getInstance(context).getDecryptedData(result[0], result[1]);
            } catch (Exception e) {
                e.printStackTrace();
                // Falls back to the undecrypted body, so callers may receive text that is not the
                // decrypted JSON.
                return result[0];
            }
        }
        return "";
    }

    @Override
    public String getVersion(String request) {
        String                       random = AES128Cipher.generateRandomIV(25);
        String[] result =HttpUtils.getInstance(context).httpPost("https://api.fsm-host.example/SmartFSM/v1/checkVersion", getEncryptedMessage(request, random), true, random);
        if (!TextUtils.isEmpty(result[0])) {
            try {

                return EncryptionUtils.getInstance(context).getDecryptedData(result[0], result[1]);
            } catch (Exception e) {
                e.printStackTrace();
                return result[0];
            }
        }
        return "";
    }

    @Override
    public String getAgentTasks(String request) {
        String random = AES128Cipher.generateRandomIV(25);
        String[] result = HttpUtils.getInstance(context).httpPost("https://api.fsm-host.example/SmartFSM/v1/getAgentTaskDetails", getEncryptedMessage(request, random), true, random);
        if (!TextUtils.isEmpty(result[0])) {
            try {
                return EncryptionUtils.getInstance(context).getDecryptedData(result[0], result[1]);
            } catch (Exception e) {
                e.printStackTrace();
                return result[0];
            }
        }
        return "";
    }

    @Override
    public String getAgentStatistics(String request) {
        String random = AES128Cipher.generateRandomIV(25);
        String[] result = HttpUtils.getInstance(context).httpPost("https://api.fsm-host.example/SmartFSM/v1/getAgentStatistics", getEncryptedMessage(request, random), true, random);
        if (!TextUtils.isEmpty(result[0])) {
            try {

                return EncryptionUtils.getInstance(context).getDecryptedData(result[0], result[1]);
            } catch (Exception e) {
                e.printStackTrace();

                return result[0];
            }
        }
        return "";
    }

    @Override
    public String updateTaskCallDetail(String request) {
        String random = AES128Cipher.generateRandomIV(25);
        String[] result = HttpUtils.getInstance(context).httpPost("https://api.fsm-host.example/SmartFSM/v1/updateTaskCallDetail", getEncryptedMessage(request, random), true, random);
        if (!TextUtils.isEmpty(result[0])) {
            try {

                return EncryptionUtils.getInstance(context).getDecryptedData(result[0], result[1]);
            } catch (Exception e) {
                e.printStackTrace();

                return result[0];
            }
        }
        return "";
    }

    /**
     * The decrypted JSON is parsed into AgentTaskByIdResponse, but the String is what gets
     * returned. If that parse throws, the catch returns the raw result[0] instead of the decrypted
     * data.
     */
    @Override
    public String getAgentTaskDetailsByTransactionId(String request) {
        String random = AES128Cipher.generateRandomIV(25);
        String[] result = HttpUtils.getInstance(context).httpPost("https://api.fsm-host.example/SmartFSM/v1/getAgentTaskDetailsByTransactionId", getEncryptedMessage(request, random), true, random);
        if (!TextUtils.isEmpty(result[0])) {
            try {
                String data = EncryptionUtils.getInstance(context).getDecryptedData(result[0], result[1]);
                Gson gson = new Gson();

                AgentTaskByIdResponse agentTaskByIdResponse = gson.fromJson(data, AgentTaskByIdResponse.class);
                return data;
            } catch (Exception e) {
                e.printStackTrace();

                return result[0];
            }
        }
        return "";
    }

    /**
     * Wraps the data under the given key with the current time in milliseconds and persists it
     * through OfflineData using the shared context.
     */
    private void saveOfflineData(String key, String data) {
        OfflineData offlineData = new OfflineData();
        offlineData.setKey(key);
        offlineData.setJson(data);
        offlineData.setUpdatedTime(System.currentTimeMillis());
        offlineData.saveOfflineData(context);
    }

    /**
     * Requests an OAuth token with the password grant. The client id and client secret are
     * decrypted from fixed strings at call time and placed in the query along with the state and
     * scope=agent. The username, password and request go through httpPostSeco unencrypted by this
     * class. Returns the raw response body, or null when it is empty.
     */
    public String getLoginAuthentication(String username, String password, String request) {
        String                       grant  = "grant_type=password";
        String SECO_SERVER_URL_AUTH = "https://api.fsm-host.example/auth/oauth/v2/token?client_id=" + EncryptionUtils.getInstance(context).getDecryptedData("JJUGwF0haSbutI6Xodjq/YOHGb3OQO1E49FVToGLbQuBF6i0UkvtShV6aBWkpoXa", "Smart") + "&client_secret=" + EncryptionUtils.getInstance(context).getDecryptedData("Z4YAlBswyyD7vjbfaX4bJ5eIvcCIi+s+iYUagcJdFSxzA7fZ+26p4BEQmvXvS4qI", "Smart") + "&" + grant + "&state=state_test&scope=agent";
        String[] result = HttpUtils.getInstance(context).httpPostSeco(SECO_SERVER_URL_AUTH, request, username, password);
        if (!TextUtils.isEmpty(result[0])) {
            try {
                return result[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Uses the refresh_token grant. The token and agent id are appended to the query exactly as
     * given, and httpPostSeco receives an empty body and empty credentials. Returns the raw body,
     * or null when it is empty.
     */
    public String getNewToken(String refresh_token, String agentId) {
        String                       grant  = "grant_type=refresh_token&refresh_token=" + refresh_token + "&uid=" + agentId;
        String SECO_SERVER_URL_REFRESH = "https://api.fsm-host.example/auth/oauth/v2/token?client_id=" + EncryptionUtils.getInstance(context).getDecryptedData("JJUGwF0haSbutI6Xodjq/YOHGb3OQO1E49FVToGLbQuBF6i0UkvtShV6aBWkpoXa", "Smart") + "&client_secret=" + EncryptionUtils.getInstance(context).getDecryptedData("Z4YAlBswyyD7vjbfaX4bJ5eIvcCIi+s+iYUagcJdFSxzA7fZ+26p4BEQmvXvS4qI", "Smart") + "&" + grant;

        String[] result = HttpUtils.getInstance(context).httpPostSeco(SECO_SERVER_URL_REFRESH, "", "", "");
        if (!TextUtils.isEmpty(result[0])) {
            try {
                return result[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * Logs the plaintext request, then removes every "\n" from the encrypted output so the
     * ciphertext goes out as one line.
     */
    private String getEncryptedMessage(String request, String random) {
        Utils.printData("EncryptedMsg", request);
        return EncryptionUtils.getInstance(context).getEncryptedData(context, request, random).replace("\n", "");
    }

    /**
     * Returns the response unchanged, with no decryption.
     */
    private String getDecryptedMessage(String response) {
        return response;
    }

    /**
     * Issues a plain GET to a public homepage without the encrypted flow and returns element 0 of
     * the httpGet result.
     */
    public String getTimeStamp() {
        return HttpUtils.getInstance(context).httpGet("https://google.com/", false, "")[0];
    }

    /**
     * Parses the decrypted JSON into ResOTP. There is no raw-body fallback here: an empty
     * response, a decryption failure or a parse failure all give null.
     */
    @Override
    public ResOTP resetOTP(String request) {
        String random = AES128Cipher.generateRandomIV(25);
        String[] result = HttpUtils.getInstance(context).httpPost("https://api.fsm-host.example/SmartFSM/v1/generateOtp", getEncryptedMessage(request, random), true, random);
        if (!TextUtils.isEmpty(result[0])) {
            try {
                String data = EncryptionUtils.getInstance(context).getDecryptedData(result[0], result[1]);
                Gson gson = new Gson();

                return gson.fromJson(data, ResOTP.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Follows the same rules as resetOTP: null when the response is empty or when decryption or
     * parsing fails.
     */
    @Override
    public ResOTP validateOTP(String request) {
        String random = AES128Cipher.generateRandomIV(25);
        String[] result = HttpUtils.getInstance(context).httpPost("https://api.fsm-host.example/SmartFSM/v1/validateOtp", getEncryptedMessage(request, random), true, random);
        if (!TextUtils.isEmpty(result[0])) {
            try {
                String data = EncryptionUtils.getInstance(context).getDecryptedData(result[0], result[1]);
                Gson gson = new Gson();
                return gson.fromJson(data, ResOTP.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * The pincode string itself is the request body that gets encrypted, and the decrypted
     * response is written to the debug log.
     */
    public String GetCityFromPincode(String Pincode) {
        String random = AES128Cipher.generateRandomIV(25);
        String[] result = HttpUtils.getInstance(context).httpPost("https://api.fsm-host.example/SmartFSM/v1/getPincodeDetails", getEncryptedMessage(Pincode, random), true, random);
        if (!TextUtils.isEmpty(result[0])) {
            try {
                String data = EncryptionUtils.getInstance(context).getDecryptedData(result[0], result[1]);
                Log.d("GetCityFromPincode", " decrypted response  " + data);

                return data;
            } catch (Exception e) {
                e.printStackTrace();

                return result[0];
            }
        }
        return "";
    }

    /**
     * The leadType string is sent as the whole encrypted body, and the decrypted reply is logged
     * before being returned.
     */
    public String GetDropDown(String leadType) {
        String random = AES128Cipher.generateRandomIV(25);
        String[] result = HttpUtils.getInstance(context).httpPost("https://api.fsm-host.example/SmartFSM/v1/getLeadName", getEncryptedMessage(leadType, random), true, random);
        if (!TextUtils.isEmpty(result[0])) {
            try {
                String data = EncryptionUtils.getInstance(context).getDecryptedData(result[0], result[1]);
                Log.d("GetDropDown", " decrypted response  " + data);

                return data;
            } catch (Exception e) {
                e.printStackTrace();

                return result[0];
            }
        }
        return "";
    }

    /**
     * Whatever String is passed as leadType is encrypted and posted as the full body to the lead
     * update endpoint.
     */
    public String insertNewLead(String leadType) {
        String random = AES128Cipher.generateRandomIV(25);
        String[] result = HttpUtils.getInstance(context).httpPost("https://api.fsm-host.example/SmartFSM/v1/updateLeadInfo", getEncryptedMessage(leadType, random), true, random);
        if (!TextUtils.isEmpty(result[0])) {
            try {
                return EncryptionUtils.getInstance(context).getDecryptedData(result[0], result[1]);


            } catch (Exception e) {
                e.printStackTrace();

                return result[0];
            }
        }
        return "";
    }

    /**
     * The referral body is logged in plaintext before it is encrypted.
     */
    public String addReferral(String referral) {
        Log.d("addReferral", "unEncrypted body  " + referral);
        String random = AES128Cipher.generateRandomIV(25);
        String[] result = HttpUtils.getInstance(context).httpPost("https://api.fsm-host.example/SmartFSM/v1/insertreferral", getEncryptedMessage(referral, random), true, random);
        if (!TextUtils.isEmpty(result[0])) {
            try {
                return EncryptionUtils.getInstance(context).getDecryptedData(result[0], result[1]);

            } catch (Exception e) {
                e.printStackTrace();

                return result[0];
            }
        }
        return "";
    }

    /**
     * Uses a v2 endpoint and logs the plaintext request together with its IV at error level before
     * posting.
     */
    @Override
    public String getAgentTasksPagination(String request) {
        String random = AES128Cipher.generateRandomIV(25);
        Log.e("Get free",request+"randomiv"+random);
        String[] result = HttpUtils.getInstance(context).httpPost("https://api.fsm-host.example/smartfsm/v2/getdataforfosfreecall", getEncryptedMessage(request, random), true, random);
        if (!TextUtils.isEmpty(result[0])) {
            try {

                return EncryptionUtils.getInstance(context).getDecryptedData(result[0], result[1]);
            } catch (Exception e) {
                e.printStackTrace();
                return result[0];
            }
        }
        return "";

    }

    /**
     * v2 counterpart of updateTaskCallDetail, with the same encrypt, post and decrypt steps and
     * the same "" and raw-body fallbacks.
     */
    public String updateTaskCallDetailNew(String request) {
        String random = AES128Cipher.generateRandomIV(25);
        String[] result = HttpUtils.getInstance(context).httpPost("https://api.fsm-host.example/smartfsm/v2/updateforfreecall",
                getEncryptedMessage(request, random), true, random);
        if (!TextUtils.isEmpty(result[0])) {
            try {

                return EncryptionUtils.getInstance(context).getDecryptedData(result[0], result[1]);
            } catch (Exception e) {
                e.printStackTrace();

                return result[0];
            }
        }
        return "";
    }

    /**
     * Same flow against the recharge counter endpoint. Returns the decrypted String, "" on an
     * empty response, or the raw body if decryption fails.
     */
    public String getRechargeCounter(String request) {
        String random = AES128Cipher.generateRandomIV(25);
        String[] result = HttpUtils.getInstance(context).httpPost("https://api.fsm-host.example/smartfsm/v2/getreachargecounter", getEncryptedMessage(request, random), true, random);
        if (!TextUtils.isEmpty(result[0])) {
            try {

                   return  EncryptionUtils.getInstance(context).getDecryptedData(result[0], result[1]);
            } catch (Exception e) {
                e.printStackTrace();

                return result[0];
            }
        }
        return "";
    }

}
