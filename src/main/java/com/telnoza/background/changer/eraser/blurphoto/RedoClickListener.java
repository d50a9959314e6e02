/*
 * Redo button for Imageselection: each click calls editorView.redo(), and whether anything can be
 * redone is left to editorView.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.view.View;

class RedoClickListener implements View.OnClickListener {
    final Imageselection activity;

    RedoClickListener(Imageselection imageSelection) {
        this.activity = imageSelection;
    }

    @Override
    public void onClick(View v) {
        this.activity.editorView.redo();
    }
}
