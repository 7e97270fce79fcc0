/*
 * Base type for the app's server operations. Each takes a single String input and returns Object,
 * so an implementation can narrow the return type: OfflineService returns null everywhere, while
 * SyncServiceSeco returns decrypted Strings or a parsed ResOTP. The class also picks up whatever
 * MyAppConstants declares.
 */
package com.meldalia.smartfsm.network;

import com.meldalia.smartfsm.utils.MyAppConstants;

public abstract class ApplicationService implements MyAppConstants
{
	public ApplicationService()
	{
	}

    public abstract Object getAgentAuth(String input);
    public abstract Object getVersion(String input);
    public abstract Object getAgentTasks(String input);
    public abstract Object getAgentTasksPagination(String input);
    public abstract Object getAgentStatistics(String input);
    public abstract Object updateTaskCallDetail(String input);
    public abstract Object getAgentTaskDetailsByTransactionId(String input);
    public abstract Object resetOTP(String input);
    public abstract Object validateOTP(String input);
}
