/*
 * Grid picker for a fixed list of sticker drawables. Tapping a cell hands that drawable's resource
 * id back to the launching screen as the "res" extra with RESULT_OK. The id is returned at once,
 * or after the interstitial finishes when one is ready. StickerAdapter renders the same list that
 * onCreate fills, so a grid position is also a list index. A banner is added at the bottom only
 * when a network is available.
 */
package com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.SUNFLOWER_Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.R;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;

@SuppressWarnings("ALL")
public class SUNFLOWER_StickerList_Activity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Assigned only at the end of onCreate; the adapter receives the activity directly, not this
     * field.
     */
    public Context context;
    public GridView gridView;
    public List<Integer> stickers;

    // INITIALIZE BANNER ADS
    public LinearLayout bannerBottom;

    /**
     * An active network that is connected or connecting counts as available; no active network
     * gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }


    /**
     * The 320x50 banner is added to the bottomBanner container, which exists only after
     * setContentView has inflated the layout.
     */
    public final void loadBanner() {
        // Create a universal ad view object at run time.
        bannerView = new BannerView(SUNFLOWER_StickerList_Activity.this, getString(R.string.banner_id), new UnityBannerSize(320, 50));
        bottomBanner = findViewById(R.id.bottomBanner);
        bottomBanner.addView(bannerView);
        bannerView.load();
    }

    public LinearLayout bottomBanner;
    public BannerView bannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sunflower_activity_sticker_selector);

        bannerBottom = findViewById(R.id.baannnerbottom);

        if (isNetworkAvailable()) {
            loadBanner();
            bannerBottom.setVisibility(View.VISIBLE);
        } else {
            bannerBottom.setVisibility(View.GONE);
        }
        // Preloads the interstitial so that a tap in the grid may find it ready.
        UnityAds.load(getString(R.string.interstitial));
        gridView = findViewById(R.id.gv);
        gridView.setOnItemClickListener(this);
        // List order is grid order; each entry is a drawable resource id, and the same id may
        // appear in more than one cell.
        stickers = new ArrayList<>();

        stickers.add(R.mipmap.s1);
        stickers.add(R.mipmap.s2);
        stickers.add(R.mipmap.s3);
        stickers.add(R.mipmap.s4);
        stickers.add(R.mipmap.s5);
        stickers.add(R.mipmap.s6);
        stickers.add(R.mipmap.s7);
        stickers.add(R.mipmap.s8);
        stickers.add(R.mipmap.s9);
        stickers.add(R.mipmap.s10);
        stickers.add(R.mipmap.s11);
        stickers.add(R.mipmap.s12);
        stickers.add(R.mipmap.s22);
        stickers.add(R.mipmap.s13);
        stickers.add(R.mipmap.s14);
        stickers.add(R.mipmap.s15);
        stickers.add(R.mipmap.s16);
        stickers.add(R.mipmap.s17);
        stickers.add(R.mipmap.s18);
        stickers.add(R.mipmap.s19);
        stickers.add(R.mipmap.s20);
        stickers.add(R.mipmap.s21);
        stickers.add(R.mipmap.s22);
        stickers.add(R.mipmap.s23);
        stickers.add(R.mipmap.s24);
        stickers.add(R.mipmap.s25);
        stickers.add(R.mipmap.s26);
        stickers.add(R.mipmap.s27);
        stickers.add(R.mipmap.s28);
        stickers.add(R.mipmap.s29);
        stickers.add(R.mipmap.s30);
        stickers.add(R.mipmap.s31);
        stickers.add(R.mipmap.s32);
        stickers.add(R.mipmap.s33);
        stickers.add(R.mipmap.s34);
        stickers.add(R.mipmap.s35);
        stickers.add(R.mipmap.s36);
        stickers.add(R.mipmap.s37);
        stickers.add(R.mipmap.s38);
        stickers.add(R.mipmap.s39);
        stickers.add(R.mipmap.s40);
        stickers.add(R.mipmap.s41);
        stickers.add(R.mipmap.s42);
        stickers.add(R.mipmap.s43);
        stickers.add(R.mipmap.s44);
        stickers.add(R.mipmap.s45);
        stickers.add(R.mipmap.s46);
        stickers.add(R.mipmap.s47);
        stickers.add(R.mipmap.s48);
        stickers.add(R.mipmap.s49);
        stickers.add(R.mipmap.s50);
        stickers.add(R.mipmap.s51);
        stickers.add(R.mipmap.s52);
        stickers.add(R.mipmap.s53);
        stickers.add(R.mipmap.s54);
        stickers.add(R.mipmap.s55);
        stickers.add(R.mipmap.s56);
        stickers.add(R.mipmap.s57);
        stickers.add(R.mipmap.s58);
        stickers.add(R.mipmap.s59);
        stickers.add(R.mipmap.s60);
        stickers.add(R.mipmap.s61);
        stickers.add(R.mipmap.s62);
        stickers.add(R.mipmap.s63);
        stickers.add(R.mipmap.s64);

        // The adapter keeps this same list, so both see the same entries.
        gridView.setAdapter(new StickerAdapter(this, stickers));
        context = this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's Integer for that cell; the cast unboxes it. Only
        // positive ids are handed back.
        final int resId = (int) parent.getItemAtPosition(position);
        if (resId > 0) {

            // When the ad is shown, returning the result waits for the finish callback below;
            // otherwise the result is set and the screen closes immediately.
            if (UnityAds.isReady(getString(R.string.interstitial))) {
                // You can now call show() since the ad is ready to show.
                UnityAds.show(SUNFLOWER_StickerList_Activity.this, getString(R.string.interstitial));
            } else {
                // The launching intent is reused as the result, so its original extras go back
                // together with "res".
                Intent result = getIntent();
                result.putExtra("res", resId);
                setResult(RESULT_OK, result);
                finish();
            }
            // A new listener replaces the global one on every tap and captures this tap's resId.
            // Its finish callback returns that id whatever the finish state.
            UnityAds.setListener(new IUnityAdsExtendedListener() {
                @Override
                public void onUnityAdsStart(String placementId) {
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                    Intent resultIntent = getIntent();
                    resultIntent.putExtra("res", resId);
                    setResult(RESULT_OK, resultIntent);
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
    }

    /**
     * Adapter over a list of drawable ids; each cell shows one id.
     */
    public static class StickerAdapter extends BaseAdapter {
        public List<Integer> stickers;
        public Context context;

        public StickerAdapter(Context context, List<Integer> stickers) {
            this.context = context;
            this.stickers = stickers;
        }

        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public Integer getItem(int position) {
            return stickers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position itself.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as is; a new one is inflated only when none is offered.
            // Its image is reset in either case.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.sunflower_item_sticker, null);
            }
            ImageView ivStickerImage = convertView.findViewById(R.id.iv_sticker);
            // getItem's Integer is unboxed to the int resource id that setImageResource expects.
            ivStickerImage.setImageResource(getItem(position));
            return convertView;
        }
    }
}
