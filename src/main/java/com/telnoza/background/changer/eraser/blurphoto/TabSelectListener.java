package com.telnoza.background.changer.eraser.blurphoto;

import com.telnoza.background.changer.eraser.blurphoto.msl.ImageStickerView.view.TabHost;

class TabSelectListener implements TabHost.OnTabChangeListener {
    final WorkActivity activity;

    TabSelectListener(WorkActivity myActivity) {
        this.activity = myActivity;
	}

    /**
     * Maps tabs 0 to 9 to their adapters; any other id only marks the tab selected and keeps the
     * current list.
     */
    @Override
    public void onTabChanged(int tabId, String tabName) {
        this.activity.tabHost.setTabSelected(tabId);
        if (tabId == 0) {
            this.activity.tabRecycler.setAdapter(this.activity.firstTabAdapter);
        }
        if (tabId == 1) {
            this.activity.tabRecycler.setAdapter(this.activity.secondTabAdapter);
        }
        if (tabId == 2) {
            this.activity.tabRecycler.setAdapter(this.activity.thirdTabAdapter);
        }
        if (tabId == 3) {
            this.activity.tabRecycler.setAdapter(this.activity.fourthTabAdapter);
        }
        if (tabId == 4) {
            this.activity.tabRecycler.setAdapter(this.activity.fifthTabAdapter);
        }
        if (tabId == 5) {
            this.activity.tabRecycler.setAdapter(this.activity.sixthTabAdapter);
        }
        if (tabId == 6) {
            this.activity.tabRecycler.setAdapter(this.activity.seventhTabAdapter);
        }
        if (tabId == 7) {
            this.activity.tabRecycler.setAdapter(this.activity.eighthTabAdapter);
        }
        if (tabId == 8) {
            this.activity.tabRecycler.setAdapter(this.activity.ninthTabAdapter);
        }
        if (tabId == 9) {
            this.activity.tabRecycler.setAdapter(this.activity.tenthTabAdapter);
        }
    }
}
