/*
 * Drives each SyncServiceSeco call against the FsmServer started in setUp and checks the JSON
 * replies, mostly after parsing them with Gson. The login helper stores the grant reply and the
 * access token in BMJSharedPrefUtils, so calls made after it carry a valid session. Calls made
 * before login, or after the token has been rotated, come back as VALIDATION_ERROR. The page
 * helper builds paginated task requests, ids reduces task lists to their ids, and outcome posts a
 * call result; one test chains these to show an update moving a task between groups. The last test
 * checks EncryptionUtils and AES128Cipher without the server.
 */
package com.meldalia.smartfsm.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldalia.smartfsm.TestSupport;
import com.meldalia.smartfsm.pojo.AddRefRequest;
import com.meldalia.smartfsm.pojo.AgentAuthRequest;
import com.meldalia.smartfsm.pojo.AgentAuthResponse;
import com.meldalia.smartfsm.pojo.AgentStatsRequest;
import com.meldalia.smartfsm.pojo.AgentStatsResponse;
import com.meldalia.smartfsm.pojo.AgentTaskByIdRequest;
import com.meldalia.smartfsm.pojo.AgentTaskByIdResponse;
import com.meldalia.smartfsm.pojo.AgentTaskRequest;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;
import com.meldalia.smartfsm.pojo.CityFromPincode;
import com.meldalia.smartfsm.pojo.Counter;
import com.meldalia.smartfsm.pojo.ExposeTaskResponse;
import com.meldalia.smartfsm.pojo.LeadDropDown;
import com.meldalia.smartfsm.pojo.NewLeadRequest;
import com.meldalia.smartfsm.pojo.RechargeCounterResponse;
import com.meldalia.smartfsm.pojo.ResponseAgentTaskNewData;
import com.meldalia.smartfsm.pojo.SeCoAuthResponse;
import com.meldalia.smartfsm.pojo.UpdateTaskCallDetailRequest;
import com.meldalia.smartfsm.pojo.UpdateTaskCallDetailResponse;
import com.meldalia.smartfsm.stubs.FsmServer;
import com.meldalia.smartfsm.utils.AES128Cipher;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;
import com.meldalia.smartfsm.utils.EncryptionUtils;
import com.meldalia.smartfsm.utils.MyAppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Every SyncServiceSeco call, through HttpUtils and EncryptionUtils, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceSecoTest {
    /**
     * Exact body returned for a request without a usable access token. Tests compare the whole
     * string, so its tabs and spacing must match the reply character for character.
     */
    private static final String VALIDATION_ERROR = "{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}";
    private final Gson gson = new Gson();
    private Context context;
    private SyncServiceSeco seco;

    @Before
    public void setUp() throws Exception {
        FsmServer.ensureStarted();
        FsmServer.reset();
        // Singletons are reset before getInstance, so seco is built for this test's context rather
        // than reused from an earlier test.
        TestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
        seco = SyncServiceSeco.getInstance(context);
    }

    /** The password grant; the reply is kept as the app keeps it, for the calls that follow. */
    private SeCoAuthResponse login(String agentCode, String password) {
        String reply = seco.getLoginAuthentication(agentCode, password, "");
        SeCoAuthResponse token = gson.fromJson(reply, SeCoAuthResponse.class);
        if (token.getAccessToken() != null) {
            BMJSharedPrefUtils.getInstance(context).saveStringPrefernce(MyAppConstants.AGENT_DETAILS, reply);
            BMJSharedPrefUtils.getInstance(context).saveStringPrefernce(MyAppConstants.ACCESS_TOKEN, token.getAccessToken());
        }
        return token;
    }

    /**
     * pageSize carries the id of the last task already seen, not a count. "" asks for the first
     * page, and the fifth id of a page asks for the tasks after it. A null program leaves the
     * filter unset.
     */
    private ExposeTaskResponse page(String lastId, String program) {
        AgentTaskRequest request = new AgentTaskRequest();
        request.setAgentCode("1001");
        request.setOffset("0");
        request.setPageSize(lastId);
        request.setProgramName(program);
        return gson.fromJson(seco.getAgentTasksPagination(gson.toJson(request)), ResponseAgentTaskNewData.class).exposeTaskResponse;
    }

    private static List<String> ids(List<AgentTaskResponseNew> tasks) {
        List<String> ids = new ArrayList<>();
        for (AgentTaskResponseNew t : tasks) ids.add(t.getId());
        return ids;
    }

    /**
     * Posts one result for agent 1001 with a fixed duration of 42 and returns the raw reply, so
     * callers can either parse it or search it for an error text.
     */
    private String outcome(String taskId, String status, String subStatus, String callStatus) {
        UpdateTaskCallDetailRequest request = new UpdateTaskCallDetailRequest();
        request.setTransactionId(taskId);
        request.setAgentCode("1001");
        request.setCallBackStatus(status);
        request.setCallBackSubStatus(subStatus);
        request.setCallStatus(callStatus);
        request.setCallDuration("42");
        return seco.updateTaskCallDetailNew(gson.toJson(request));
    }

    @Test
    public void loginGivesTokenThenAgentDetails() {
        // A call made before any login still goes out, and the server refuses it.
        AgentStatsRequest stats = new AgentStatsRequest();
        stats.setAgentCode("1001");
        assertEquals(VALIDATION_ERROR, seco.getAgentStatistics(gson.toJson(stats)));

        // A wrong password gives a reply with no access token, and login stores nothing for it.
        // The right one then stores the token used by every call below.
        assertNull(login("1001", "wrong").getAccessToken());
        SeCoAuthResponse token = login("1001", "Asha@1001");
        assertEquals("1001", token.getAssociate().getAgentCode());
        // expiresIn is held as a string in the response object, so it is parsed before being
        // compared.
        assertEquals(3600, Integer.parseInt(token.getExpiresIn()));

        AgentAuthRequest request = new AgentAuthRequest();
        request.setAgentCode("1001");
        // The reply bundles the agent's profile, the application parameters and the call statuses;
        // only the first element of each list is checked.
        AgentAuthResponse auth = gson.fromJson(seco.getAgentAuth(gson.toJson(request)), AgentAuthResponse.class);
        assertEquals(200, auth.getStatusCode());
        assertEquals("9876500001", auth.getAgentAuthBean().get(0).getMobileNumber());
        assertEquals("SMART_FSM_APP_START_TIME", auth.getApplicationParams().get(0).getParamName());
        assertFalse(auth.getCallDataListArrayList().get(0).getCallBackStatus().isEmpty());
    }

    @Test
    public void tasksComePagedGroupedAndFiltered() {
        login("1001", "Asha@1001");
        ExposeTaskResponse first = page("", null);
        // The first page has five new tasks. The other groups arrive with it (2 callbacks, 3
        // interested, 2 not reachable), and the second page's callback list is empty.
        assertEquals(5, first.getNewTask().getNewTask().size());
        assertEquals(2, first.getCallback().getCallBackTask().size());
        assertEquals(3, first.getInterestedTask().getInterestedTask().size());
        assertEquals(2, first.notReachableTask.getNotReachableTask().size());

        List<String> firstIds = ids(first.getNewTask().getNewTask());
        // Asking after the fifth id returns the remaining three new tasks, none repeated from page
        // one. Asking after the last of those gives the "No Records Found" error, not an empty
        // list.
        ExposeTaskResponse second = page(firstIds.get(4), null);
        List<String> secondIds = ids(second.getNewTask().getNewTask());
        assertEquals(3, secondIds.size());
        assertFalse(firstIds.contains(secondIds.get(0)));
        assertTrue(second.getCallback().getCallBackTask().isEmpty());
        assertEquals("No Records Found", page(secondIds.get(2), null).getNewTask().getError());

        // Each new task returned for MNP must carry that event name; an empty page would also pass
        // this loop.
        for (AgentTaskResponseNew t : page("0", "MNP").getNewTask().getNewTask()) {
            assertEquals("MNP", t.getEventName());
        }
    }

    @Test
    public void callOutcomeMovesTaskAndCounts() {
        login("1001", "Asha@1001");
        String taskId = page("", null).getNewTask().getNewTask().get(0).getId();
        // The first new task is marked Interested; statusCode is a string here, so it is compared
        // with "200".
        UpdateTaskCallDetailResponse reply = gson.fromJson(outcome(taskId, "Interested", "Recharge done", "2"), UpdateTaskCallDetailResponse.class);
        assertEquals("200", reply.getStatusCode());

        // Re-reading the first page shows the task has left the new group and joined the
        // interested group. The lookup by transaction id agrees.
        ExposeTaskResponse after = page("", null);
        assertFalse(ids(after.getNewTask().getNewTask()).contains(taskId));
        assertTrue(ids(after.getInterestedTask().getInterestedTask()).contains(taskId));
        AgentTaskByIdRequest byId = new AgentTaskByIdRequest();
        byId.setTransactionId(taskId);
        AgentTaskByIdResponse task = gson.fromJson(seco.getAgentTaskDetailsByTransactionId(gson.toJson(byId)), AgentTaskByIdResponse.class);
        assertEquals("Interested", task.getAgentTaskAllocation().get(0).getCallBackStatus());

        AgentStatsRequest stats = new AgentStatsRequest();
        stats.setAgentCode("1001");
        AgentStatsResponse counts = gson.fromJson(seco.getAgentStatistics(gson.toJson(stats)), AgentStatsResponse.class);
        // Totals as the server reports them after this update: 16 allocated and 5 complete. The
        // recharge counter shows 2 done for the Recharge program.
        assertEquals(16, counts.getTotalAllocation());
        assertEquals(5, counts.getCompleteCount());
        Counter recharge = gson.fromJson(seco.getRechargeCounter("{\"agentId\":\"1001\"}"), RechargeCounterResponse.class).getCounter().get(0);
        assertEquals("Recharge", recharge.getProgram());
        assertEquals("2", recharge.getRechargeDone());

        // An unknown transaction id is not an HTTP failure; the reply string carries the error "No
        // Task Updated".
        assertTrue(outcome("999999", "Interested", "", "2").contains("\"error\":\"No Task Updated\""));
    }

    @Test
    public void otpIsSentAndOnlyTheRightOneValidates() {
        login("1001", "Asha@1001");
        String mobile = "9812300011";
        // resetOTP and validateOTP return parsed objects rather than strings, unlike most calls
        // here.
        assertEquals("200", seco.resetOTP("{\"ChannelId\":\"52\",\"mobileNumber\":\"" + mobile
                + "\",\"agentCode\":\"1001\",\"checkInDb\":\"false\",\"otpType\":\"3\"}").getStatusCode());
        // Reads back the code the server issued for this number, so validation can use it
        // directly.
        String otp = FsmServer.lastOtp(mobile);
        // wrong always differs from otp: if the issued code is 000000, 111111 is used instead.
        // This way the failure assertion can't pass by chance.
        String wrong = otp.equals("000000") ? "111111" : "000000";
        assertEquals("Failed to validate", seco.validateOTP("{\"mobileNumber\":\"" + mobile + "\",\"otpToValidate\":\"" + wrong + "\"}").getError());
        assertEquals("200", seco.validateOTP("{\"mobileNumber\":\"" + mobile + "\",\"otpToValidate\":\"" + otp + "\"}").getStatusCode());
    }

    @Test
    public void leadFormLookupsAndSubmissions() {
        login("1001", "Asha@1001");
        // 411001 resolves to Pune; an unknown pincode gives a reply containing "Invalid" in place
        // of a place.
        assertEquals("Pune", gson.fromJson(seco.GetCityFromPincode("{\"pincode\":\"411001\"}"), CityFromPincode.class).getPlacename());
        assertTrue(seco.GetCityFromPincode("{\"pincode\":\"999999\"}").contains("Invalid"));
        // The body has an unquoted key and is sent as is. The reply is a JSON array, read through
        // a TypeToken, whose first and last entries have type ids 1 and 2.
        List<LeadDropDown> dropDowns = gson.fromJson(seco.GetDropDown("{leadtype:1}"), new TypeToken<List<LeadDropDown>>() { }.getType());
        assertEquals("1", dropDowns.get(0).getTypeId());
        assertEquals("2", dropDowns.get(dropDowns.size() - 1).getTypeId());

        NewLeadRequest lead = new NewLeadRequest();
        lead.setLeadName("Kiran Desai");
        lead.setLeadMobileNumber("9811100001");
        // A lead with only a name and a mobile number is refused with "Fill the required details".
        // Adding the pincode is enough for status 200. The referral below follows the same
        // pattern, with its first lead's number as the missing field.
        assertTrue(seco.insertNewLead(gson.toJson(lead)).contains("Fill the required details"));
        lead.setLeadPincode("411001");
        assertTrue(seco.insertNewLead(gson.toJson(lead)).contains("\"statusCode\":200"));

        AddRefRequest referral = new AddRefRequest();
        referral.setLead1Name("Kiran Desai");
        assertTrue(seco.addReferral(gson.toJson(referral)).contains("Fill the required details"));
        referral.setLead1Number("9811100001");
        assertTrue(seco.addReferral(gson.toJson(referral)).contains("\"statusCode\":200"));
    }

    @Test
    public void refreshReplacesTokenAndRefusesTheOldOnes() {
        SeCoAuthResponse old = login("1001", "Asha@1001");
        // Refreshing with the old refresh token returns a different access token. The stored
        // ACCESS_TOKEN is still the old one, so the next call is refused.
        SeCoAuthResponse fresh = gson.fromJson(seco.getNewToken(old.getRefreshToken(), "1001"), SeCoAuthResponse.class);
        assertNotEquals(old.getAccessToken(), fresh.getAccessToken());
        AgentStatsRequest stats = new AgentStatsRequest();
        stats.setAgentCode("1001");
        assertEquals(VALIDATION_ERROR, seco.getAgentStatistics(gson.toJson(stats)));
        // The old refresh token can't be used a second time.
        assertTrue(seco.getNewToken(old.getRefreshToken(), "1001").contains("{\"success\":false"));

        // Storing the fresh token, as login would, makes the same statistics call succeed.
        BMJSharedPrefUtils.getInstance(context).saveStringPrefernce(MyAppConstants.ACCESS_TOKEN, fresh.getAccessToken());
        assertEquals(200, gson.fromJson(seco.getAgentStatistics(gson.toJson(stats)), AgentStatsResponse.class).getStatusCode());
    }

    @Test
    public void dbFieldsRoundTripAndBadInputGivesEmpty() throws Exception {
        // No server is needed here. The DB encryption must change the value and decrypt back with
        // the same DB_IV. An empty string round-trips to empty, and getDecryptedData with a null
        // second argument returns "" rather than throwing.
        EncryptionUtils crypto = EncryptionUtils.getInstance(context);
        String stored = crypto.getEncryptedDataDB(context, "9812300001", MyAppConstants.DB_IV);
        assertNotEquals("9812300001", stored);
        assertEquals("9812300001", crypto.getDecryptedDataDB(stored, MyAppConstants.DB_IV));
        assertEquals("", crypto.getDecryptedDataDB(crypto.getEncryptedDataDB(context, "", MyAppConstants.DB_IV), MyAppConstants.DB_IV));
        assertEquals("", crypto.getDecryptedData(stored, null));

        // A cipher used with a long key and IV, then with short ones, encrypts as a new one does.
        AES128Cipher reused = new AES128Cipher();
        // The result is discarded; only the cipher's state after this call matters. Both key and
        // IV are 19 characters, longer than AES-128's 16 bytes, so the later short-key result must
        // carry nothing over from them.
        reused.encrypt("9812300001", "0123456789abcdefXYZ", "0123456789abcdefXYZ");
        assertEquals(new AES128Cipher().encrypt("9812300001", "short", "iv"), reused.encrypt("9812300001", "short", "iv"));
    }
}
