/*
 * Parses a Volley JSON response whose "result" array holds app entries. Each entry becomes an
 * ImageInfo that is appended to the activity's redirectItems, and its app_path is copied into
 * redirectUrl. Because redirectUrl is overwritten for every entry, it ends as the last entry's
 * path; with three entries it holds the third one's.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import com.android.volley.Response;
import com.telnoza.background.changer.eraser.blurphoto.model.ImageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AppListResponseListener implements Response.Listener<JSONObject> {

    final SaveAsActivity activity;

    AppListResponseListener(SaveAsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONArray results = response.getJSONArray("result");
            for (int i = 0; i < results.length(); i++) {
                JSONObject object = results.getJSONObject(i);
                ImageInfo info = new ImageInfo();
                info.setId(object.getString("id"));

                info.setAppPath(object.getString("app_path"));

                info.setAppName(object.getString("app_name"));
                activity.redirectUrl = object.getString("app_path");
                activity.redirectItems.add(info);
            }
        } catch (JSONException e) {
            // A missing key or a non-array "result" stops the loop here, and entries added before
            // the failure stay in redirectItems.
            e.printStackTrace();
        }
    }
}
