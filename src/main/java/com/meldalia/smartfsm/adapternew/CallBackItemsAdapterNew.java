/*
 * Reuses the interested tab's row binding and then changes two parts of it. The callback time is
 * shown when a sub-status exists, and the label reads "callback at" except for home delivery and
 * merchant visit. Call-state events for a tapped row go to callBackInterface through the shared
 * MyPhoneListenerNew. The parent gets a null interested interface.
 */
package com.meldalia.smartfsm.adapternew;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.custominterface.CallBackInterface;
import com.meldalia.smartfsm.custominterface.InterestedInterface;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;
import com.meldalia.smartfsm.utils.MyPhoneListenerNew;
import com.meldalia.smartfsm.utils.Utils;

import java.util.ArrayList;

/**
 * Follow-up tab: the interested row, with the callback time in place of the call time.
 */
public class CallBackItemsAdapterNew extends InterestedItemsAdapter {

    /**
     * The same list given to the parent, kept here to read callback fields by position.
     */
    private final ArrayList<AgentTaskResponseNew> arrayResponseCallback;
    private final CallBackInterface callBackInterface;

    public CallBackItemsAdapterNew(ArrayList<AgentTaskResponseNew> arrayResponseCallback, Activity mActivity, CallBackInterface callBackInterface) {
        super(arrayResponseCallback, mActivity, null);
        this.arrayResponseCallback = arrayResponseCallback;
        this.callBackInterface = callBackInterface;
    }

    @Override
    public void onBindViewHolder(final InterestedItemsAdapter.ViewHolder holder, final int position) {
        // The parent binds first, so the writes below replace its text.
        super.onBindViewHolder(holder, position);
        String subStatus = arrayResponseCallback.get(position).getCallBackSubStatus();
        // Without a sub-status the time text is left as the parent set it.
        if (subStatus != null) {
            holder.txtCallBackTime.setText(Utils.showDateFormat(arrayResponseCallback.get(position).getCallBackDateTime()));
        }
        // The match ignores case, and a null sub-status also gets the "callback at" label.
        if (!"home delivery".equalsIgnoreCase(subStatus) && !"Merchant visit".equalsIgnoreCase(subStatus)) {
            ((TextView) holder.itemView.findViewById(R.id.txt_call_back_time_key)).setText(R.string.callback_at);
        }
    }

    @Override
    public void registerListener(Context context, int callButton, AgentTaskResponseNew getdata, InterestedInterface interestedInterface) {
        // MyPhoneListenerNew is one shared listener; setData replaces the previous row's data, so
        // call events belong to the row tapped last.
        MyPhoneListenerNew phoneListener = MyPhoneListenerNew.getInstance();
        // The interestedInterface argument is not used; events go to callBackInterface and the
        // parent's delegateNew.
        phoneListener.setData(context, callButton, getdata, callBackInterface, delegateNew);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
