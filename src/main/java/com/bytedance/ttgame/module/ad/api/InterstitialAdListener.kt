/*
 * Receives interstitial ad lifecycle events, each keyed by ad unit id; load and display failures
 * also carry an integer error code.
 */
package com.bytedance.ttgame.module.ad.api

interface InterstitialAdListener {
    fun onAdLoaded(adUnitId: String)
    fun onAdLoadFailed(adUnitId: String, errorCode: Int)
    fun onAdDisplayed(adUnitId: String)
    fun onAdHidden(adUnitId: String)
    fun onAdClicked(adUnitId: String)
    fun onAdDisplayFailed(adUnitId: String, errorCode: Int)
}
