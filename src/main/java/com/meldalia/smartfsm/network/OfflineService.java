/*
 * Stands in for ApplicationService when no network call is made: every operation returns null, so
 * callers must handle null results. A single instance is created lazily by getInstance and kept in
 * a static field. The Context is stored only when that instance is first built, and the contexts
 * passed on later calls are ignored. getVersion narrows its return type to ResponseVersionCheck
 * but still returns null.
 */
package com.meldalia.smartfsm.network;

import android.content.Context;

import com.meldalia.smartfsm.pojo.ResponseVersionCheck;

public class OfflineService extends ApplicationService {
    private static OfflineService	syncService						= null;
    private              Context context;

    private OfflineService(Context context){
        this.context=context;
    }

    private OfflineService(){

    }

    /**
     * The first caller's Context is the one kept. A later call with a different Context still gets
     * the original instance.
     */
    public static OfflineService getInstance(Context context){
        if(syncService==null){
            syncService=new OfflineService(context);
        }
        return syncService;
    }

    @Override
    public Object getAgentAuth(String input) {
        return null;
    }

    @Override
    public Object getAgentTasks(String input) {
        return null;
    }

    @Override
    public Object getAgentTasksPagination(String input) {
        return null;
    }

    @Override
    public Object getAgentTaskDetailsByTransactionId(String input) {
        return null;
    }

    @Override
    public Object resetOTP(String input) {
        return null;
    }

    @Override
    public Object validateOTP(String input) {
        return null;
    }

    @Override
    public Object getAgentStatistics(String input) {
        return null;
    }

    @Override
    public Object updateTaskCallDetail(String input) {
        return null;
    }

    @Override
    public ResponseVersionCheck getVersion(String input) {
        return null;
    }


}
