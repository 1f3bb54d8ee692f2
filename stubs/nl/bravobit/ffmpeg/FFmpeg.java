// Stand-in for bravobit android-ffmpeg's FFmpeg: runs this machine's ffmpeg (on PATH) with the
// given arguments on a background thread, stdin closed and stderr merged into stdout, and calls
// the handler on the main thread: onStart, onProgress per printed line, onSuccess or onFailure
// by the exit status with the whole output, then onFinish.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;

    private FFmpeg() {
    }

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onStart();
                    }
                });
                final StringBuilder output = new StringBuilder();
                boolean ok;
                try {
                    List<String> args = new ArrayList<>();
                    args.add("ffmpeg");
                    args.addAll(Arrays.asList(cmd));
                    Process p = new ProcessBuilder(args)
                            .redirectErrorStream(true)
                            .redirectInput(new File("/dev/null"))
                            .start();
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                        String line;
                        while ((line = in.readLine()) != null) {
                            output.append(line).append('\n');
                            final String l = line;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    handler.onProgress(l);
                                }
                            });
                        }
                    }
                    ok = p.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    output.append(e.getMessage());
                    ok = false;
                }
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.onSuccess(output.toString());
                        } else {
                            handler.onFailure(output.toString());
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }
}
