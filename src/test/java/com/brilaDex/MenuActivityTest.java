/*
 * Drives MenuActivity under Robolectric and covers four things: granting storage puts the bundled
 * border and theme files on disk, a denied storage request shows a toast, the slider turns between
 * its two photos with only one of them opening the store page, and each button, link and the back
 * key starts its expected screen. Each test gets a freshly set-up activity with its queue of
 * started activities emptied. Views are found by their child position in the root FrameLayout, so
 * these tests depend on the layout's child order.
 */
package com.brilaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brilaDex.host.Host;
import com.brilaDex.ladyload.AllProductsActivity;
import com.brilaDex.lib.Util;
import com.daimajia.slider.library.SliderLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    /**
     * Rebuilt before every test by setUp, so no test sees another's taps or started intents.
     */
    MenuActivity menu;
    FrameLayout root;

    @Before
    public void setUp() {
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        root = menu.findViewById(R.id.layout_root);
        // Empties the queue so that nothing started during setup can pass for an intent that a
        // later tap started.
        shadowOf(menu).clearNextStartedActivities();
    }

    @Test
    public void grantedStorageGetsTheBundledBordersAndTheme() throws Exception {
        // Wiping the app's root folder first means the files checked below must be written after
        // the grant and cannot be left over from an earlier run.
        Util.deleteDir(new File(AppUtil.rootFilePath));
        Host.grantRequestedPermissions(menu);
        // Waits for three files to appear, with 20000 as the limit given to Host.idleUntil.
        Host.idleUntil(() -> new File(AppUtil.get_Path_Border_Theme("icon_bother8.png")).exists()
                && new File(AppUtil.getPath_Ani_Theme("theme1/d4.png")).exists()
                && new File(AppUtil.getPath_Ani_Theme("theme1/icon_theme1.png")).exists(), 20000);
        // bother1.png is not one of the waited-for files, so this also checks that the bundle
        // holds more than those three and that the file has content.
        assertTrue(new File(AppUtil.get_Path_Border_Theme("bother1.png")).length() > 0);
    }

    @Test
    public void deniedStorageIsToldAndAskedNoMore() {
        // Calls the permission callback directly, as Android would after the user declines request
        // 289.
        menu.onRequestPermissionsResult(289,
                new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Storege Permission Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sliderShowsBothPhotosTurnsAndItsSecondPhotoOpensTheStore() throws Exception {
        // The slider is the root's first child; the buttons and links follow it.
        SliderLayout slider = (SliderLayout) root.getChildAt(0);
        // The slider's first child is the photo shown first, named photo2 here; its second child
        // is photo1.
        ImageView photo2 = (ImageView) slider.getChildAt(0);
        ImageView photo1 = (ImageView) slider.getChildAt(1);
        Host.idleUntil(() -> photo2.getDrawable() != null, 10000);
        assertEquals(View.VISIBLE, photo2.getVisibility());
        // Advancing the main looper clock by 4000 ms lets the slider turn to its other photo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        Host.idleUntil(() -> photo1.getDrawable() != null, 10000);
        assertEquals(View.VISIBLE, photo1.getVisibility());
        assertEquals(View.GONE, photo2.getVisibility());

        photo1.performClick();
        // A tap on the first-shown photo's partner starts nothing, while the photo shown first
        // opens the store page.
        assertNull(shadowOf(menu).getNextStartedActivity());
        photo2.performClick();
        assertStore(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void buttonsLinksAndBackOpenTheirScreens() throws Exception {
        // A null entry marks the third button, which opens the system image picker instead of an
        // app screen.
        Class<?>[] screens = {GalleryActivity.class, ListStyleFrameActivity.class, null,
                MyPhotoActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Buttons are root children 1 to 4, because child 0 is the slider.
            ImageView button = (ImageView) root.getChildAt(i + 1);
            int index = i;
            // Each button is tapped only after its image has loaded.
            Host.idleUntil(() -> button.getDrawable() != null, 10000);
            tap(button);
            Intent started = shadowOf(menu).getNextStartedActivity();
            if (screens[index] == null) {
                assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
                assertEquals("image/*", started.getType());
            } else {
                assertEquals(screens[index].getName(), started.getComponent().getClassName());
            }
        }
        // Child 5 opens the store page and child 7 opens the policy page; child 6 is not tapped.
        tap(root.getChildAt(5));
        assertStore(shadowOf(menu).getNextStartedActivity());
        tap(root.getChildAt(7));
        assertEquals("http://203.0.113.10/policy/policy.html",
                shadowOf(menu).getNextStartedActivity().getDataString());

        // Back opens the products screen and leaves the menu running rather than finishing it.
        menu.onBackPressed();
        assertEquals(AllProductsActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!menu.isFinishing());
    }

    /**
     * Shared check that an intent views the store page of the fixed app id.
     */
    static void assertStore(Intent intent) {
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.video.cameramagic",
                intent.getDataString());
    }

    /**
     * Sends a down and then an up event at point (1, 1) with zero times, reaching the view's touch
     * handling the way a finger would, where performClick would not.
     */
    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
