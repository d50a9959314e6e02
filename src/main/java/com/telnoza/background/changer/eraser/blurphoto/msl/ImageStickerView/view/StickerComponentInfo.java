package com.telnoza.background.changer.eraser.blurphoto.msl.ImageStickerView.view;

/**
 * Where and how an image sticker is placed: position and size in pixels within the sticker layer,
 * rotation in degrees, the drawable resource and a type label.
 */
public class StickerComponentInfo {
    /**
     * posX and posY become left and top margins in setComponentInfo, so they are measured from the
     * layer's top-left corner before rotation.
     */
    private int posX;
    private int posY;
    private int width;
    private int height;
    /**
     * Applied with View.setRotation, which by default turns about the view's centre.
     */
    private float rotation;
    private int resId;
    private String type;

    public int getPosX() {
        return posX;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
