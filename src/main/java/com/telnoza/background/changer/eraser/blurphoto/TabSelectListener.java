/*
 * Switches WorkActivity's sticker list to the category picked in its TabHost. Each change first
 * marks the tab as selected, then sets one of ten adapters on stickerRecycler by tab id: 0
 * decoration, 1 circle, 2 line, 3 flower, 4 music, 5 heart, 6 love, 7 star, 8 festival, 9
 * birthday. Any other id only updates the selection and leaves the previous adapter in place.
 * tabName is not used.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import com.telnoza.background.changer.eraser.blurphoto.msl.ImageStickerView.view.TabHost;

class TabSelectListener implements TabHost.OnTabChangeListener {
    final WorkActivity activity;

    TabSelectListener(WorkActivity myActivity) {
        this.activity = myActivity;
	}

    @Override
    public void onTabChanged(int tabId, String tabName) {
        this.activity.tabHost.setTabSelected(tabId);
        if (tabId == 0) {
            this.activity.stickerRecycler.setAdapter(this.activity.decorationAdapter);
        }
        if (tabId == 1) {
            this.activity.stickerRecycler.setAdapter(this.activity.circleAdapter);
        }
        if (tabId == 2) {
            this.activity.stickerRecycler.setAdapter(this.activity.lineAdapter);
        }
        if (tabId == 3) {
            this.activity.stickerRecycler.setAdapter(this.activity.flowerAdapter);
        }
        if (tabId == 4) {
            this.activity.stickerRecycler.setAdapter(this.activity.musicAdapter);
        }
        if (tabId == 5) {
            this.activity.stickerRecycler.setAdapter(this.activity.heartAdapter);
        }
        if (tabId == 6) {
            this.activity.stickerRecycler.setAdapter(this.activity.loveAdapter);
        }
        if (tabId == 7) {
            this.activity.stickerRecycler.setAdapter(this.activity.starAdapter);
        }
        if (tabId == 8) {
            this.activity.stickerRecycler.setAdapter(this.activity.festivalAdapter);
        }
        if (tabId == 9) {
            this.activity.stickerRecycler.setAdapter(this.activity.birthdayAdapter);
        }
    }
}
