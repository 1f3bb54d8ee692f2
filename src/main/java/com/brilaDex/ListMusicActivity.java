package com.brilaDex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brilaDex.lib.Download;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Lists the songs stored in the music folder and those the server offers. Choosing one downloads
 * it when it isn't stored yet and returns RESULT_OK with "linkAudio", the song's file, and
 * "link_video", the editor's video without effect.
 */
public class ListMusicActivity extends Activity {
    /**
     * The screen width, set in onCreate; MenuActivity.showDialog sizes itself by it.
     */
    public static int width;
    ArrayAdapter<String> songs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        width = getWindowManager().getDefaultDisplay().getWidth();
        songs = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // Stored songs list at once, so they show even when the server can't be reached.
        String[] stored = new File(AppUtil.get_Path_Music()).list();
        if (stored != null) {
            songs.addAll(stored);
        }
        ListView list = new ListView(this);
        list.setAdapter(songs);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(songs.getItem(position));
            }
        });
        setContentView(list);
        new Download.Names(this) {
            @Override
            protected void onNames(ArrayList<String> names) {
                for (String name : names) {
                    if (songs.getPosition(name) < 0) {
                        songs.add(name);
                    }
                }
            }
        }.execute(AppUtil.getURL_SEVER_MUSIC_PHP());
    }

    void choose(final String name) {
        final String path = AppUtil.get_Path_Music(name);
        Intent result = new Intent();
        result.putExtra("linkAudio", path);
        result.putExtra("link_video", EditVideoActivity.VIDEO_INFOR_CONTAIN.linkVideoNoEffect);
        Download.finishWith(this, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new File(path).exists() || Download.files(AppUtil.getURL_SEVER_MUSIC_DATA(name), path);
            }
        }, result);
    }
}
