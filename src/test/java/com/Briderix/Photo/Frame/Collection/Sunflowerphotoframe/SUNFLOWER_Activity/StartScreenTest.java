/*
 * Launches the start screen the way a device launcher would, then checks the full-screen window,
 * the permission request, the slideshow, the banner, Rate, Back and My Album. Robolectric shadows
 * capture started intents, toasts, permission requests and network state. UnityAds reports an ad
 * ready only after markReady, so most tests run without one.
 */
package com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.SUNFLOWER_Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;


import com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.R;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {

    /** Starts the launcher activity that the manifest names, as the device's launcher would. */
    static SUNFLOWER_Start_Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolving the launcher through the package manager checks that the manifest names this
        // activity; the cast fails if it names another.
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        SUNFLOWER_Start_Activity start = (SUNFLOWER_Start_Activity) Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), intent).setup().get();
        // The permission request goes out as an intent too.
        shadowOf(start).clearNextStartedActivities();
        return start;
    }

    static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is what the start screen sees as having no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void startScreenOpensFullScreenWithSlideshowBannerAndPermissions() throws Exception {
        SUNFLOWER_Start_Activity start = launch();
        assertTrue((start.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // With nothing granted, all three permissions are requested, in this order.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(start).getLastRequestedPermission().requestedPermissions);
        assertEquals(View.VISIBLE, start.findViewById(R.id.baannnerbottom).getVisibility());
        assertTrue(((ViewGroup) start.findViewById(R.id.bottomBanner)).getChildAt(0) instanceof BannerView);

        // The slideshow's timer runs on its own thread, in real time.
        Thread.sleep(3800);
        // The page change runs on the main looper, so idleFor lets it happen. The test expects
        // exactly one advance, from page 0 to page 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, start.viewPager.getCurrentItem());

        View screen = start.getWindow().getDecorView();
        // Draws the whole window into a PNG under target so it can be looked at. Nothing asserts
        // on it.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void storageIsAskedForWhenOnlyTheCameraIsGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Even with the camera granted, write storage is still the third permission requested.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(launch()).getLastRequestedPermission().requestedPermissions[2]);
    }

    @Test
    public void leavingTheStartScreenStopsTheSlideshowTimer() {
        // A destroyed start screen should have cancelled its Timer, and a cancelled Timer refuses
        // new tasks with IllegalStateException.
        Timer timer = Robolectric.buildActivity(SUNFLOWER_Start_Activity.class).setup().destroy().get().slideTimer;
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }

    @Test
    public void offlineTheBannerIsGoneAndRateOnlyToasts() throws Exception {
        // Goes offline before launch so that even the first connectivity check finds no network.
        goOffline();
        SUNFLOWER_Start_Activity start = launch();
        assertEquals(View.GONE, start.findViewById(R.id.baannnerbottom).getVisibility());
        start.findViewById(R.id.srate).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebStore() throws Exception {
        SUNFLOWER_Start_Activity start = launch();
        String id = "?id=" + start.getPackageName();
        start.findViewById(R.id.srate).performClick();
        // The market: link is tried first.
        assertEquals(Uri.parse("market://details" + id), shadowOf(start).getNextStartedActivity().getData());

        // No app takes market: here; a browser takes the web page.
        shadowOf(start.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details" + id));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(start.getPackageManager()).addResolveInfoForIntent(web, browser);
        start.findViewById(R.id.srate).performClick();
        assertEquals(web.getData(), shadowOf(start).getNextStartedActivity().getData());
    }

    @Test
    public void backFirstToastsThenLeaves() throws Exception {
        SUNFLOWER_Start_Activity start = launch();
        start.onBackPressed();
        // The first Back only shows a toast and keeps the screen open; the second one finishes it.
        assertEquals("Please click BACK again to sunflower_exit", ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }

    /** Clicks My Album and returns the grid screen that it starts, once the start screen is finishing. */
    static SUNFLOWER_Gridview_Activity openAlbum(SUNFLOWER_Start_Activity start) {
        start.findViewById(R.id.btn_myalbum).performClick();
        // Runs any posted work, such as a finished ad, before checking that the screen is leaving.
        shadowOf(getMainLooper()).idle();
        assertTrue(start.isFinishing());
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(SUNFLOWER_Gridview_Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SUNFLOWER_Gridview_Activity.class, intent).setup().get();
    }

    @Test
    public void myAlbumShowsTheSavedPhotos() throws Exception {
        SUNFLOWER_Start_Activity start = launch();
        // With no album folder yet, the grid is empty.
        assertEquals(0, openAlbum(start).gridView.getAdapter().getCount());

        File album = SUNFLOWER_Start_Activity.albumDir(start);
        album.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(album, name))) {
                Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // A fresh launch is needed, since the first start screen has already finished.
        GridView grid = openAlbum(launch()).gridView;
        assertEquals(2, grid.getAdapter().getCount());
        // Both cells are laid out, and the second has decoded its file into a drawable.
        assertEquals(2, grid.getChildCount());
        assertNotNull(((ImageView) grid.getChildAt(1)).getDrawable());
    }

    @Test
    public void myAlbumWaitsForAReadyAdToFinish() throws Exception {
        SUNFLOWER_Start_Activity start = launch();
        // With an ad ready, My Album shows it first. The screen stays open and starts nothing
        // until openAlbum idles the looper and the ad's finish arrives.
        UnityAds.markReady(start.getString(R.string.interstitial));
        start.findViewById(R.id.btn_myalbum).performClick();
        assertFalse(start.isFinishing());
        assertNull(shadowOf(start).peekNextStartedActivity());
        openAlbum(start);
    }
}
