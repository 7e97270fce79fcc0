// Stand-in for the SmartFSM service behind https://api.fsm-host.example (see the class comment).
package com.meldalia.smartfsm.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldalia.smartfsm.pojo.AddRefRequest;
import com.meldalia.smartfsm.pojo.AgentAuthBean;
import com.meldalia.smartfsm.pojo.AgentAuthRequest;
import com.meldalia.smartfsm.pojo.AgentAuthResponse;
import com.meldalia.smartfsm.pojo.AgentLapPrograms;
import com.meldalia.smartfsm.pojo.AgentStatsRequest;
import com.meldalia.smartfsm.pojo.AgentStatsResponse;
import com.meldalia.smartfsm.pojo.AgentTaskByIdRequest;
import com.meldalia.smartfsm.pojo.AgentTaskRequest;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;
import com.meldalia.smartfsm.pojo.ApplicationParams;
import com.meldalia.smartfsm.pojo.CallBackClass;
import com.meldalia.smartfsm.pojo.CityFromPincode;
import com.meldalia.smartfsm.pojo.CompleteTask;
import com.meldalia.smartfsm.pojo.Counter;
import com.meldalia.smartfsm.pojo.ExposeTaskResponse;
import com.meldalia.smartfsm.pojo.InterestedTask;
import com.meldalia.smartfsm.pojo.LeadDropDown;
import com.meldalia.smartfsm.pojo.NewLeadRequest;
import com.meldalia.smartfsm.pojo.NewTask;
import com.meldalia.smartfsm.pojo.NotInterestedTask;
import com.meldalia.smartfsm.pojo.NotReachableTask;
import com.meldalia.smartfsm.pojo.RechargeCounterResponse;
import com.meldalia.smartfsm.pojo.ResOTP;
import com.meldalia.smartfsm.pojo.ResponseAgentTaskNewData;
import com.meldalia.smartfsm.pojo.ResponseVersionCheck;
import com.meldalia.smartfsm.pojo.SeCoAuthResponse;
import com.meldalia.smartfsm.pojo.UpdateTaskCallDetailRequest;
import com.meldalia.smartfsm.pojo.UpdateTaskCallDetailResponse;
import com.meldalia.smartfsm.pojo.UpdateTaskCallDetailResponseNew;
import com.meldalia.smartfsm.pojo.UpdateTaskResponse;
import com.meldalia.smartfsm.pojo.programsNameAssigned;

import java.io.FileReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the SmartFSM service behind api.fsm-host.example: the OAuth token endpoint and
 * the /SmartFSM/v1 and /smartfsm/v2 calls of network/SyncServiceSeco, over its own data
 * (stubs/fsm-data.json) and the state the app's calls build up. Replies are plain JSON here;
 * FsmServer does the transport (TLS, token headers, encryption).
 */
final class FsmBackend {
    /** The error bodies the app's callers compare with, character for character. */
    static final String VALIDATION_ERROR = error("0", "invalid_request", "Validation error");
    private static final String FILL_DETAILS = "{\"agentTaskAllocation\":[],\"error\":\"Fill the required details\",\"statusCode\":400}";
    private static final String NOT_ALLOWED = "{\"updateFosFreebean\":null,\"error\":\"Application is not allow to access at this time!\",\"statusCode\":201,\"updateTaskResponse\":null}";
    private static final String NO_TASK_UPDATED = "{\"updateFosFreebean\":null,\"error\":\"No Task Updated\",\"statusCode\":200,\"updateTaskResponse\":{\"callUpdateStatus\":-1,\"ackId\":null,\"errdes\":null,\"status\":null,\"timestamp\":null}}";
    static final String OTP = "fsm.otp.";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private Data data;
    /** Access token -> session; a refresh replaces the session. */
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<NewLeadRequest> leads = new ArrayList<>();
    private final List<AddRefRequest> referrals = new ArrayList<>();

    /** The data file, as Gson reads it into the app's own classes. */
    static final class Data {
        int pageSize;
        String expiresIn;
        String latestVersion;
        List<Agent> agents;
        AgentAuthResponse settings;
        List<AgentTaskResponseNew> tasks;
        List<LeadDropDown> leadDropDowns;
        List<CityFromPincode> pincodes;
    }

    static final class Agent {
        String password;
        AgentAuthBean bean;
    }

    private static final class Session {
        String agentCode;
        String refreshToken;
        long expires;
    }

    FsmBackend(String dataFile) throws Exception {
        try (Reader in = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, Data.class);
        }
    }

    static String error(String code, String reason, String details) {
        return "{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"" + code + "\",\t\t\"reason\":\"" + reason
                + "\",\t\t\"details\":\"" + details + "\"\t}]}";
    }

    // ---- OAuth ----

    /** The password grant (username/password headers) or the refresh grant (in the query). */
    synchronized String token(String query, String username, String password) {
        Map<String, String> q = new HashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        if ("password".equals(q.get("grant_type"))) {
            Agent agent = agent(username);
            if (agent == null || !agent.password.equals(password)) {
                return error("RIL4G_T_SECO_7001", "invalid_grant", "Invalid Credentials");
            }
            return newSession(agent.bean.getAgentCode());
        }
        if ("refresh_token".equals(q.get("grant_type"))) {
            for (Map.Entry<String, Session> e : sessions.entrySet()) {
                Session s = e.getValue();
                if (s.refreshToken.equals(q.get("refresh_token")) && s.agentCode.equals(q.get("uid"))) {
                    sessions.remove(e.getKey());
                    return newSession(s.agentCode);
                }
            }
        }
        return error("RIL4G_T_SECO_7021", "invalid_request", "Invalid Request");
    }

    private String newSession(String agentCode) {
        Session s = new Session();
        s.agentCode = agentCode;
        s.refreshToken = UUID.randomUUID().toString();
        s.expires = System.currentTimeMillis() + Long.parseLong(data.expiresIn) * 1000;
        String accessToken = UUID.randomUUID().toString();
        sessions.put(accessToken, s);
        SeCoAuthResponse reply = new SeCoAuthResponse();
        reply.setAccessToken(accessToken);
        reply.setRefreshToken(s.refreshToken);
        reply.setExpiresIn(data.expiresIn);
        reply.setAssociate(new SeCoAuthResponse.Associate(agentCode));
        return gson.toJson(reply);
    }

    /** The agent a live access token belongs to, or null. */
    synchronized String agentFor(String accessToken) {
        Session s = sessions.get(accessToken);
        return s != null && s.expires > System.currentTimeMillis() ? s.agentCode : null;
    }

    // ---- the service calls ----

    /** name: the last part of the path, lower case; agentCode: the caller, checked by FsmServer. */
    synchronized String call(String name, String agentCode, String body) {
        switch (name) {
            case "agentauthenticate": return agentAuthenticate(agentCode, gson.fromJson(body, AgentAuthRequest.class));
            case "checkversion": return checkVersion(JsonParser.parseString(body).getAsJsonObject());
            case "getagenttaskdetails": return agentTasks(agentCode, gson.fromJson(body, AgentTaskRequest.class));
            case "getagentstatistics": return statistics(agentCode, gson.fromJson(body, AgentStatsRequest.class));
            case "getagenttaskdetailsbytransactionid": return taskById(agentCode, gson.fromJson(body, AgentTaskByIdRequest.class));
            case "generateotp": return generateOtp(JsonParser.parseString(body).getAsJsonObject());
            case "validateotp": return validateOtp(JsonParser.parseString(body).getAsJsonObject());
            case "getpincodedetails": return pincode(JsonParser.parseString(body).getAsJsonObject().get("pincode").getAsString());
            case "getleadname": return dropDowns(JsonParser.parseString(body).getAsJsonObject().get("leadtype").getAsString());
            case "updateleadinfo": return newLead(gson.fromJson(body, NewLeadRequest.class));
            case "insertreferral": return referral(gson.fromJson(body, AddRefRequest.class));
            case "getdataforfosfreecall": return tasksPage(agentCode, gson.fromJson(body, AgentTaskRequest.class));
            case "updatetaskcalldetail":
            case "updateforfreecall": return callOutcome(agentCode, gson.fromJson(body, UpdateTaskCallDetailRequest.class));
            case "getreachargecounter": return rechargeCounter(agentCode, JsonParser.parseString(body).getAsJsonObject().get("agentId").getAsString());
            default: return null;
        }
    }

    private String agentAuthenticate(String agentCode, AgentAuthRequest request) {
        if (!agentCode.equals(request.getAgentCode())) return VALIDATION_ERROR;
        AgentAuthResponse reply = data.settings;
        ArrayList<AgentAuthBean> beans = new ArrayList<>();
        beans.add(agent(agentCode).bean);
        reply.setAgentAuthBean(beans);
        reply.setStatusCode(200);
        reply.setError("");
        return gson.toJson(reply);
    }

    private String checkVersion(JsonObject request) {
        ResponseVersionCheck reply = new ResponseVersionCheck();
        reply.setStatusCode("200");
        reply.setLatestVersion(data.latestVersion);
        reply.setUpdateRequired(!data.latestVersion.equals(request.get("appVersion").getAsString()));
        return gson.toJson(reply);
    }

    /** The legacy v1 list: every task of the agent, as an allocation. */
    private String agentTasks(String agentCode, AgentTaskRequest request) {
        if (!agentCode.equals(request.getAgentCode())) return VALIDATION_ERROR;
        JsonArray list = new JsonArray();
        for (AgentTaskResponseNew t : tasksOf(agentCode, null)) list.add(allocation(t));
        JsonObject reply = status(200, "");
        reply.add("agentTaskAllocation", list);
        reply.addProperty("totalAllocations", String.valueOf(list.size()));
        return reply.toString();
    }

    private String taskById(String agentCode, AgentTaskByIdRequest request) {
        AgentTaskResponseNew task = task(agentCode, request.getTransactionId());
        JsonObject reply = status(task == null ? 400 : 200, task == null ? "ID not available" : "");
        JsonArray list = new JsonArray();
        if (task != null) list.add(allocation(task));
        reply.add("agentTaskAllocation", list);
        return reply.toString();
    }

    /** A task in the shape of AgentTaskAllocation: the same keys, plus transactionId and agentCode. */
    private JsonObject allocation(AgentTaskResponseNew t) {
        JsonObject o = gson.toJsonTree(t).getAsJsonObject();
        o.addProperty("transactionId", Long.parseLong(t.getId()));
        o.addProperty("agentCode", t.getAssignedAgentCode());
        return o;
    }

    private String statistics(String agentCode, AgentStatsRequest request) {
        if (!agentCode.equals(request.getAgentCode())) return VALIDATION_ERROR;
        AgentAuthBean bean = agent(agentCode).bean;
        int all = 0, fresh = 0, complete = 0;
        for (AgentTaskResponseNew t : tasksOf(agentCode, null)) {
            all++;
            if (state(t).equals("new")) fresh++;
            if (t.getCallStatusNew().equals("2")) complete++;
        }
        AgentStatsResponse reply = new AgentStatsResponse();
        reply.setStatusCode(200);
        reply.setError("");
        reply.setAgentCode(agentCode);
        reply.setAgentFirstName(bean.getAgentFirstName());
        reply.setAgentLastName(bean.getAgentLastName());
        reply.setTotalCount(all);
        reply.setTotalAllocation(all);
        reply.setNewCount(fresh);
        reply.setCompleteCount(complete);
        reply.setPendingCount(all - complete);
        return gson.toJson(reply);
    }

    /** An OTP for a valid mobile number, kept (as an SMS would carry it) for FsmServer.lastOtp. */
    private String generateOtp(JsonObject request) {
        String mobile = request.get("mobileNumber").getAsString();
        boolean registered = false;
        for (Agent a : data.agents) registered |= a.bean.getMobileNumber().equals(mobile);
        if (!mobile.matches("[6-9][0-9]{9}")) return otpReply("400", "Invalid mobile number");
        if ("true".equals(request.get("checkInDb").getAsString()) && !registered) {
            return otpReply("400", "Mobile number not registered");
        }
        System.setProperty(OTP + mobile, String.format("%06d", random.nextInt(1000000)));
        return otpReply("200", "");
    }

    private String validateOtp(JsonObject request) {
        String key = OTP + request.get("mobileNumber").getAsString();
        if (!request.get("otpToValidate").getAsString().equals(System.getProperty(key))) {
            return otpReply("400", "Failed to validate");
        }
        System.clearProperty(key);
        return otpReply("200", "");
    }

    private String otpReply(String statusCode, String error) {
        ResOTP reply = new ResOTP();
        reply.setStatusCode(statusCode);
        reply.setError(error);
        return gson.toJson(reply);
    }

    private String pincode(String pincode) {
        for (CityFromPincode c : data.pincodes) {
            if (c.getPincodeid().equals(pincode)) return gson.toJson(c);
        }
        return "{\"error\":\"Invalid Pincode\"}";
    }

    private String dropDowns(String leadType) {
        List<LeadDropDown> list = new ArrayList<>();
        for (LeadDropDown d : data.leadDropDowns) {
            if (d.getLeadTypeID().equals(leadType)) list.add(d);
        }
        return gson.toJson(list);
    }

    private String newLead(NewLeadRequest lead) {
        if (empty(lead.getLeadName()) || empty(lead.getLeadMobileNumber()) || empty(lead.getLeadPincode())) {
            return FILL_DETAILS;
        }
        leads.add(lead);
        JsonObject reply = status(200, "");
        reply.addProperty("leadId", String.valueOf(leads.size()));
        return reply.toString();
    }

    private String referral(AddRefRequest referral) {
        if (empty(referral.getLead1Name()) || empty(referral.getLead1Number())) return FILL_DETAILS;
        referrals.add(referral);
        JsonObject reply = status(200, "");
        reply.addProperty("referralId", String.valueOf(referrals.size()));
        return reply.toString();
    }

    /**
     * One page of the agent's tasks, grouped by state. pageSize carries the id of the last new
     * task the app holds: the next page starts after it, and only the first page carries the
     * other states. A program filter gets all its tasks at once.
     */
    private String tasksPage(String agentCode, AgentTaskRequest request) {
        if (!agentCode.equals(request.getAgentCode())) return VALIDATION_ERROR;
        ResponseAgentTaskNewData reply = new ResponseAgentTaskNewData();
        ExposeTaskResponse groups = new ExposeTaskResponse();
        reply.exposeTaskResponse = groups;
        if (!workingHours()) {
            reply.setError("Application is not allow to access at this time!");
            reply.setTotalAssignment("0");
            NewTask none = new NewTask();
            none.setError(reply.getError());
            groups.setNewTask(none);
            return gson.toJson(reply);
        }
        String program = empty(request.getProgramName()) ? null : request.getProgramName();
        String after = request.getPageSize();
        boolean first = program != null || empty(after) || after.equals("0");
        List<AgentTaskResponseNew> mine = tasksOf(agentCode, program);
        ArrayList<AgentTaskResponseNew> fresh = new ArrayList<>();
        CallBackClass callback = new CallBackClass();
        callback.setCallBackTask(new ArrayList<>());
        InterestedTask interested = new InterestedTask();
        interested.setInterestedTask(new ArrayList<>());
        NotInterestedTask notInterested = new NotInterestedTask();
        notInterested.setNotInterestedTask(new ArrayList<>());
        NotReachableTask notReachable = new NotReachableTask();
        notReachable.setNotReachableTask(new ArrayList<>());
        CompleteTask complete = new CompleteTask();
        complete.setCompleteTask(new ArrayList<>());
        for (AgentTaskResponseNew t : mine) {
            String state = state(t);
            if (state.equals("new")) {
                if ((first || Long.parseLong(t.getId()) > Long.parseLong(after))
                        && (program != null || fresh.size() < data.pageSize)) fresh.add(t);
            } else if (first) {
                (state.equals("callback") ? callback.callBackTask : state.equals("interested") ? interested.interestedTask
                        : state.equals("notInterested") ? notInterested.notInterestedTask
                        : state.equals("notReachable") ? notReachable.notReachableTask : complete.completeTask).add(t);
            }
        }
        NewTask newTask = new NewTask();
        newTask.setError(fresh.isEmpty() ? "No Records Found" : "");
        newTask.setNewTask(fresh.isEmpty() ? null : fresh);
        programsNameAssigned programs = new programsNameAssigned();
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (AgentTaskResponseNew t : tasksOf(agentCode, null)) names.add(t.getEventName());
        programs.setError("");
        programs.setProgramsNameAssigned(new ArrayList<>(names));
        groups.setNewTask(newTask);
        groups.setCallback(callback);
        groups.setInterestedTask(interested);
        groups.setNotInterestedTask(notInterested);
        groups.notReachableTask = notReachable;
        groups.setCompleteTask(complete);
        groups.setProgramsNameAssigned(programs);
        reply.setError("");
        reply.setTotalAssignment(String.valueOf(mine.size()));
        return gson.toJson(reply);
    }

    /** Records a call outcome: the task takes the new call status, so it moves to that state. */
    private String callOutcome(String agentCode, UpdateTaskCallDetailRequest request) {
        if (!workingHours()) return NOT_ALLOWED;
        AgentTaskResponseNew t = task(agentCode, request.getTransactionId());
        if (t == null) return NO_TASK_UPDATED;
        t.setCallStatus(request.getCallStatus());
        t.setCallStatusNew(request.getCallStatus());
        t.setCallBackStatus(request.getCallBackStatus());
        t.setCallBackSubStatus(request.getCallBackSubStatus());
        t.setCallBackDateTime(request.getCallBackDateTime());
        t.setCallDateTime(request.getCallDateTime());
        t.setCallDuration(request.getCallDuration());
        t.setComments(request.getCallComments());
        t.setModificationDate(new SimpleDateFormat("MMM dd,yyyy").format(new Date()));
        UpdateTaskResponse ack = new UpdateTaskResponse();
        ack.setStatus("SUCCESS");
        ack.setAckId(t.getId());
        ack.setCallUpdateStatus("1");
        ack.setTimestamp(String.valueOf(System.currentTimeMillis()));
        UpdateTaskCallDetailResponseNew ids = new UpdateTaskCallDetailResponseNew();
        ids.setNewTask(new ArrayList<>());
        ids.setCallBackTask(new ArrayList<>());
        ids.setCompleteTask(new ArrayList<>());
        for (AgentTaskResponseNew other : tasksOf(agentCode, null)) {
            String state = state(other);
            (state.equals("new") ? ids.newTask : state.equals("callback") ? ids.callBackTask : ids.completeTask).add(other.getId());
        }
        UpdateTaskCallDetailResponse reply = new UpdateTaskCallDetailResponse();
        reply.setError("");
        reply.setStatusCode("200");
        reply.setSuccess("1");
        reply.setUpdateTaskResponse(ack);
        reply.setUpdateFosFreebean(ids);
        return gson.toJson(reply);
    }

    /**
     * Per lap program: the agent's leads in it and those closed with the recharge sub-status, over
     * the current lap (the lap boundaries are days of the month in applicationParamsLapConfig).
     */
    private String rechargeCounter(String agentCode, String agentId) {
        if (!agentCode.equals(agentId)) return VALIDATION_ERROR;
        List<ApplicationParams> laps = data.settings.getApplicationParamsLapConfig();
        Calendar day = Calendar.getInstance();
        int today = day.get(Calendar.DAY_OF_MONTH), start = 1, end = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (ApplicationParams lap : laps) {
            int from = Integer.parseInt(lap.getParamValue());
            if (from <= today) start = from;
            else if (from - 1 < end) end = from - 1;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        List<Counter> counters = new ArrayList<>();
        for (AgentLapPrograms program : data.settings.getLapPrograms()) {
            int leads = 0, recharged = 0;
            for (AgentTaskResponseNew t : tasksOf(agentCode, program.getProgramName())) {
                leads++;
                if (t.getCallBackSubStatus().equalsIgnoreCase(data.settings.getRechargeString())) recharged++;
            }
            Counter c = new Counter();
            c.setProgram(program.getProgramName());
            c.setTotalLeads(String.valueOf(leads));
            c.setRechargeDone(String.valueOf(recharged));
            day.set(Calendar.DAY_OF_MONTH, start);
            c.setLapStartDate(format.format(day.getTime()));
            day.set(Calendar.DAY_OF_MONTH, end);
            c.setLapEndDate(format.format(day.getTime()));
            c.setToShow("true".equalsIgnoreCase(program.getLapEnable()));
            counters.add(c);
        }
        RechargeCounterResponse reply = new RechargeCounterResponse();
        reply.setErrorMessage("");
        reply.setCounter(counters);
        return gson.toJson(reply);
    }

    // ---- helpers ----

    private Agent agent(String agentCode) {
        for (Agent a : data.agents) {
            if (a.bean.getAgentCode().equals(agentCode)) return a;
        }
        return null;
    }

    private List<AgentTaskResponseNew> tasksOf(String agentCode, String program) {
        List<AgentTaskResponseNew> list = new ArrayList<>();
        for (AgentTaskResponseNew t : data.tasks) {
            if (t.getAssignedAgentCode().equals(agentCode) && (program == null || t.getEventName().equalsIgnoreCase(program))) list.add(t);
        }
        return list;
    }

    private AgentTaskResponseNew task(String agentCode, String id) {
        for (AgentTaskResponseNew t : tasksOf(agentCode, null)) {
            if (t.getId().equals(id)) return t;
        }
        return null;
    }

    /** The tab a task belongs in, by call status "0"/"1"/"2"/"3" and, for "2", its status text. */
    private static String state(AgentTaskResponseNew t) {
        switch (t.getCallStatusNew()) {
            case "1": return "callback";
            case "2": return t.getCallBackStatus().equalsIgnoreCase("Interested") ? "interested"
                    : t.getCallBackStatus().equalsIgnoreCase("Not Interested") ? "notInterested" : "complete";
            case "3": return "notReachable";
            default: return "new";
        }
    }

    /** Inside SMART_FSM_APP_START_TIME..SMART_FSM_APP_END_TIME ("HH:mm"), bounds included. */
    private boolean workingHours() {
        String now = new SimpleDateFormat("HH:mm").format(new Date()), start = "00:00", end = "23:59";
        for (ApplicationParams p : data.settings.getApplicationParams()) {
            if (p.getParamName().equals("SMART_FSM_APP_START_TIME")) start = p.getParamValue();
            if (p.getParamName().equals("SMART_FSM_APP_END_TIME")) end = p.getParamValue();
        }
        return now.compareTo(start) >= 0 && now.compareTo(end) <= 0;
    }

    private static JsonObject status(int statusCode, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("statusCode", statusCode);
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
