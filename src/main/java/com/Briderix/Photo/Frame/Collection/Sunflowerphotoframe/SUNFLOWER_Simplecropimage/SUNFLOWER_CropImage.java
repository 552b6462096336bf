package com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.SUNFLOWER_Simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image at the extra "image-path" to a rectangle that the user moves and resizes, and
 * writes the crop back to that path. Save returns RESULT_OK with "image-path"; Cancel, Back and
 * an image that can't be read return RESULT_CANCELED.
 */
@SuppressWarnings("ALL")
public class SUNFLOWER_CropImage extends Activity {
    public String imagePath;
    public Bitmap bitmap;
    public SUNFLOWER_CropImageView cropView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start screen sends aspectX and aspectY as 0, so the rectangle is free.
        imagePath = getIntent().getStringExtra("image-path");
        bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(R.layout.sunflower_crop);
        cropView = findViewById(R.id.crop_view);
        cropView.setBitmap(bitmap);

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
    }

    public void saveCrop() {
        Rect rect = cropView.getCropRect();
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
            setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
        } catch (IOException e) {
            Log.e("#crop", String.valueOf(e));
        }
        finish();
    }
}
