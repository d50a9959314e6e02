/*
 * Animates the EraserView matrix's translation toward targetX and targetY. Each run reads the
 * current scale and offset back from the matrix, moves by part of the remaining gap and reposts
 * itself after 25ms. Once both axes are close, it snaps exactly onto the target, clears animating
 * and stops.
 */
package com.telnoza.background.changer.eraser.blurphoto;

class UpdateImagePositionTask implements Runnable {

    final EraserView owner;

    UpdateImagePositionTask(EraserView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Move the image 30% of the remaining distance per step until within 5px of the target
        if ((Math.abs(owner.targetX - owner.currentX)
                >= 5.0f) || (Math.abs(owner.targetY - owner.currentY) >= 5.0f)) {
            owner.animating = true;

            // The check above used currentX and currentY from the previous step; they are
            // refreshed from the matrix only here, before the move.
            float[] f = new float[9];
            owner.matrix.getValues(f);

            // Matrix value indices 0, 2 and 5 are the x scale, x translation and y translation.
            owner.currentScale = f[0];
            owner.currentX = f[2];
            owner.currentY = f[5];

            owner.matrix.postTranslate((owner.targetX - owner.currentX)
                            * 0.3f,
                    (owner.targetY - owner.currentY)
                            * 0.3f);
            // A 100px gap shrinks to 70, then 49, then 34.3, so each step moves less than the one
            // before.
            owner.handler.postDelayed(this, 25);
        } else {
            owner.animating = false;

            // Drops any pending repost of the owner's positionTask so the loop ends.
            owner.handler.removeCallbacks(owner.positionTask);

            float[] f = new float[9];
            owner.matrix.getValues(f);

            owner.currentScale = f[0];
            owner.currentX = f[2];
            owner.currentY = f[5];

            // Moves the remaining gap, under 5px, in one step so the image lands exactly on the
            // target.
            owner.matrix.postTranslate(owner.targetX - owner.currentX,
                    owner.targetY - owner.currentY);
        }


        owner.invalidate();
        System.out.println("Entered mUpdateImagePositionTask");

    }
}
