package com.brilaDex;

import android.content.Context;

import nl.bravobit.ffmpeg.FFmpeg;

/**
 * Holds the one FFmpeg runner the screens execute their commands with.
 */
public class FFMPEG {
    public static FFmpeg ffmpeg;
    private static FFMPEG instance;

    public static FFMPEG getInstance(Context context) {
        if (instance == null) {
            instance = new FFMPEG();
        }
        if (ffmpeg == null) {
            ffmpeg = FFmpeg.getInstance(context);
        }
        return instance;
    }
}
