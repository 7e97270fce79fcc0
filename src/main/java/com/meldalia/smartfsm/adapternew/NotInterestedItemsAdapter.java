/*
 * Uses the interested tab's row unchanged and only changes where call-state events go. A call
 * started from a row reports to notInterestedInterface through the shared MyPhoneListenerNew. The
 * parent gets a null interested interface.
 */
package com.meldalia.smartfsm.adapternew;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.meldalia.smartfsm.custominterface.InterestedInterface;
import com.meldalia.smartfsm.custominterface.NotInterestedInterface;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;
import com.meldalia.smartfsm.utils.MyPhoneListenerNew;

import java.util.ArrayList;

/**
 * Not-interested tab: the same row as the interested tab.
 */
public class NotInterestedItemsAdapter extends InterestedItemsAdapter {

    private final NotInterestedInterface notInterestedInterface;

    public NotInterestedItemsAdapter(ArrayList<AgentTaskResponseNew> arrayResponseNotInterested, Activity mActivity, NotInterestedInterface notInterestedInterface) {
        // The parent's interested interface is null; this adapter's calls go to
        // notInterestedInterface.
        super(arrayResponseNotInterested, mActivity, null);
        this.notInterestedInterface = notInterestedInterface;
    }

    @Override
    public void registerListener(Context context, int callButton, AgentTaskResponseNew getdata, InterestedInterface interestedInterface) {
        MyPhoneListenerNew phoneListener = MyPhoneListenerNew.getInstance();
        // setData replaces whatever the shared listener held, so events belong to the row tapped
        // last.
        phoneListener.setData(context, callButton, getdata, notInterestedInterface, delegateNew);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
