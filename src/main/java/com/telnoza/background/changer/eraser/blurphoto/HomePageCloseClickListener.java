package com.telnoza.background.changer.eraser.blurphoto;

import android.view.View;

/**
 * Close button: calls HomePageActivity's access$600 first and then finishes the activity.
 */
class HomePageCloseClickListener implements View.OnClickListener {
    final HomePageActivity activity;

    HomePageCloseClickListener(HomePageActivity home) {
        this.activity = home;
    }

    @Override
    public void onClick(View v) {
        HomePageActivity.access$600(this.activity);
        this.activity.finish();
    }
}
