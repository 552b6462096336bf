// Stand-in for the Unity Ads SDK's banner (see com.unity3d.ads.UnityAds): an empty view,
// and load() shows nothing, since there is no ad network here.
package com.unity3d.services.banners;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class BannerView extends View {
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        // Shows nothing, so it takes no room.
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void load() {
    }
}
