/*
 * Stand-in for the ad service's AdListener (stubs/, see README): the calls that CategoriesView
 * overrides, each doing nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
