package com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.SUNFLOWER_Activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My Album: a grid of the JPEGs that the edit screen saved in the album folder.
 */
@SuppressWarnings("ALL")
public class SUNFLOWER_Gridview_Activity extends Activity {
    public GridView gridView;
    public List<File> photos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sticker picker's layout: a grid, and a banner row that stays empty here.
        setContentView(R.layout.sunflower_activity_sticker_selector);
        // listFiles returns null while the album folder does not exist.
        File[] files = SUNFLOWER_Start_Activity.albumDir(this).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(".jpg")) {
                    photos.add(file);
                }
            }
        }
        gridView = findViewById(R.id.gv);
        gridView.setAdapter(new ArrayAdapter<File>(this, R.layout.sunflower_item_sticker, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.sunflower_item_sticker, null);
                }
                ImageView ivPhoto = convertView.findViewById(R.id.iv_sticker);
                ivPhoto.setImageURI(Uri.fromFile(getItem(position)));
                return convertView;
            }
        });
    }
}
