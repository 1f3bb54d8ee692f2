package com.brilaDex.lib;

/**
 * An effect clip: its length in whole seconds, an icon resource (0 for none) and the clip's file
 * name in the effect_video folder.
 */
public class ItemEffect {
    public int lenght;
    public int iconRes;
    public String linkVideo;

    public ItemEffect(int lenght, int iconRes, String linkVideo) {
        this.lenght = lenght;
        this.iconRes = iconRes;
        this.linkVideo = linkVideo;
    }
}
