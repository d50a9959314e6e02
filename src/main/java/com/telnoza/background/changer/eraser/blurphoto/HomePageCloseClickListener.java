package com.telnoza.background.changer.eraser.blurphoto;

import android.view.View;

/**
 * Close button: runs HomePageActivity's default back action first and then finishes the activity.
 */
class HomePageCloseClickListener implements View.OnClickListener {
    final HomePageActivity activity;

    HomePageCloseClickListener(HomePageActivity home) {
        this.activity = home;
    }

    @Override
    public void onClick(View v) {
        this.activity.superBackPressed();
        this.activity.finish();
    }
}
