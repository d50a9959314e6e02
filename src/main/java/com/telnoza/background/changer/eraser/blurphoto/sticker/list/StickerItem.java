/*
 * A sticker list entry exposing its uri string, which ThumbnailAdapter parses to load its
 * thumbnail.
 */
package com.telnoza.background.changer.eraser.blurphoto.sticker.list;

public class StickerItem {
    private String uri;
    private boolean selected = false;
    private String label = "false";

    public String getUri() {
        return uri;
    }

}
