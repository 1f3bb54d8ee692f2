/*
 * Exercises screens that fetch content from a local test server: border and animated-theme
 * downloads started from the editor, server songs, server video effects, the products list, style
 * icons, and behaviour when downloads fail or the server cannot be reached. setUp wipes and
 * recreates the app folders, then starts the server, keeping the folder it serves from. A typical
 * test opens the editor with editor(), taps a panel button, builds the screen the editor started
 * for a result with opened(), taps a row with tap(), and hands that screen's result back with
 * returned(). The next field carries the request intent from opened() to returned(), so the two
 * must be called in that order for the same screen.
 */
package com.brilaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brilaDex.host.Host;
import com.brilaDex.ladyload.AllProductsActivity;
import com.brilaDex.lib.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OnlineScreensTest {
    /**
     * Folder served by the test server; tests add or delete files in it to change what the server
     * offers.
     */
    File served;

    @Before
    public void setUp() throws Exception {
        Util.deleteDir(new File(AppUtil.rootFilePath));
        AppUtil.createAllFolderIfNotExit();
        served = Host.startServer();
        Host.installMedia();
    }

    EditVideoActivity editor() throws Exception {
        // The editor gets a real video: the server's own snow.mp4, copied to a temporary output
        // path and registered with Host before the screen opens.
        File video = new File(AppUtil.getPath_Out_Temp(".mp4"));
        Files.copy(new File(served, "Effect_Video/snow.mp4").toPath(), video.toPath());
        Host.registerMedia(video.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditVideoActivity.class)
                .putExtra("KEY_LINK_VIDEO", video.getPath());
        // The copy's path reaches the editor through the KEY_LINK_VIDEO extra.
        return Robolectric.buildActivity(EditVideoActivity.class, intent).setup().get();
    }

    /** The screen from's last startActivityForResult opened, started as Android would. */
    ShadowActivity.IntentForResult next;

    <T extends Activity> T opened(Activity from, Class<T> screen, int request) {
        // Takes the next for-result intent and keeps it in next, where returned() needs it to
        // match the result to its request.
        next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(request, next.requestCode);
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        // Built from the very intent the caller sent, so its extras arrive as if Android had
        // launched the screen.
        return Robolectric.buildActivity(screen, next.intent).setup().get();
    }

    static ListView list(Activity screen) {
        // Works only for screens whose content view holds a ListView as its first child.
        return (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Waits for the screen's list to hold count rows and taps row index. */
    static void tap(Activity screen, int count, int index) throws Exception {
        ListView list = list(screen);
        // Waits until the adapter holds exactly count rows; for example, a server listing one
        // border gives count 1.
        Host.idleUntil(() -> list.getAdapter().getCount() == count, 10000);
        // The clicked view is null and the row id is 0, so only the position tells the screen
        // which row was chosen.
        list.performItemClick(null, index, 0);
    }

    /** Waits for screen to finish with RESULT_OK and hands its result to the editor. */
    void returned(Activity screen, EditVideoActivity editor) throws Exception {
        // Waits up to the 20000 limit for the screen to finish before reading its result.
        Host.idleUntil(screen::isFinishing, 20000);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Passing next.intent ties the result to the request that opened() consumed for this
        // screen.
        shadowOf(editor).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    @Test
    public void downloadedBorderShowsInPanelAndLaysOutByItsTstFile() throws Exception {
        EditVideoActivity editor = editor();
        ((ViewGroup) editor.layoutBoder.getChildAt(editor.layoutBoder.getChildCount() - 1))
                .getChildAt(0).performClick();
        // Request code 3 opens the border list.
        ThemeActivity theme = opened(editor, ThemeActivity.class, 3);
        tap(theme, 1, 0);
        returned(theme, editor);
        // A downloaded border brings three files: the border, its icon, and its _tst layout file.
        for (String name : new String[] {"bother9.png", "icon_bother9.png", "icon_bother9_tst"}) {
            assertTrue(name, new File(AppUtil.get_Path_Border_Theme(name)).isFile());
        }
        // none, the downloaded border, the download button
        assertEquals(3, editor.layoutBoder.getChildCount());
        ((ViewGroup) editor.layoutBoder.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(9, EditVideoActivity.VIDEO_INFOR_CONTAIN.themeBorder.index);
        // icon_bother9_tst holds 0.8:0.8:0.1:0.1
        FrameLayout.LayoutParams par = (FrameLayout.LayoutParams) editor.myVideo.getLayoutParams();
        // The width fraction 0.8 from the _tst file sizes the video; with witdhScreen 1080, for
        // example, the width is (int) 864.0 = 864.
        assertEquals((int) (0.8f * EditVideoActivity.witdhScreen), par.width);
    }

    @Test
    public void downloadedAnimatedThemeIsUnzippedAndPlays() throws Exception {
        EditVideoActivity editor = editor();
        editor.layoutBoder_Ani.getChildAt(editor.layoutBoder_Ani.getChildCount() - 1).performClick();
        // Request code 5 opens the animated-theme list.
        ThemeAniActivity theme = opened(editor, ThemeAniActivity.class, 5);
        tap(theme, 1, 0);
        returned(theme, editor);
        String folder = AppUtil.getPath_Ani_Theme("theme2");
        // The unzipped folder must hold exactly four frames, the icon and the music file.
        assertEquals(Arrays.asList("d1.png", "d2.png", "d3.png", "d4.png", "icon_theme2.png", "music.mp3"),
                Arrays.asList(sorted(new File(folder).list())));
        // No sibling folder with the _MA suffix is left once the theme is in place.
        assertFalse(new File(folder + "_MA").exists());
        assertEquals(3, editor.layoutBoder_Ani.getChildCount());
        ((ViewGroup) editor.layoutBoder_Ani.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(folder, EditVideoActivity.VIDEO_INFOR_CONTAIN.themeAnInfor.sourceParentTheme);
        // Choosing the theme also sets its music as the video's music.
        assertEquals(folder + "/music.mp3", EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic);
    }

    /**
     * Sorts in place and returns the same array, because File.list gives no fixed order and the
     * lists are compared with equals.
     */
    static String[] sorted(String[] names) {
        Arrays.sort(names);
        return names;
    }

    @Test
    public void chosenServerSongIsDownloadedAndReturned() throws Exception {
        EditVideoActivity editor = editor();
        editor.buttonMusic.performClick();
        // Request code 1 opens the music list, whose static width is set once the screen is laid
        // out.
        ListMusicActivity music = opened(editor, ListMusicActivity.class, 1);
        assertTrue(ListMusicActivity.width > 0);
        tap(music, 1, 0);
        // The result is read only after the screen finishes, once the song has been downloaded.
        Host.idleUntil(music::isFinishing, 20000);
        Intent result = shadowOf(music).getResultIntent();
        assertEquals(AppUtil.get_Path_Music("song1.mp3"), result.getStringExtra("linkAudio"));
        assertTrue(new File(AppUtil.get_Path_Music("song1.mp3")).isFile());
        // The result also carries the editor's original video path back under link_video.
        assertEquals(EditVideoActivity.VIDEO_INFOR_CONTAIN.linkOgrinal, result.getStringExtra("link_video"));
        // The screen is already finishing, so returned() passes the result on straight away.
        returned(music, editor);
        assertEquals(AppUtil.get_Path_Music("song1.mp3"), EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic);
    }

    @Test
    public void serverEffectsGetButtonsThatLayTheEffectOverTheVideo() throws Exception {
        EditVideoActivity editor = editor();
        // none and snow
        Host.idleUntil(() -> editor.layoutEffectContain.getChildCount() == 2, 20000);
        assertTrue(new File(AppUtil.get_Path_Effect_Video("icon_snow.png")).isFile());
        ((ViewGroup) editor.layoutEffectContain.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("snow.mp4", EditVideoActivity.VIDEO_INFOR_CONTAIN.effectItem.linkVideo);
        // The chosen effect records its file name and a length of 2.
        assertEquals(2, EditVideoActivity.VIDEO_INFOR_CONTAIN.effectItem.lenght);
        // Applying the effect writes a new current video whose path contains "effect"; the limit
        // is 60000 because the video is rendered. The probe of that file must then report "1"
        // under its video key.
        Host.idleUntil(() -> EditVideoActivity.VIDEO_INFOR_CONTAIN.linkCurrentVideo.contains("effect"), 60000);
        assertEquals("1", Host.probe(EditVideoActivity.VIDEO_INFOR_CONTAIN.linkCurrentVideo).get("video"));

        // An effect added on the server shows at the next opening, after the stored snow.
        Files.copy(new File(served, "Effect_Video/snow.mp4").toPath(), new File(served, "Effect_Video/rain.mp4").toPath());
        Files.copy(new File(served, "Effect_Video/icon_snow.png").toPath(), new File(served, "Effect_Video/icon_rain.png").toPath());
        EditVideoActivity again = editor();
        // A second editor lists none, snow and rain, and downloads rain.mp4.
        Host.idleUntil(() -> again.layoutEffectContain.getChildCount() == 3, 20000);
        assertTrue(new File(AppUtil.get_Path_Effect_Video("rain.mp4")).isFile());
    }

    @Test
    public void productsListAndTappedOneOpensItsStorePage() throws Exception {
        AllProductsActivity products = Robolectric.buildActivity(AllProductsActivity.class).setup().get();
        tap(products, 1, 0);
        // The store intent is read from the application's shadow rather than from the products
        // activity.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", store.getDataString());
    }

    @Test
    public void styleIconsAreKeptInStyleIconAndListed() throws Exception {
        ListStyleFrameActivity styles = Robolectric.buildActivity(ListStyleFrameActivity.class).setup().get();
        Host.idleUntil(() -> list(styles).getAdapter().getCount() == 2, 10000);
        // The icons are stored beside a .nomedia file, and the list shows one row per icon.
        assertEquals(Arrays.asList(".nomedia", "style1.png", "style2.png"),
                Arrays.asList(sorted(new File(AppUtil.getPath_Style_icon()).list())));
    }

    @Test
    public void failedDownloadsLeaveStorageAsItWas() throws Exception {
        // The border's icon is missing on the server: neither the border nor its _tst is kept.
        new File(served, "MUSIC_DESIGN_ART_VIDEO/icon_bother9.png").delete();
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        tap(theme, 1, 0);
        Host.idleUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(theme.isFinishing());
        // The border folder keeps only .nomedia, so no part of the failed download is kept.
        assertEquals(Arrays.asList(".nomedia"), Arrays.asList(new File(AppUtil.get_Path_Border_Theme()).list()));

        // Server unreachable: stored songs still list; the products screen says nothing loaded.
        AppConst.URL_SEVER = "http://127.0.0.1:1";
        // A song already stored locally is created before the music screen opens.
        new File(AppUtil.get_Path_Music("mine.mp3")).createNewFile();
        ListMusicActivity music = Robolectric.buildActivity(ListMusicActivity.class).setup().get();
        // The stored song is the first row even while the server cannot be reached.
        assertEquals("mine.mp3", list(music).getAdapter().getItem(0));
        Robolectric.buildActivity(AllProductsActivity.class).setup();
        // Waits until three toasts have been shown since the test began; the last comes from the
        // products screen.
        Host.idleUntil(() -> ShadowToast.shownToastCount() == 3, 10000);
        assertEquals("Nothing could be loaded", ShadowToast.getTextOfLatestToast());
        // The failed fetch adds no rows to the music list, so it still holds only the stored song.
        assertEquals(1, list(music).getAdapter().getCount());
    }
}
