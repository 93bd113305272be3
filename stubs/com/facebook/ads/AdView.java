package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain stand-in written for this project for the ad service's banner AdView (com.facebook.ads),
 * with only the members the app calls. It shows nothing, takes no space and loads nothing: no ad
 * library and no network.
 */
public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * Does nothing: there is no ad to load.
     */
    public void loadAd() {
    }

    /**
     * Does nothing: the stand-in holds no ad resources to release.
     */
    public void destroy() {
    }
}
