/*
 * Runs the photo flow under Robolectric: picking an image, cropping it, adding stickers and
 * saving. Activities are rebuilt from the intents the app actually starts, so a test fails if the
 * app targets a different class. Ads follow UnityAds, which reports a placement ready only after
 * markReady.
 */
package com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.SUNFLOWER_Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.R;
import com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.SUNFLOWER_Simplecropimage.SUNFLOWER_CropImage;
import com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.SUNFLOWER_Simplecropimage.SUNFLOWER_CropImageView;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode makes JPEG encoding, decoding and drawing produce real pixels and sizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFlowTest {

    /**
     * setup() runs the activity through create, start and resume.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The points are given in image pixels and are converted in place to screen pixels with the
     * matrix that layout built. A down, a move and an up make one drag.
     */
    static void drag(SUNFLOWER_CropImageView view, float[] from, float[] to) {
        view.matrix.mapPoints(from);
        view.matrix.mapPoints(to);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to[0], to[1], 0));
    }

    @Test
    public void pickCropAndOpenTheEditScreen() throws Exception {
        SUNFLOWER_Start_Activity start = StartScreenTest.launch();
        ShadowActivity shadow = shadowOf(start);
        start.btnStart.performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A cancelled pick starts nothing.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        // A 400x300 JPEG serves as the picked image.
        File picked = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cropIntent = shadow.getNextStartedActivity();
        // The cropper has to receive the path of the start screen's tempFile.
        assertEquals(start.tempFile.getPath(), cropIntent.getStringExtra("image-path"));
        shadow.receiveResult(cropIntent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        SUNFLOWER_CropImage crop = open(SUNFLOWER_CropImage.class, cropIntent);
        // The lower right corner to the middle: a smaller rectangle.
        drag(crop.cropView, new float[]{400, 300}, new float[]{200, 150});
        // A move right past the edge stops at the edge.
        drag(crop.cropView, new float[]{100, 75}, new float[]{900, 75});
        // The second drag starts inside the 200x150 rectangle, away from its corner, so it moves.
        // A dx of 800 is clamped to 200, giving (200, 0, 400, 150).
        assertEquals(400, crop.cropView.crop.right, 0);
        crop.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(start.tempFile.getPath(), size);
        // The delta absorbs float error from mapping points to the screen and back.
        assertEquals(200, size.outWidth, 2);
        assertEquals(150, size.outHeight, 2);

        // The crop result goes back to the start screen, which should then open the edit screen
        // with the cropped bitmap.
        shadow.receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        open(SUNFLOWER_Edit_Activity.class, shadow.getNextStartedActivity());
        assertEquals(size.outWidth, unnamed.ImageHolder.selectedBitmap.getWidth());
    }

    @Test
    public void anUnreadableImageCancelsTheCrop() {
        // decodeFile returns null for a missing file, so onCreate cancels before it sets any
        // layout.
        Intent intent = new Intent().putExtra("image-path", "/no/such/photo.jpg");
        SUNFLOWER_CropImage crop = Robolectric.buildActivity(SUNFLOWER_CropImage.class, intent).setup().get();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    /** Taps a cell of the picker that the edit screen's Sticker button opens, and hands its result back. */
    static int pickSticker(SUNFLOWER_Edit_Activity edit, int position, boolean adReady) {
        edit.findViewById(R.id.btn_sticker).performClick();
        Intent request = shadowOf(edit).getNextStartedActivity();
        SUNFLOWER_StickerList_Activity picker = open(SUNFLOWER_StickerList_Activity.class, request);
        GridView grid = picker.findViewById(R.id.gv);
        assertEquals(65, grid.getAdapter().getCount());
        // With an ad ready, a tap shows the ad instead of finishing. UnityAds posts the ad's
        // finish to the main looper, so the result only settles at the idle below.
        if (adReady) {
            UnityAds.markReady(picker.getString(R.string.interstitial));
        }
        grid.performItemClick(null, position, position);
        assertEquals(!adReady, picker.isFinishing());
        shadowOf(getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The drawable resource id of the chosen sticker.
        return shadowOf(picker).getResultIntent().getIntExtra("res", 0);
    }

    @Test
    public void stickersGoOnThePhotoAndSaveWritesIt() {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // Set before the edit screen is built, because its onCreate reads ImageHolder.
        unnamed.ImageHolder.selectedBitmap = photo;
        SUNFLOWER_Edit_Activity edit = Robolectric.buildActivity(SUNFLOWER_Edit_Activity.class).setup().get();
        assertSame(photo, ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.iv_photo)).getDrawable()).getBitmap());

        assertEquals(R.mipmap.s1, pickSticker(edit, 0, false));
        assertEquals(R.mipmap.s22, pickSticker(edit, 12, true));
        FrameLayout frame = edit.findViewById(R.id.frame);
        // Two stickers plus the one view already in the frame.
        assertEquals(3, frame.getChildCount());

        edit.findViewById(R.id.btn_save).performClick();
        File[] saved = SUNFLOWER_Start_Activity.albumDir(edit).listFiles();
        assertEquals(1, saved.length);
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved JPEG has the photo's size, not the frame's size on screen, because savePhoto
        // scales the canvas.
        assertEquals(300, written.getWidth());
        assertEquals(200, written.getHeight());
    }
}
