/*
 * Start screen: it asks for camera and storage permissions, starts the ad SDK and a bottom banner,
 * and advances a slide pager every three seconds. The start button opens the system image picker
 * (request 1). The picked image is copied into tempFile, whose path is passed to the crop screen
 * (request 3). When the crop succeeds, the file is decoded into ImageHolder.selectedBitmap and the
 * edit screen starts. The album button shows a ready interstitial and opens the album grid when it
 * finishes, or opens the grid at once. tempFile is set in onCreate, so it exists before any result
 * arrives.
 */
package com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.SUNFLOWER_Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.R;
import com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.SUNFLOWER_Simplecropimage.SUNFLOWER_CropImage;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ImageHolder;
import unnamed.PermissionHelper;
import unnamed.SlideAdapter;

@SuppressWarnings("ALL")
public class SUNFLOWER_Start_Activity extends Activity {
    public ImageView btnStart, btnMyAlbum;

    public ViewPager viewPager;
    public int currentPage = 0;
    public Timer slideTimer;
    public boolean exitPressed = false;
    public File tempFile;
    public Bitmap photo;

    /**
     * Reads in 1024-byte chunks until read returns -1 and writes only the bytes actually read; for
     * example, a 2500-byte image takes reads of 1024, 1024 and 452. Neither stream is closed here,
     * so the caller owns both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null); it gates
     * both the banner and the store link.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    // UNITY TEST MODE
    public Boolean testMode = false;

    // INITIALIZE BANNER ADS
    public LinearLayout bannerBottom;
    /**
     * Needs the inflated layout, so it runs only after setContentView; the 320x50 banner for the
     * banner_id placement is added to the bottomBanner container before loading starts.
     */
    public final void loadBanner() {
        // Create a universal ad view object at run time.
        bannerView = new BannerView(SUNFLOWER_Start_Activity.this, getString(R.string.banner_id), new UnityBannerSize(320, 50));
        bottomBanner = findViewById(R.id.bottomBanner);
        bottomBanner.addView(bannerView);
        bannerView.load();
    }

    public LinearLayout bottomBanner;
    public BannerView bannerView;

    /**
     * Tries the market: scheme first; if no app handles it, ActivityNotFoundException falls back
     * to the store's web page for the same package id. With no network, only a toast is shown and
     * nothing is launched.
     */
    public void rateApp(Activity context) {
        if (isNetworkAvailable()) {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
            }
        } else {
            Toast.makeText(context, "No Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runtime permission requests exist only from API 23; below that, the permissions are
        // granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // All three permissions are requested when the camera or the storage permission is denied.
            if (PermissionHelper.checkPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED
                    || PermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                // Permission is not granted
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        101);
            }
        }

        setContentView(R.layout.sunflower_startactivity);

        // Initialization comes before the load, isReady and show calls that follow in this class.
        UnityAds.initialize(this, getString(R.string.unity_id), testMode);
        // These empty callbacks stay in force until the album button registers its own listener.
        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            }
        });


        bannerBottom = findViewById(R.id.baannnerbottom);

        // Offline, the banner is never built and its container is hidden so it takes no space.
        if (isNetworkAvailable()) {
            loadBanner();
            bannerBottom.setVisibility(View.VISIBLE);
        } else {
            bannerBottom.setVisibility(View.GONE);
        }
        // Preloads the interstitial so that isReady can already be true when the album button is
        // tapped.
        UnityAds.load(getString(R.string.interstitial));

        viewPager = findViewById(R.id.viewPage);
        SlideAdapter slideAdapter = new SlideAdapter(this);
        viewPager.setAdapter(slideAdapter);


        // The Handler is created on the main thread, so Update runs there; the Timer's own thread
        // must not touch the pager directly.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Post-increment shows the current page and then advances; with 4 images the pages
                // go 0, 1, 2, 3, then the counter equals 4 and resets to 0.
                if (currentPage == SlideAdapter.images.length) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage++, true);
            }
        };

        slideTimer = new Timer();
        // The first slide change comes after 500 ms, then one every 3000 ms until onDestroy
        // cancels the timer.
        slideTimer.schedule(new TimerTask() { // task to be scheduled

            @Override
            public void run() {
                handler.post(Update);
            }
        }, 500, 3000);


        btnStart = findViewById(R.id.btn_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                // Request code 1 routes the picked image to the copy-then-crop branch of
                // onActivityResult.
                startActivityForResult(photoPickerIntent, 1);
            }
        });

        btnMyAlbum = findViewById(R.id.btn_myalbum);
        btnMyAlbum.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {

                // If the ad is ready, navigation waits for the ad-finish callback below; otherwise
                // the grid opens at once. CLEAR_TOP plus finish removes this screen from the back
                // stack.
                if (UnityAds.isReady(getString(R.string.interstitial))) {
                    // You can now call show() since the ad is ready to show.
                    UnityAds.show(SUNFLOWER_Start_Activity.this, getString(R.string.interstitial));
                } else {
                    Intent intent = new Intent(SUNFLOWER_Start_Activity.this, SUNFLOWER_Gridview_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                // Each tap replaces the global ad listener. Its finish callback opens the grid
                // whatever the finish state, so a skipped or failed ad still leads to the album.
                UnityAds.setListener(new IUnityAdsExtendedListener() {
                    @Override
                    public void onUnityAdsStart(String placementId) {
                    }

                    @Override
                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                        Intent intent = new Intent(SUNFLOWER_Start_Activity.this, SUNFLOWER_Gridview_Activity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {

                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                    }

                    @Override
                    public void onUnityAdsClick(String placementId) {

                    }

                    @Override
                    public void onUnityAdsReady(String placementId) {

                    }
                });
            }
        });
        // The picked image is copied here and the crop screen reads it from here.
        tempFile = new File(storageRoot(this), "temp_photo.jpg");


        // The rate button needs no ad; rateApp itself checks the network.
        findViewById(R.id.srate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp(SUNFLOWER_Start_Activity.this);
            }
        });
    }

    /**
     * Where tempFile and the album folder lie: the external storage root when mounted, otherwise
     * the app's files directory.
     */
    public static File storageRoot(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
    }

    /**
     * The album folder: the edit screen saves its photos here and the album grid lists them.
     */
    public static File albumDir(Context context) {
        return new File(storageRoot(context), "Sunflower Photo Frame");
    }

    /**
     * The crop screen gets the file path rather than a bitmap. Request code 3 brings its result
     * back to onActivityResult; if the launch throws, no crop result ever arrives.
     */
    public final void startCrop() {
        try {
            Intent cropIntent = new Intent(SUNFLOWER_Start_Activity.this, SUNFLOWER_CropImage.class);
            cropIntent.putExtra("image-path", tempFile.getPath());
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("aspectX", 0);
            cropIntent.putExtra("aspectY", 0);
            startActivityForResult(cropIntent, 3);
        } catch (Exception | OutOfMemoryError e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Cancelled picks or crops return another code and are ignored, so tempFile and photo stay
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        Log.e("#req", String.valueOf(requestCode));
                        // try-with-resources closes both streams even when the copy fails. The
                        // content URI is copied into a plain file because the crop screen opens
                        // the image by path.
                        try (InputStream isStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
                             FileOutputStream fos = new FileOutputStream(tempFile)) {
                            copyStream(isStream, fos);
                        }
                        // The crop starts only after both streams are closed, so tempFile is
                        // complete when the crop screen reads it.
                        startCrop();
                    } catch (Exception | OutOfMemoryError e) {
                        Log.e("#exx", String.valueOf(e));
                        Toast.makeText(this, "Could not open the image", Toast.LENGTH_SHORT).show();

                    }
                    break;
                case 3:
                    try {
                        Intent editIntent = new Intent(SUNFLOWER_Start_Activity.this, SUNFLOWER_Edit_Activity.class);
                        // Success is signalled by a non-null image-path extra. tempFile is then
                        // decoded again, so the edit screen receives whatever the crop screen left
                        // in that file.
                        if (imageReturnedIntent.getStringExtra("image-path") != null) {
                            photo = BitmapFactory.decodeFile(tempFile.getPath());
                            // The bitmap reaches the edit screen through this static field rather
                            // than through the intent.
                            ImageHolder.selectedBitmap = photo;
                            startActivity(editIntent);
                        }
                    } catch (Exception ex) {

                    } catch (OutOfMemoryError e) {
                        Log.v("error", e.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so it no longer posts slide changes after the activity is gone.
        slideTimer.cancel();
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // The first back press only warns and sets the flag; a later press runs the default back
        // handling, which closes the screen.
        if (!exitPressed) {
            Toast.makeText(this,
                    "Please click BACK again to sunflower_exit",
                    Toast.LENGTH_SHORT).show();
            exitPressed = true;
        } else {
            super.onBackPressed();
        }
    }
}
