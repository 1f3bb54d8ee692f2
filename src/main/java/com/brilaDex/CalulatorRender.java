package com.brilaDex;

import com.brilaDex.lib.ItemEffect;

import java.util.ArrayList;

/**
 * Builds the ffmpeg commands of the save and effect steps. Callers split each command on single
 * spaces, so no part of a command may hold a space (filter graphs included).
 */
public class CalulatorRender {
    /**
     * The music under the video's picture for the video's whole length: a shorter music is
     * repeated, a longer one cut. The video's own audio is dropped.
     */
    public static String[] getCommandAddAudio(String linkVideo, String linkMusic, String output, long durationVideo, long durationMusic) {
        String loop = durationMusic < durationVideo ? "-stream_loop -1 " : "";
        String command = "-y -i " + linkVideo + " " + loop + "-i " + linkMusic
                + " -map 0:v -map 1:a -c:v copy -c:a aac -t " + (durationVideo / 1000.0) + " " + output;
        return command.split(" ");
    }

    /**
     * The video scaled to width x height and placed at (padX, padY) on a 640x640 canvas, so a
     * 640x640 border laid at 0:0 frames it. Audio, if any, is copied.
     */
    public static String getAutoFixVideoSize(String input, String output, int width, int height, int padX, int padY) {
        return "-y -i " + input + " -vf scale=" + width + ":" + height + ",pad=640:640:" + padX + ":" + padY
                + " -vcodec mpeg4 -q:v 3 -acodec copy " + output;
    }

    /**
     * One command: the effect clip, repeated for as long as the video lasts and scaled to the
     * video's size, blended over it in screen mode (the clip's black leaves the video as it is).
     * The video's audio, if any, is copied; the clip's is not used.
     */
    public static ArrayList<String> getCommandAddEffect(String videoNoEffect, String output, ItemEffect item) {
        ArrayList<String> list = new ArrayList<>();
        String linkEffect = AppUtil.get_Path_Effect_Video(item.linkVideo);
        list.add("-y -i " + videoNoEffect + " -stream_loop -1 -i " + linkEffect
                + " -filter_complex [1:v][0:v]scale2ref[effect][base];[base][effect]blend=all_mode=screen:shortest=1[out]"
                + " -map [out] -map 0:a? -vcodec mpeg4 -q:v 3 -acodec copy " + output);
        return list;
    }
}
