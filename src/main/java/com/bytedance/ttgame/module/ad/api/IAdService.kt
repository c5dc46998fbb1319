/*
 * Declares the ad service contract: initialization with an activity and a listener that receives a
 * consent dialog state, privacy flags, and loading, checking and showing of interstitial and
 * rewarded ads. Each ad type reports its events to its own listener.
 */
package com.bytedance.ttgame.module.ad.api

import android.app.Activity
import android.content.Context
import com.bytedance.ttgame.framework.module.spi.IService

interface IAdService : IService {
    fun init(context: Activity, onSdkInitialized: AdInitializationListener)
    fun setHasUserConsent(hasUserConsent: Boolean, context: Context)
    fun setIsAgeRestrictedUser(isAgeRestrictedUser: Boolean, context: Context)
    fun setDoNotSell(doNotSell: Boolean, context: Context)

    fun loadInterstitialAd(adUnitId: String, activity: Activity)
    /**
     * The listener is nullable, so passing null clears it.
     */
    fun setInterstitialAdListener(listener: InterstitialAdListener?)
    fun isInterstitialAdReady(): Boolean
    /**
     * Placement defaults to null, so callers may omit it.
     */
    fun showInterstitialAd(placement: String? = null)

    fun setRewardedAdListener(listener: RewardedAdListener?)
    fun loadRewardedAd(adUnitId: String, activity: Activity)
    fun isRewardedAdReady(): Boolean
    fun showRewardAd(placement: String? = null)

    fun setDataProcessingOptions(
        options: Array<String>?,
        country: Int,
        state: Int
    )
}
