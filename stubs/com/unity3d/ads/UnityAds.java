// Stand-in for the Unity Ads SDK, which no registry serves: there is no ad network here.
// No ad is ever ready unless a test's own call to markReady says so; show() then plays
// nothing and finishes the ad on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { }

    public enum PlacementState { }

    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;

    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    public static void setListener(IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static void load(String placementId) {
    }

    /** For tests only: the next isReady(placementId) answers true, until the ad is shown. */
    public static void markReady(String placementId) {
        ready.add(placementId);
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        ready.remove(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUnityAdsStart(placementId);
                    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            }
        });
    }
}
