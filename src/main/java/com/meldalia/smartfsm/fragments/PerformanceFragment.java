package com.meldalia.smartfsm.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.base.BaseFragment;
import com.meldalia.smartfsm.pojo.AgentStatsResponse;

/**
 * Shows the agent's task counts as the home task list (AllTaskFragment) last kept them in the
 * static AgentStatsResponse counters. It keeps the total, appointment and call-back counts; the
 * other counters are written only by PayTabFragmentNew, which no screen adds.
 */
public class PerformanceFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_performance, container, false);
        TextView txtPerformance = (TextView) mView.findViewById(R.id.txt_performance);
        txtPerformance.setText("Total Assignment : " + AgentStatsResponse.performanceTotalInt
                + "\nAppointments : " + AgentStatsResponse.performanceAppointmentInt
                + "\nCall Back : " + AgentStatsResponse.performanceCallBackInt);
        return mView;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
