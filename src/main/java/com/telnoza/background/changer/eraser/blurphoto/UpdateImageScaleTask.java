/*
 * Animates the EraserView matrix's scale toward fitScale around pivotX and pivotY, reposting
 * itself every 15ms. The factor 1 - fitScale/currentScale sets each step's size; zooming in uses a
 * fifth of it, zooming out half. When the scale is within 5%, or a step would overshoot, it snaps
 * exactly to fitScale, stops and calls onScaleFinished.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.graphics.Matrix;

class UpdateImageScaleTask implements Runnable {

    final EraserView owner;

    UpdateImageScaleTask(EraserView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Example: current 2 and fit 1 give a factor of 0.5; current 1 and fit 2 give -1.
        float factor = 1 - (owner.fitScale / owner.currentScale);

        // Step the scale toward fitScale until it is within 5%, then snap to it
        if (Math.abs(factor) > 0.05) {
            owner.animating = true;

            if (owner.fitScale > owner.currentScale) {
                // Zooming in from 1 toward 2: factor -1 gives step 1.2, so current becomes 1.2;
                // next, factor -0.667 gives step 1.133, so current becomes about 1.36.
                owner.stepScale = 1
                        - (factor * 0.2f);

                owner.currentScale *= owner.stepScale;
                // A step that passes fitScale is undone and stepScale is set to 1, which sends
                // control to the snap branch below.
                if (owner.currentScale > owner.fitScale) {
                    owner.currentScale /= owner.stepScale;
                    owner.stepScale = 1;
                }
            } else {
                // Zooming out from 2 toward 1: the steps 0.75, 0.833, 0.9, 0.944 and 0.971 give
                // 1.5, 1.25, 1.125, 1.0625 and 1.031; the next factor, 0.03, is within 5% and
                // snaps.
                owner.stepScale = 1
                        - (factor * 0.5f);

                owner.currentScale *= owner.stepScale;
                if (owner.currentScale < owner.fitScale) {
                    owner.currentScale /= owner.stepScale;
                    owner.stepScale = 1;
                }
            }

            if (owner.stepScale != 1) {
                owner.matrix.postScale(owner.stepScale, owner.stepScale,
                        owner.pivotX, owner.pivotY);

                // Reposts through owner.scaleTask, so the loop continues only while that field
                // refers to this task.
                owner.handler.postDelayed(owner.scaleTask, 15);

                owner.invalidate();
            } else {
                owner.animating = false;
                owner.stepScale = 1;

                // Scaling by fitScale/currentScale brings the total scale exactly to fitScale,
                // provided currentScale tracks the matrix.
                owner.matrix.postScale(owner.fitScale / owner.currentScale,
                        owner.fitScale / owner.currentScale, owner.pivotX,
                        owner.pivotY);
                owner.currentScale = owner.fitScale;

                owner.handler.removeCallbacks(owner.scaleTask);

                owner.invalidate();
                owner.onScaleFinished();
            }
        } else {
            // Same snap as above, reached when the scale is already within 5% of fitScale.
            owner.animating = false;
            owner.stepScale = 1;

            owner.matrix.postScale(owner.fitScale / owner.currentScale,
                    owner.fitScale / owner.currentScale, owner.pivotX,
                    owner.pivotY);
            owner.currentScale = owner.fitScale;

            owner.handler.removeCallbacks(owner.scaleTask);

            owner.invalidate();
            owner.onScaleFinished();
        }
        System.out.println("Entered mUpdateImageScale");
    }
}
