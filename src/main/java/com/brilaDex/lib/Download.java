package com.brilaDex.lib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads the server's lists and downloads its files, for the screens that take content from the
 * server.
 */
public class Download {

    /**
     * The body of url; an IOException when the server can't be reached or answers other than 200.
     */
    public static InputStream open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(url + " answered " + connection.getResponseCode());
        }
        return connection.getInputStream();
    }

    /**
     * The names in the JSON array a list address answers, or null when it can't be read.
     */
    public static ArrayList<String> list(String url) {
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            Util.copyAndClose(open(url), text);
            JSONArray array = new JSONArray(text.toString("UTF-8"));
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                names.add(array.getString(i));
            }
            return names;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Downloads pairs of url and path. Each file goes to path + ".tmp" first; only once all have
     * arrived are they renamed to their paths. On any failure the temp files are deleted, so
     * storage stays as it was, and false is returned.
     */
    public static boolean files(String... urlPath) {
        try {
            for (int i = 0; i < urlPath.length; i += 2) {
                File temp = new File(urlPath[i + 1] + ".tmp");
                temp.getParentFile().mkdirs();
                Util.copyAndClose(open(urlPath[i]), new FileOutputStream(temp));
            }
        } catch (IOException e) {
            for (int i = 0; i < urlPath.length; i += 2) {
                new File(urlPath[i + 1] + ".tmp").delete();
            }
            return false;
        }
        for (int i = 0; i < urlPath.length; i += 2) {
            new File(urlPath[i + 1] + ".tmp").renameTo(new File(urlPath[i + 1]));
        }
        return true;
    }

    /**
     * Runs work off the main thread behind a progress dialog. When it returns true the activity
     * finishes with RESULT_OK and result; otherwise a Toast says the download failed and the
     * activity stays open.
     */
    public static void finishWith(final Activity activity, final Callable<Boolean> work, final Intent result) {
        final ProgressDialog progress = ProgressDialog.show(activity, "Downloading..", "", true);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    return work.call();
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean done) {
                progress.dismiss();
                if (done) {
                    activity.setResult(Activity.RESULT_OK, result);
                    activity.finish();
                } else {
                    Toast.makeText(activity, "Download failed", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * Reads the list at the url given to execute, off the main thread, and hands its names to
     * onNames on the main thread; when it can't be read, a Toast says nothing could be loaded.
     */
    public abstract static class Names extends AsyncTask<String, Void, ArrayList<String>> {
        Context context;

        public Names(Context context) {
            this.context = context;
        }

        @Override
        protected ArrayList<String> doInBackground(String... url) {
            return list(url[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<String> names) {
            if (names == null) {
                Toast.makeText(context, "Nothing could be loaded", Toast.LENGTH_LONG).show();
            } else {
                onNames(names);
            }
        }

        protected abstract void onNames(ArrayList<String> names);
    }
}
