package com.brilaDex;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.brilaDex.lib.Download;
import com.brilaDex.lib.ItemEffect;
import com.brilaDex.lib.Util;

import java.util.ArrayList;

/**
 * Downloads the server's effects that effect_video doesn't hold yet, each as icon_<name>.png and
 * <name>.mp4, and adds a button for each to the editor's effect row as it arrives. When the
 * server can't be reached it adds nothing.
 */
public class LoadInforEffect extends AsyncTask<Void, String, Void> {
    EditVideoActivity activity;
    LinearLayout layout;

    /**
     * The only caller passes true for the last argument; nothing here depends on it.
     */
    public LoadInforEffect(EditVideoActivity activity, LinearLayout layout, boolean fromServer) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ArrayList<String> names = Download.list(AppUtil.getURL_SEVER_EFFECT_PHP());
        if (names == null) {
            return null;
        }
        for (String video : names) {
            String icon = "icon_" + video.replace(".mp4", ".png");
            if (video.endsWith(".mp4") && !Util.checkExitFile(AppUtil.get_Path_Effect_Video(video))
                    && Download.files(AppUtil.getURL_SEVER_EFFECT_DATA(icon), AppUtil.get_Path_Effect_Video(icon),
                    AppUtil.getURL_SEVER_EFFECT_DATA(video), AppUtil.get_Path_Effect_Video(video))) {
                publishProgress(video);
            }
        }
        return null;
    }

    /**
     * On the main thread: reads the clip's length as loadEffectFromSdcard does and adds its button.
     */
    @Override
    protected void onProgressUpdate(String... video) {
        MediaPlayer player = MediaPlayer.create(activity, Uri.parse(AppUtil.get_Path_Effect_Video(video[0])));
        if (player != null) {
            int lenght = player.getDuration() / 1000;
            player.release();
            activity.addButtonEffectFromSDcard(layout,
                    AppUtil.get_Path_Effect_Video("icon_" + video[0].replace(".mp4", ".png")), new ItemEffect(lenght, 0, video[0]));
        }
    }
}
