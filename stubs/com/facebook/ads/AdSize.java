package com.facebook.ads;

/**
 * A plain stand-in written for this project for the ad service's AdSize (com.facebook.ads), with
 * only the constant the app uses; no ad code is involved and the size is not used.
 */
public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
