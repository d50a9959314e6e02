/*
 * Turns a background-list JSON response into LabelInfo entries on the WorkActivity and shows them
 * in its frame list. Each element of the "result" array supplies an id and an image path, and
 * after the loop a new FrameAdapter over frameItems is attached to frameRecycler.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import com.android.volley.Response;
import com.telnoza.background.changer.eraser.blurphoto.model.LabelInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BackgroundListResponseListener implements Response.Listener<JSONObject> {
    final WorkActivity activity;

    BackgroundListResponseListener(final WorkActivity work) {
        this.activity = work;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONArray result = response.getJSONArray("result");
            // Entries are appended to whatever frameItems already holds. A missing key in element
            // i throws, so elements 0 to i-1 stay in the list but the adapter lines below are
            // skipped.
            for (int i = 0; i < result.length(); i++) {
                LabelInfo labelInfo = new LabelInfo();
                JSONObject obj = result.getJSONObject(i);
                // ThumbnailClickListener later loads the image path ("bg_path") as the image source.
                labelInfo.setId(obj.getString("id"));
                labelInfo.setImagePath(obj.getString("bg_path"));
                this.activity.frameItems.add(labelInfo);
            }
            // The adapter is rebuilt over the whole list after each response rather than told
            // about the new items.
            this.activity.frameAdapter = this.activity.new FrameAdapter(this.activity, this.activity.frameItems);
            this.activity.frameRecycler.setAdapter(this.activity.frameAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
