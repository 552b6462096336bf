package com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.SUNFLOWER_Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.ImageHolder;

/**
 * Shows ImageHolder.selectedBitmap. Each sticker picked in SUNFLOWER_StickerList_Activity is
 * put on the photo, and Save writes the photo with its stickers into the album folder.
 */
@SuppressWarnings("ALL")
public class SUNFLOWER_Edit_Activity extends Activity {
    public Bitmap photo;
    // Holds the photo and the stickers over it; Save draws this.
    public FrameLayout frame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sunflower_edit);
        frame = findViewById(R.id.frame);
        photo = ImageHolder.selectedBitmap;
        ((ImageView) findViewById(R.id.iv_photo)).setImageBitmap(photo);

        findViewById(R.id.btn_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 2 comes back to onActivityResult with the sticker in "res".
                startActivityForResult(new Intent(SUNFLOWER_Edit_Activity.this, SUNFLOWER_StickerList_Activity.class), 2);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePhoto();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            ImageView sticker = new ImageView(this);
            sticker.setImageResource(data.getIntExtra("res", 0));
            frame.addView(sticker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    /**
     * The frame is drawn scaled to the photo's own size, so the JPEG has the photo's size and the
     * stickers stand where the screen shows them.
     */
    public void savePhoto() {
        Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale((float) photo.getWidth() / frame.getWidth(), (float) photo.getHeight() / frame.getHeight());
        frame.draw(canvas);
        File album = SUNFLOWER_Start_Activity.albumDir(this);
        album.mkdirs();
        File file = new File(album, "photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 95, out);
            Toast.makeText(this, "Saved to My Album", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e("#save", String.valueOf(e));
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
        }
    }
}
