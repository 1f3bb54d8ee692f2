/*
 * Drives EditVideoActivity through its panels and dialogs on the Robolectric runner, against the
 * server Host starts, and checks the real videos it writes with ffprobe. Before each test, setUp
 * rebuilds the app's storage from nothing. Helpers find views by their position in panels and
 * dialogs, and wait on main-thread work with Host.idleUntil. Every save is checked for picture
 * size, stream count and length.
 */
package com.brilaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilaDex.host.Host;
import com.brilaDex.lib.Util;
import com.github.ybq.android.spinkit.style.Wave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest {
    String video;
    String song;

    /** Four photos, their 4 s slideshow, a stored border pair, a stored animated theme with music. */
    @Before
    public void setUp() throws Exception {
        Host.installMedia();
        Host.startServer();
        // Wiping the root folder means nothing is left over from an earlier test. Counts such as
        // the three items in each panel row then depend only on what setUp makes.
        Util.deleteDir(new File(AppUtil.rootFilePath));
        AppUtil.createAllFolderIfNotExit();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            Host.image(String.format(AppUtil.getPrefixInputImage(), i), 320, 320, colors[i]);
        }
        video = AppUtil.getPath_Out_Put(".mp4");
        // The slideshow is made on the host by ffmpeg, using the same arguments the activity
        // builds for one second per photo. run fails the test if ffmpeg exits with a nonzero code.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error"));
        cmd.addAll(Arrays.asList(EditVideoActivity.getCommandDuration(1, video)));
        run(cmd.toArray(new String[0]));
        Host.registerMedia(video);
        // The border is stored the way ThemeActivity would download it: bother9.png, its layout
        // file icon_bother9_tst and its icon icon_bother9.png.
        copy("stubs/content/MUSIC_EDITOR/bother9.png", AppUtil.get_Path_Border_Theme("bother9.png"));
        copy("stubs/content/MUSIC_EDITOR/icon_bother9_tst", AppUtil.get_Path_Border_Theme("icon_bother9_tst"));
        Host.image(AppUtil.get_Path_Border_Theme("icon_bother9.png"), 64, 64, Color.CYAN);
        // The theme folder holds frames d1 to d3, its icon and music.mp3, as the animated-theme
        // row expects.
        String theme = AppUtil.getPath_Ani_Theme("theme1");
        for (int i = 1; i <= 3; i++) {
            Host.image(theme + "/d" + i + ".png", 64, 64, colors[i]);
        }
        Host.image(theme + "/icon_theme1.png", 64, 64, Color.GRAY);
        copy("stubs/content/sound/song1.mp3", theme + "/music.mp3");
        Host.registerMedia(theme + "/music.mp3");
        // This song is separate from the theme's music. It is what the music picker hands back in
        // effectThenMusicSave.
        song = AppUtil.get_Path_Music("song1.mp3");
        copy("stubs/content/sound/song1.mp3", song);
        Host.registerMedia(song);
    }

    static void copy(String from, String to) throws Exception {
        Util.copyAndClose(new FileInputStream(from), new FileOutputStream(to));
    }

    ActivityController<EditVideoActivity> build() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditVideoActivity.class)
                .putExtra("KEY_LINK_VIDEO", video).putExtra("KEY_DURATION", 1f);
        // setup() takes the activity through creation, start and resume, so its views are laid out
        // when the test begins.
        return Robolectric.buildActivity(EditVideoActivity.class, intent).setup();
    }

    EditVideoActivity start() {
        return build().get();
    }

    /** Picks the animated theme and waits for its first frame; gives the frame ticker's thread. */
    static Thread pickTheme(EditVideoActivity a) throws InterruptedException {
        // java.util.Timer names its threads "Timer-" plus a number. The ticker is the one such
        // thread that did not exist before the click.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        item(a.layoutBoder_Ani, 1).performClick();
        Host.idleUntil(() -> a.butImageAnimation.getDrawable() != null, 10000);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-") && !before.contains(t)) return t;
        }
        throw new AssertionError("no frame ticker");
    }

    static void stopped(Thread ticker) throws InterruptedException {
        // Waits at most 5 s for the ticker to end by itself, then fails if it is still running.
        ticker.join(5000);
        assertFalse(ticker.isAlive());
    }

    static void up(View v) {
        // Sends one ACTION_UP at 0,0 with no ACTION_DOWN before it. Feature buttons, title buttons
        // and dialog rows are driven this way.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The clickable view of item i of a panel row. */
    static View item(ViewGroup row, int i) {
        // Each cell of a panel row is a ViewGroup whose first child is the tappable image. In the
        // border row, the second child is the loading spinner.
        return ((ViewGroup) row.getChildAt(i)).getChildAt(0);
    }

    static ViewGroup dialogRoot() {
        return (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_root_dialog);
    }

    static Intent next(Activity a, Class<?> c) throws Exception {
        Intent[] i = new Intent[1];
        // The lambda cannot assign a local variable, so it stores the intent in a one-element
        // array. It polls for up to 60 s.
        Host.idleUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null, 60000);
        assertEquals(c.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    static void check(String path, boolean audio, double seconds) {
        Map<String, String> p = Host.probe(path);
        // Every output is 640×640 with one video stream, an audio stream only when audio is true,
        // and a length within 0.3 s of seconds.
        assertEquals("640", p.get("width"));
        assertEquals("640", p.get("height"));
        assertEquals("1", p.get("video"));
        assertEquals(audio ? "1" : null, p.get("audio"));
        assertEquals(seconds, Double.parseDouble(p.get("duration")), 0.3);
        if (audio) { // the music lasts as long as the picture
            // The audio stream's own length must also match the picture. With a 3 s song under a 4
            // s video, this passes only if the music runs the full 4 s.
            assertEquals(seconds, Double.parseDouble(run("ffprobe", "-v", "error", "-select_streams", "a",
                    "-show_entries", "stream=duration", "-of", "csv=p=0", path)), 0.3);
        }
    }

    static String run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).start();
            // All output is read before waitFor, so a process that fills its pipe cannot stall. An
            // exit code other than 0 fails the test.
            String out = new String(p.getInputStream().readAllBytes()).trim();
            assertEquals(0, p.waitFor());
            return out;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Save, Apply; then SaveActivity gets a real video in photocollage. */
    static void save(EditVideoActivity a, boolean audio, double seconds) throws Exception {
        // The save button is the first child of the title bar's first child. Child 4 of the dialog
        // is Apply.
        up(((ViewGroup) a.titleLayout.getChildAt(0)).getChildAt(0));
        dialogRoot().getChildAt(4).performClick();
        String out = next(a, SaveActivity.class).getStringExtra("KEY_LINK_VIDEO");
        // Saves must land in the collage output folder, not overwrite the working video.
        assertTrue(out.startsWith(AppUtil.getPaht_Out_Collage() + "/"));
        check(out, audio, seconds);
    }

    @Test
    public void previewBorderAndSaveWithBorder() throws Exception {
        EditVideoActivity a = start();
        ShadowVideoView v = shadowOf(a.myVideo);
        assertEquals(video, v.getVideoPath());
        assertTrue(a.seekBar.isShown());
        // The test calls the prepared listener by hand, and that call starts playback. The two
        // clicks that follow pause it and then resume it.
        v.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
        a.playbtn.performClick();
        assertEquals(ShadowVideoView.PAUSE, v.getCurrentVideoState());
        a.playbtn.performClick();
        assertTrue(a.myVideo.isPlaying()); // goes on from where it was paused

        up(a.featureLayout.getChildAt(1));
        assertEquals(View.VISIBLE, a.layoutTheme.getVisibility());
        assertEquals(3, a.layoutBoder.getChildCount()); // NONE, bother9, download
        ViewGroup cell = (ViewGroup) a.layoutBoder.getChildAt(1); // its spinner goes once its icon is in
        assertTrue(((ProgressBar) cell.getChildAt(1)).getIndeterminateDrawable() instanceof Wave);
        Host.idleUntil(() -> ((ImageView) cell.getChildAt(0)).getDrawable() != null, 10000);
        assertEquals(View.INVISIBLE, cell.getChildAt(1).getVisibility());
        // A border shrinks the video to 80% of the screen width, with 10% on each side. For w =
        // 480 that is 384 px wide with a 48 px left margin.
        int w = EditVideoActivity.witdhScreen;
        item(a.layoutBoder, 1).performClick();
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) a.myVideo.getLayoutParams();
        assertEquals((int) (0.8f * w), p.width);
        assertEquals((int) (0.1f * w), p.leftMargin);
        assertEquals(9, EditVideoActivity.VIDEO_INFOR_CONTAIN.themeBorder.index);
        assertTrue(((ImageView) a.bordervideoLayout.getChildAt(0)).getDrawable() != null);

        // Item 0 is NONE. It clears the chosen border, empties the border layer and gives the
        // video the full width back.
        item(a.layoutBoder, 0).performClick();
        assertNull(EditVideoActivity.VIDEO_INFOR_CONTAIN.themeBorder);
        assertEquals(0, a.bordervideoLayout.getChildCount());
        assertEquals(w, a.myVideo.getLayoutParams().width);

        item(a.layoutBoder, 1).performClick();
        save(a, false, 4);
    }

    @Test
    public void animatedThemePlaysAndSavesWithItsMusic() throws Exception {
        EditVideoActivity a = start();
        up(a.featureLayout.getChildAt(2));
        assertEquals(View.VISIBLE, a.layoutTheme_Ani.getVisibility());
        assertEquals(3, a.layoutBoder_Ani.getChildCount()); // NONE, theme1, download
        Thread ticker = pickTheme(a);
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(AppUtil.getPath_Ani_Theme("theme1/music.mp3"), EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic);

        // Choosing NONE in the animated row must end the frame ticker and drop the theme's music
        // as well as the theme itself.
        item(a.layoutBoder_Ani, 0).performClick();
        stopped(ticker);
        assertNull(EditVideoActivity.VIDEO_INFOR_CONTAIN.themeAnInfor);
        assertNull(EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic);
        assertEquals(0, a.bordervideoLayout.getChildCount());

        item(a.layoutBoder_Ani, 1).performClick();
        Host.idleUntil(() -> a.butImageAnimation.getDrawable() != null, 10000);
        save(a, true, 4); // the 3 s music repeated under the 4 s video
    }

    @Test
    public void effectThenMusicSave() throws Exception {
        EditVideoActivity a = start();
        // The server's snow effect arrives in the effect row with its icon.
        Host.idleUntil(() -> a.layoutEffectContain.getChildCount() == 2
                && ((ImageView) item(a.layoutEffectContain, 1)).getDrawable() != null, 30000);
        item(a.layoutEffectContain, 1).performClick();
        // The effect is rendered into a new file. The test waits up to 60 s for the player's path
        // to change from the original.
        Host.idleUntil(() -> !video.equals(shadowOf(a.myVideo).getVideoPath()), 60000);
        String effect = shadowOf(a.myVideo).getVideoPath();
        check(effect, false, 4);
        assertEquals("snow.mp4", EditVideoActivity.VIDEO_INFOR_CONTAIN.effectItem.linkVideo);

        item(a.layoutEffectContain, 0).performClick();
        // Choosing NONE must bring the original video back at once, with no new rendering.
        assertEquals(video, shadowOf(a.myVideo).getVideoPath());
        assertNull(EditVideoActivity.VIDEO_INFOR_CONTAIN.effectItem);

        a.buttonMusic.performClick();
        Intent pick = next(a, ListMusicActivity.class);
        // Answers the music picker as if the user had chosen song for this video.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("linkAudio", song).putExtra("link_video", video));
        assertEquals(song, EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic);
        save(a, true, 4);
    }

    /** Picks row i of the open duration dialog, Apply, then "Reset all setting?" Yes. */
    static void duration(EditVideoActivity a, int i) {
        up(a.featureLayout.getChildAt(0));
        ViewGroup root = dialogRoot();
        ListView list = (ListView) root.getChildAt(2);
        // The row view comes from the adapter because the list has not been laid out inside the
        // dialog. Child 4 of the dialog is Apply, which asks the reset question.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
        root.getChildAt(4).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reset all setting?", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void durationChangeRebuildsVideoAndPlainSaveCopiesIt() throws Exception {
        EditVideoActivity a = start();
        Thread ticker = pickTheme(a);
        item(a.layoutBoder, 1).performClick();
        // Row 8 is 2 s per photo, so the four photos rebuild into an 8 s video, which
        // check(rebuilt, false, 8) expects. The reset also drops the border chosen just before.
        duration(a, 8); // 2 Seconds
        Host.idleUntil(() -> !video.equals(shadowOf(a.myVideo).getVideoPath()), 60000);
        stopped(ticker); // and the theme's music is let go
        assertNull(a.mediaPlayer);
        String rebuilt = shadowOf(a.myVideo).getVideoPath();
        check(rebuilt, false, 8);
        assertNull(EditVideoActivity.VIDEO_INFOR_CONTAIN.themeBorder);
        assertEquals(0, a.bordervideoLayout.getChildCount());

        // Applying the duration already in use keeps the rebuilt file and only sets playback going
        // again.
        duration(a, 8); // the one in use: only resumes
        Host.idleUntil(() -> true, 1000);
        assertEquals(rebuilt, shadowOf(a.myVideo).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(a.myVideo).getCurrentVideoState());
        save(a, false, 8);
    }

    @Test
    public void closingTheEditorReleasesMusicAndProgressUpdates() throws Exception {
        ActivityController<EditVideoActivity> c = build();
        EditVideoActivity a = c.get();
        // A 4000 ms length lets the seek to 2000 ms below move the seek bar, if progress updates
        // were still running after the close.
        shadowOf(a.myVideo).setDuration(4000);
        shadowOf(a.myVideo).getOnPreparedListener().onPrepared(new MediaPlayer());
        pickTheme(a);
        MediaPlayer music = a.mediaPlayer;
        // Runs the teardown in the order Android uses when the screen closes. The theme's player
        // must then be released, which is its END state.
        c.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        a.myVideo.seekTo(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, a.seekBar.getProgress()); // no progress update after the close
    }

    @Test
    public void titleIconAndBackKeyExitToGallery() throws Exception {
        EditVideoActivity a = start();
        // The title's back icon asks "Confirm Exit ?". Its button2 opens the gallery and keeps the
        // input photos.
        a.backButton.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Confirm Exit ?", ((TextView) d.findViewById(R.id.message)).getText().toString());
        d.findViewById(R.id.button2).performClick();
        next(a, GalleryActivity.class);
        assertTrue(new File(AppUtil.getPrefixInputImage("0.jpg")).exists());

        // The back key instead asks "Exit without save?". Confirming it deletes the input photos
        // before the gallery opens.
        a.onBackPressed();
        ViewGroup root = dialogRoot();
        assertEquals("Exit without save?", ((TextView) root.getChildAt(1)).getText().toString());
        up(root.getChildAt(3));
        assertFalse(new File(AppUtil.getPrefixInputImage("0.jpg")).exists());
        next(a, GalleryActivity.class);
    }
}
