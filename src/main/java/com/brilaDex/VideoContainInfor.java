package com.brilaDex;

import com.brilaDex.lib.ItemEffect;

/**
 * The state of one editing session: the videos made so far and the choices applied to them.
 */
public class VideoContainInfor {
    public String linkOgrinal;
    public String linkCurrentVideo;
    public String linkVideoNoEffect;
    public String linkMusic;
    public BorderThemInfro themeBorder;
    public ThemeAnInfor themeAnInfor;
    public ItemEffect effectItem;

    public void reset() {
        linkOgrinal = null;
        linkCurrentVideo = null;
        linkVideoNoEffect = null;
        linkMusic = null;
        themeBorder = null;
        themeAnInfor = null;
        effectItem = null;
    }
}
