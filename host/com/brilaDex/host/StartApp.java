/*
 * Launches the app's launcher activity against the server from Host.startServer, answers its
 * permission request and waits for files to appear in storage. It then prints the view tree and
 * the two storage folders and saves a PNG of the window. The server must be running before the
 * activity starts, and the grant comes after setup because it answers the request made during
 * setup.
 */
package com.brilaDex.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brilaDex.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The start command (see README): launches the manifest's launcher activity as Android does, with
 * the stand-in content server running, grants storage as a user would, and reports what the menu
 * shows and what it copied into storage. A picture of the menu goes to target/start-menu.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        File content = Host.startServer();
        System.out.println("content server: " + com.brilaDex.AppConst.URL_SEVER + " serving " + content);
        // The launch intent and its component come from the manifest through the package manager,
        // so the activity class is looked up by name.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its permission request
        // exists by the next step.
        Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("launched: " + launcher.getName());
        Host.grantRequestedPermissions(menu);
        File borders = new File(AppUtil.rootFilePath, "border_theme");
        File themes = new File(AppUtil.rootFilePath, "ani_theme/theme1");
        // Waits up to 20 s until theme1 is a folder and border_theme holds more than one entry.
        Host.idleUntil(() -> themes.isDirectory() && borders.list().length > 1, 20000);
        // The half-second pause followed by one more looper idle (condition true, timeout 0) lets
        // work posted after the condition held reach the views before they are read.
        Thread.sleep(500);
        Host.idleUntil(() -> true, 0);
        View root = menu.getWindow().getDecorView();
        report(root, "");
        System.out.println("storage " + borders + ": " + Arrays.toString(borders.list()));
        System.out.println("storage " + themes + ": " + Arrays.toString(themes.list()));
        // The bitmap takes the decor view's laid-out size.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-menu.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Prints one line, indented two spaces per level, for each visible view with a nonzero width.
     * Recursion still goes into every child, so the check hides lines, not subtrees. "background"
     * is noted only for views that aren't groups.
     */
    static void report(View view, String indent) {
        Drawable image = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        if (view.getVisibility() == View.VISIBLE && view.getWidth() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth()
                    + "x" + view.getHeight() + " at " + view.getLeft() + "," + view.getTop()
                    + (image != null ? " image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight() : "")
                    + (view.getBackground() != null && !(view instanceof ViewGroup) ? " background" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                report(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
