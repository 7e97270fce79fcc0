/*
 * Puts the disclaimer text of the agent reply, already loaded by MainActivity, into a single
 * TextView.
 */
package com.meldalia.smartfsm.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.activity.MainActivity;
import com.meldalia.smartfsm.base.BaseFragment;

/**
 * Shows the terms the server sends as disclaimer data in the agent reply.
 */
public class TnCFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tnc, container, false);
        TextView txtTnc = (TextView) mView.findViewById(R.id.txt_tnc);
        // Reads the static MainActivity.agentAuthResponse rather than the stored preference, so
        // MainActivity must have set it before this fragment is shown.
        txtTnc.setText(MainActivity.agentAuthResponse.getDisclaimerData());
        return mView;
    }
}
