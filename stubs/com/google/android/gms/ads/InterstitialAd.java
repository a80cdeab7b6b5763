// Stand-in for the AdMob SDK's interstitial (an ad service is not rebuilt): a load fills at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    // A shown ad is used up, as in the SDK.
    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdOpened();
        }
    }
}
