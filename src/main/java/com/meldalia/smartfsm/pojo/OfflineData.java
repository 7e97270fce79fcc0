package com.meldalia.smartfsm.pojo;

import android.content.Context;

import com.google.gson.Gson;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;

/**
 * A server reply kept for offline use: saveOfflineData stores it as JSON in the app's preferences
 * under its key.
 */
public class OfflineData {

    private String key;
    private String json;
    private long updatedTime;

    public void setKey(String key) {
        this.key = key;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void saveOfflineData(Context context) {
        BMJSharedPrefUtils.getInstance(context).saveStringPrefernce(key, new Gson().toJson(this));
    }
}
