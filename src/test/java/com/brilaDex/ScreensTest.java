/*
 * Runs local screens end to end with native graphics. The gallery turns picked photos into a video
 * for the editor, and a cancelled pick leaves stored photos untouched. Saved videos are listed
 * newest first and SaveActivity plays the tapped one. The menu's editor button leads through pick
 * and crop to EditNewPhotoActivity, and CutMusicActivity plays its song and releases the player on
 * destroy. Test photos are painted by Host.image into a temporary folder, and each screen's result
 * is fed back to the screen that asked for it with receiveResult. The text and views helpers read
 * a TextView's text and collect typed views from a view tree.
 */
package com.brilaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaDex.host.Host;
import com.brilaDex.lib.Util;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

// Native graphics: Host.image paints its colour only there, and the app decodes real pixels.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void galleryMakesEditorVideoFromPickedPhotosAndCancelMakesNothing() throws Exception {
        // Three photos of mixed shapes and odd sizes, so the video's 640 by 640 frame cannot come
        // from any one photo.
        int[][] sizes = {{800, 600}, {300, 500}, {641, 479}};
        ClipData clip = null;
        for (int i = 0; i < 3; i++) {
            // Files are p0.jpg, p1.png and p2.jpg, so one PNG sits among the JPEGs.
            Uri uri = Uri.fromFile(Host.image(tmp.getRoot() + "/p" + i + (i == 1 ? ".png" : ".jpg"),
                    sizes[i][0], sizes[i][1], Color.RED));
            // The first URI creates the ClipData and the others are added as items, as a
            // multi-select pick returns them.
            if (clip == null) {
                clip = ClipData.newRawUri("photos", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        // A photo left from an earlier video must not join this one.
        Host.image(String.format(AppUtil.getPrefixInputImage(), 3), 64, 64, Color.GREEN);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(gallery);
        // The gallery opens the multi-select image picker as soon as it is set up.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // Waits up to 60000 for the gallery to finish building the video.
        Host.idleUntil(gallery::isFinishing, 60000);
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), editor.getComponent().getClassName());
        float duration = editor.getFloatExtra("KEY_DURATION", 0);
        assertEquals(EditVideoActivity.DURATION_FRAME, duration, 0);
        Map<String, String> video = Host.probe(editor.getStringExtra("KEY_LINK_VIDEO"));
        assertEquals("640", video.get("width"));
        assertEquals("640", video.get("height"));
        // Three photos at DURATION_FRAME each give a video three frames long, within 0.1 s.
        assertEquals(3 * duration, Double.parseDouble(video.get("duration")), 0.1);
        File input = new File(AppUtil.get_PathInput_Image());
        List<String> photos = Arrays.asList(input.list());
        // Picked photos are stored as 0.jpg to 2.jpg, including the PNG.
        assertTrue(photos.containsAll(Arrays.asList("0.jpg", "1.jpg", "2.jpg")));
        assertFalse(photos.contains("3.jpg"));

        // The editor opens on that video, and rebuilds it from those photos at 2 s each.
        EditVideoActivity edit = Robolectric.buildActivity(EditVideoActivity.class, editor).setup().get();
        assertFalse(edit.isFinishing());
        // Rebuilds the video at 2 s per photo; progressStatus being null marks the end, giving 3 ×
        // 2 = 6 s.
        edit.changeDuration(2f);
        Host.idleUntil(() -> edit.progressStatus == null, 60000);
        assertEquals(6, Double.parseDouble(Host.probe(
                EditVideoActivity.VIDEO_INFOR_CONTAIN.linkCurrentVideo).get("duration")), 0.1);

        // The modification time is recorded to prove that a cancel rewrites nothing.
        long made = new File(input, "0.jpg").lastModified();
        GalleryActivity again = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ShadowActivity shadowAgain = shadowOf(again);
        Intent pickAgain = shadowAgain.getNextStartedActivityForResult().intent;
        shadowAgain.receiveResult(pickAgain, Activity.RESULT_CANCELED, null);
        assertTrue(again.isFinishing());
        // The only started intent is the picker itself, so a cancel opens no editor.
        assertSame(pickAgain, shadowAgain.getNextStartedActivity());
        assertEquals(photos, Arrays.asList(input.list()));
        assertEquals(made, new File(input, "0.jpg").lastModified());
    }

    @Test
    public void myPhotoListsSavedNewestFirstAndSaveActivityPlaysTapped() throws Exception {
        File dir = new File(AppUtil.getPaht_Out_Collage());
        // The saved-video folder is deleted so that the empty state is shown.
        Util.deleteDir(dir);
        MyPhotoActivity none = Robolectric.buildActivity(MyPhotoActivity.class).setup().get();
        assertEquals(1, none.layoutList.getChildCount());
        // With no videos the list holds only a placeholder text row.
        assertEquals("No saved video yet", text(none.layoutList.getChildAt(0)));

        dir.mkdirs();
        File older = new File(dir, "a.mp4");
        File newer = new File(dir, "b.mp4");
        for (File f : new File[] {older, newer}) {
            Files.copy(new File("stubs/content/Effect_Video/snow.mp4").toPath(), f.toPath());
        }
        // a.mp4 is set 60000 ms older than b.mp4, so b.mp4 must come first.
        older.setLastModified(newer.lastModified() - 60000);
        MyPhotoActivity list = Robolectric.buildActivity(MyPhotoActivity.class).setup().get();
        assertEquals(2, list.layoutList.getChildCount());
        assertEquals("b.mp4", text(list.layoutList.getChildAt(0)));
        assertEquals("a.mp4", text(list.layoutList.getChildAt(1)));
        // Tapping the second row, the older video, opens SaveActivity.
        list.layoutList.getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), open.getComponent().getClassName());

        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, open).setup().get();
        ShadowVideoView video = shadowOf(save.myVideo);
        assertEquals(older.getPath(), video.getVideoPath());
        // The video view has the tapped file as its path and has been started.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(save.txPath.getText().toString().contains(older.getPath()));
    }

    @Test
    public void menuEditorPicksCropsAndShowsPhoto() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(menu);
        List<View> buttons = new ArrayList<>();
        for (ImageView v : views(menu.layoutRoot, ImageView.class)) {
            // Menu buttons are the ImageViews 0.65 of witdhScreen wide; with 1080, for example,
            // that is (int) 702.0 = 702.
            if (v.getLayoutParams().width == (int) (MenuActivity.witdhScreen * 0.65)) {
                buttons.add(v);
            }
        }
        // The third such button opens the photo editor.
        View editorButton = buttons.get(2);
        // Sends a down and an up event, as MenuActivityTest.tap does.
        editorButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        editorButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = Host.image(tmp.getRoot() + "/photo.png", 500, 400, Color.BLUE);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // 203 is the request code of the cropper.
        assertEquals(203, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The cropper's Crop button is found by its text among the views of its window.
        for (Button b : views(cropper.getWindow().getDecorView(), Button.class)) {
            if (b.getText().toString().equals("Crop")) {
                b.performClick();
            }
        }
        // The cropper's own result code and intent are forwarded to the menu.
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        Intent show = shadow.getNextStartedActivity();
        assertEquals(EditNewPhotoActivity.class.getName(), show.getComponent().getClassName());
        assertTrue(show.getBooleanExtra("final", false));
        EditNewPhotoActivity photoScreen = Robolectric.buildActivity(EditNewPhotoActivity.class, show).setup().get();
        Bitmap shown = ((BitmapDrawable) photoScreen.imagePhoto.getDrawable()).getBitmap();
        // The 500 by 400 photo is shown at 400 by 320, which is 0.8 of each side.
        assertEquals(400, shown.getWidth());
        assertEquals(320, shown.getHeight());
        int pixel = shown.getPixel(200, 160);
        // The centre pixel must be nearly pure blue, with slack left for decoding.
        assertTrue(Color.blue(pixel) > 240 && Color.red(pixel) < 15);
    }

    @Test
    public void cutMusicPlaysGivenAudioAndReleasesIt() throws Exception {
        Host.installMedia();
        String song = new File("stubs/content/sound/song1.mp3").getAbsolutePath();
        Intent intent = new Intent().putExtra("audio", song);
        ActivityController<CutMusicActivity> controller =
                Robolectric.buildActivity(CutMusicActivity.class, intent).setup();
        CutMusicActivity music = controller.get();
        assertTrue(music.mediaPlayer.isPlaying());
        // The probe gives the duration in seconds and the player gives it in milliseconds; 3.5 s,
        // for example, must equal 3500.
        assertEquals((int) (Double.parseDouble(Host.probe(song).get("duration")) * 1000),
                music.mediaPlayer.getDuration());
        // Destroying the screen must release the player, leaving it in the END state.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END,
                shadowOf(music.mediaPlayer).getState());
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Collects every view of the given type, the root included, in depth-first order with parents
     * before their children.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
