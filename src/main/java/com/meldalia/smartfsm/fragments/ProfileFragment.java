/*
 * Rebuilds the signed-in agent with Gson from the JSON stored under the "Auth" preference and
 * writes ten labelled fields into one TextView. Nothing is fetched from the network, and nothing
 * is kept after the view is built.
 */
package com.meldalia.smartfsm.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.base.BaseFragment;
import com.meldalia.smartfsm.pojo.AgentAuthBean;
import com.meldalia.smartfsm.pojo.AgentAuthResponse;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;

/**
 * Shows the details of the logged-in agent from the stored "Auth" reply. Only the first
 * AgentAuthBean is used, as on the dashboard.
 */
public class ProfileFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_profile, container, false);
        // Runs only after sign-in has stored the reply; the "" default gives Gson nothing to
        // parse.
        AgentAuthResponse agentAuthResponse = new Gson().fromJson(BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Auth", ""), AgentAuthResponse.class);
        // Precondition: the agent list holds at least one entry.
        AgentAuthBean agent = agentAuthResponse.getAgentAuthBean().get(0);
        TextView txtProfile = (TextView) mView.findViewById(R.id.txt_profile);
        // String concatenation prints a missing field as the word null, and each \n starts a new
        // line in the TextView, e.g. "Name : Asha Rao".
        txtProfile.setText("Name : " + agent.getAgentFirstName() + " " + agent.getAgentLastName()
                + "\nAgent ID : " + agent.getAgentCode()
                + "\nEmployee Code : " + agent.getEmployeeCode()
                + "\nMobile : " + agent.getMobileNumber()
                + "\nEmail : " + agent.getEmailId()
                + "\nRole : " + agent.getUserRole()
                + "\nChannel : " + agent.getChannelCode()
                + "\nCircle : " + agent.getCircleCode()
                + "\nState : " + agent.getState()
                + "\nStore : " + agent.getStoreCode());
        return mView;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
