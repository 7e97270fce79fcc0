/*
 * Lazily built singleton with no operations of its own. Each getInstance call overwrites the
 * static context before returning the shared instance, so the most recent caller's Context is the
 * one held.
 */
package com.meldalia.smartfsm.network;

import android.content.Context;

public class SyncService
{
	private static SyncService	syncService						= null;
	private        String			timeStamp;
	private static Context context;

	private SyncService(Context context)
	{
		this.context=context;
	}

	private SyncService()
	{
	}

	public static SyncService getInstance(Context _context)
	{
		context = _context;
		if(syncService == null)
		{
			syncService = new SyncService(context);
		}

		return syncService;
	}
}
