/*
 * Supports running the app under Robolectric on a desktop JVM. startServer copies stubs/content
 * into a new temporary folder, serves it and points AppConst.URL_SEVER at it. installMedia and
 * registerMedia make Robolectric's MediaPlayer and MediaMetadataRetriever shadows report what
 * ffprobe reads from real files, both going through probe and millis. image writes picture files,
 * grantRequestedPermissions answers the activity's last permission request, and idleUntil runs the
 * main looper until a condition holds. The server field is shared between calls, so calling
 * startServer again stops the earlier server first.
 */
package com.brilaDex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import com.brilaDex.AppConst;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import contentserver.ContentServer;

/**
 * The host side of the app under Robolectric: what a phone and the user do for it. It runs the
 * stand-in content server, lets the media framework know real files (through ffprobe), makes
 * pictures as a camera would, and drives the main looper.
 */
public class Host {
    /**
     * The server from the last startServer call, or null before the first call; it is kept so that
     * the next call can stop it.
     */
    static ContentServer server;

    /** Serves a fresh copy of stubs/content and points AppConst.URL_SEVER at it. */
    public static File startServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        // Each call serves a new copy, so every run starts from the files in stubs/content,
        // whatever an earlier run left behind.
        Path root = Files.createTempDirectory("content");
        Path from = new File("stubs/content").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // Files.walk yields the stubs/content folder itself first. It relativizes to an
                // empty path and resolves to root, and createDirectories accepts the existing
                // folder. Parents come before their contents in the walk, so the target folder
                // exists for every copy.
                Path to = root.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Port 0 is passed in and the URL is built from server.port() afterwards, so the URL holds
        // whatever port the server reports.
        server = ContentServer.start(root.toFile(), 0);
        AppConst.URL_SEVER = "http://127.0.0.1:" + server.port();
        return root.toFile();
    }

    /**
     * Alternates running all due main-looper tasks with checking done, sleeping 20 ms between
     * rounds so background threads can post their results. It fails with an AssertionError once
     * timeoutMs has passed. The looper is idled before the first check, so a timeout of 0 with a
     * condition that is already true runs the looper exactly once, which is how StartApp uses it.
     */
    public static void idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            Thread.sleep(20);
        }
    }

    /** Lets MediaPlayer open real files: their length comes from ffprobe. */
    public static void installMedia() {
        // Each data source the player opens is probed by its path. A file that ffprobe gives no
        // duration for makes the provider return null; otherwise the length is the duration in ms,
        // e.g. "duration=3.5" gives 3500.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            Map<String, String> info = probe(pathOf(source));
            if (info.get("duration") == null) {
                return null;
            }
            return new ShadowMediaPlayer.MediaInfo(millis(info), 0);
        });
    }

    /** Tells MediaMetadataRetriever the length, size and rotation of a real media file. */
    public static void registerMedia(String path) {
        Map<String, String> info = probe(path);
        Map<Integer, String> keys = new HashMap<>();
        // Rotation is always registered as "0". A null value, such as the width and height of a
        // file with no video stream, is not registered.
        keys.put(MediaMetadataRetriever.METADATA_KEY_DURATION, "" + millis(info));
        keys.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        keys.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, info.get("width"));
        keys.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, info.get("height"));
        for (Map.Entry<Integer, String> key : keys.entrySet()) {
            if (key.getValue() == null) {
                continue;
            }
            ShadowMediaMetadataRetriever.addMetadata(path, key.getKey(), key.getValue());
            // Each key is registered under the plain path and under the DataSource forms of
            // Uri.parse(path) and of a file Uri, so the lookup matches whether the app opens the
            // file by path or by either Uri.
            for (Uri uri : new Uri[] {Uri.parse(path), Uri.fromFile(new File(path))}) {
                ShadowMediaMetadataRetriever.addMetadata(
                        DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                        key.getKey(), key.getValue());
            }
        }
    }

    /** ffprobe's view of a file: duration (s), width, height, and "1" for each stream kind. */
    public static Map<String, String> probe(String path) {
        Map<String, String> info = new HashMap<>();
        try {
            // Stderr is merged into stdout, so an error line is read like any other line; a line
            // without "=" or with "N/A" is skipped. A codec_type line sets the stream kind's key
            // to "1", e.g. "codec_type=audio" puts audio=1. Other keys keep their first value
            // through putIfAbsent, so width and height come from the first stream that has them.
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration:stream=codec_type,width,height", "-of", "default=nw=1", path)
                    .redirectErrorStream(true).start();
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            for (String line; (line = in.readLine()) != null; ) {
                String[] kv = line.split("=", 2);
                if (kv.length < 2 || kv[1].equals("N/A")) {
                    continue;
                }
                if (kv[0].equals("codec_type")) {
                    info.put(kv[1], "1");
                } else {
                    info.putIfAbsent(kv[0], kv[1]);
                }
            }
            // Waits for ffprobe only after its output has been read to the end. Any failure,
            // including ffprobe not being found, becomes an AssertionError.
            p.waitFor();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return info;
    }

    /** Writes a picture of one colour, JPEG or PNG by its name, as a camera would leave it. */
    public static File image(String path, int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        File file = new File(path);
        // The picture's folder is created first so that FileOutputStream can open the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only a name ending in ".png" gives PNG; any other name, ".jpg" included, gives JPEG.
            bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The user grants what the activity last asked for, and the system tells it so. */
    public static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Permissions are granted before the callback, so any checks the activity makes inside
        // onRequestPermissionsResult already see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Turns seconds into whole ms by truncating, e.g. "12.3456" gives 12345; the map needs a
     * "duration" entry.
     */
    static int millis(Map<String, String> info) {
        return (int) (Double.parseDouble(info.get("duration")) * 1000);
    }

    static String pathOf(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String name = (String) field.get(source);
            return name.startsWith("file://") ? Uri.parse(name).getPath() : name;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
