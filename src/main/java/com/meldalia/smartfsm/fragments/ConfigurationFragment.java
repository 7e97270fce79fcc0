package com.meldalia.smartfsm.fragments;

import android.net.Uri;

import com.meldalia.smartfsm.base.BaseFragment;

/**
 * Configuration screen. Only its listener is used, by MainActivity.
 */
public class ConfigurationFragment extends BaseFragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
