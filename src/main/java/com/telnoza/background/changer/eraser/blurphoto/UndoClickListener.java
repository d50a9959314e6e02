/*
 * Undo button for Imageselection: each click calls editorView.undo(), and whether any step is left
 * to undo is decided there.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.view.View;

class UndoClickListener implements View.OnClickListener {
    final Imageselection activity;

    UndoClickListener(Imageselection imageSelection) {
        this.activity = imageSelection;
    }

    @Override
    public void onClick(View v) {
        this.activity.editorView.undo();
    }
}
