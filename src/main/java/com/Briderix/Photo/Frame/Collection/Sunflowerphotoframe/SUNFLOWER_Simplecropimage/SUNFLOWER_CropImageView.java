/*
 * Keeps the crop rectangle in image pixels and converts it to screen pixels only to draw it, while
 * each touch point is converted back through the inverse matrix. setBitmap has to run before the
 * view is laid out, because onSizeChanged and onDraw read the bitmap without a null check.
 * getCropRect then gives whole pixels that lie inside the image, ready for Bitmap.createBitmap.
 */
package com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.SUNFLOWER_Simplecropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the image fitted to the view with the crop rectangle over it. A drag that starts near the
 * rectangle's lower right corner resizes it; any other drag moves it. It stays inside the image.
 */
@SuppressWarnings("ALL")
public class SUNFLOWER_CropImageView extends View {
    // Screen pixels: how near the corner a resize starts, and the smallest side.
    public static final float HANDLE = 48;

    public Bitmap bitmap;
    // In the image's own pixels.
    public RectF crop;
    // Image to screen, and back.
    public Matrix matrix = new Matrix();
    public Matrix inverse = new Matrix();
    /**
     * Chosen once at ACTION_DOWN and kept for every move of that drag.
     */
    public boolean resizing;
    /**
     * The previous touch point in image pixels. A move shifts the rectangle by the change from
     * this point.
     */
    public float lastX, lastY;
    public Paint paint = new Paint();

    /**
     * The two-argument constructor is the one used when the view is inflated from a layout. The
     * paint draws only a 4-pixel white outline.
     */
    public SUNFLOWER_CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    /**
     * Starts with the whole image selected, so a 400x300 image gives a crop of (0, 0, 400, 300).
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        crop = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * The edges only ever take values between 0 and the image size, so the rounded rectangle stays
     * inside the bitmap.
     */
    public Rect getCropRect() {
        Rect rect = new Rect();
        crop.round(rect);
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Fits the whole image and centres it. For an 800x800 view and a 400x300 image, scale is
        // min(2, 2.67) = 2, giving 800x600 drawn 100 pixels down.
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        RectF onScreen = new RectF();
        matrix.mapRect(onScreen, crop);
        canvas.drawRect(onScreen, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        // The handle in image pixels: at scale 2, 48 screen pixels become 24.
        float handle = inverse.mapRadius(HANDLE);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            resizing = Math.hypot(point[0] - crop.right, point[1] - crop.bottom) < handle;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (resizing) {
                // For example, with left 0 and a 24-pixel handle, a finger at x = 10 still leaves
                // right at 24.
                crop.right = Math.min(width, Math.max(crop.left + handle, point[0]));
                crop.bottom = Math.min(height, Math.max(crop.top + handle, point[1]));
            } else {
                // Each step is clamped so the rectangle cannot leave the image. A dx of 800 on (0,
                // 0, 200, 150) inside a 400-wide image becomes 200, which puts right at 400.
                crop.offset(Math.max(-crop.left, Math.min(point[0] - lastX, width - crop.right)),
                        Math.max(-crop.top, Math.min(point[1] - lastY, height - crop.bottom)));
            }
            invalidate();
        }
        // Updated on every event, including down, so the first move is measured from where the
        // finger landed.
        lastX = point[0];
        lastY = point[1];
        // Returning true for ACTION_DOWN is what makes the view receive the moves that follow.
        return true;
    }
}
