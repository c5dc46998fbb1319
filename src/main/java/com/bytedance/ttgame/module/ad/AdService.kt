/*
 * Wraps the AppLovin MAX SDK behind IAdService. init starts the SDK and reports a consent flag,
 * the privacy setters pass user choices to the SDK, and two load/show pairs each manage one
 * interstitial and one rewarded ad. Each load attaches an SDK listener that logs every event with
 * Timber. It then forwards the event to whichever game-side listener is stored when the event
 * fires, with null ad unit ids turned into empty strings. A show call does nothing but log unless
 * a prior load has made the ad ready. Data processing options go to Facebook's AdSettings, not to
 * MAX.
 */
package com.bytedance.ttgame.module.ad

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.bytedance.ttgame.module.ad.api.AdInitializationListener
import com.bytedance.ttgame.module.ad.api.IAdService
import com.bytedance.ttgame.module.ad.api.InterstitialAdListener
import com.bytedance.ttgame.module.ad.api.RewardedAdListener
import com.facebook.ads.AdSettings
import g.optional.ad.AdConstants
import timber.log.Timber

/**
 * Ad Service for Max interstitial / rewarded ad
 */
class AdService : IAdService {

    /**
     * Holds only the latest interstitial. It stays null until the first loadInterstitialAd, and
     * until then readiness reads false and show only logs.
     */
    private var interstitialAd: MaxInterstitialAd? = null
    /**
     * Holds the rewarded ad from the latest loadRewardedAd. It stays null until the first call,
     * with the same null behaviour as the interstitial.
     */
    private var rewardedAd: MaxRewardedAd? = null
    /**
     * The SDK listeners read these game-side listeners when each callback runs, not when the ad is
     * loaded. A listener set or replaced after loading still gets later events, and while it is
     * null, events are only logged.
     */
    private var mInterstitialAdListener: InterstitialAdListener? = null
    private var mRewardedAdListener: RewardedAdListener? = null

    override fun init(context: Activity, onSdkInitialized: AdInitializationListener) {
        AppLovinSdk.getInstance(context).setMediationProvider("max")
        // The lambda runs from the SDK's completion callback, so onSdkInitialized arrives after
        // initialization finishes, not when init returns. The mediation provider is set on the
        // line before so it is in place when initialization starts.
        AppLovinSdk.getInstance(context).initializeSdk {
            // 1 when the consent dialog applies to this user, otherwise 0
            val needsConsent = when(it.consentDialogState) {
                AppLovinSdkConfiguration.ConsentDialogState.APPLIES -> 1
                AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY -> 0
                else -> 0
            }
            onSdkInitialized.onSdkInitialized(needsConsent)
        }
    }

    override fun setHasUserConsent(
        hasUserConsent: Boolean,
        context: Context
    ) {
        // Like the other two privacy setters, this writes straight to AppLovinPrivacySettings and
        // keeps no state in this class.
        AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context)
    }

    override fun setIsAgeRestrictedUser(
        isAgeRestrictedUser: Boolean,
        context: Context
    ) {
        AppLovinPrivacySettings.setIsAgeRestrictedUser(isAgeRestrictedUser, context)
    }

    override fun setDoNotSell(
        doNotSell: Boolean,
        context: Context
    ) {
        AppLovinPrivacySettings.setDoNotSell(doNotSell, context)
    }

    override fun loadInterstitialAd(adUnitId: String, activity: Activity) {
        // Each call builds a fresh interstitial and destroys the previous one, so
        // isInterstitialAdReady and showInterstitialAd only ever refer to the most recent load.
        interstitialAd?.destroy()
        interstitialAd = MaxInterstitialAd(adUnitId, activity)
        // Every callback has the same shape: log under AdConstants.TAG, then forward
        // ad?.adUnitId.orEmpty(). A null ad therefore reaches the game listener as an empty id,
        // never as null.
        interstitialAd?.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd?) {
                Timber.tag(AdConstants.TAG).d("interstitialAd onAdLoaded: ${ad?.adUnitId}")
                mInterstitialAdListener?.onAdLoaded(ad?.adUnitId.orEmpty())
            }

            override fun onAdDisplayed(ad: MaxAd?) {
                Timber.tag(AdConstants.TAG).d("interstitialAd onAdDisplayed: ${ad?.adUnitId}")
                mInterstitialAdListener?.onAdDisplayed(ad?.adUnitId.orEmpty())
            }

            override fun onAdHidden(ad: MaxAd?) {
                Timber.tag(AdConstants.TAG).d("interstitialAd onAdHidden: ${ad?.adUnitId}")
                mInterstitialAdListener?.onAdHidden(ad?.adUnitId.orEmpty())
            }

            override fun onAdClicked(ad: MaxAd?) {
                Timber.tag(AdConstants.TAG).d("interstitialAd onAdClicked: ${ad?.adUnitId}")
                mInterstitialAdListener?.onAdClicked(ad?.adUnitId.orEmpty())
            }

            // No MaxAd exists for a load failure, so only the requested unit id and the error code
            // are passed on. This failure is logged at error level, while display failures are
            // logged at debug level.
            override fun onAdLoadFailed(adUnitId: String?, errorCode: Int) {
                Timber.tag(AdConstants.TAG).e("interstitialAd onAdLoadFailed: errorCode is $errorCode, adUnitId is $adUnitId")
                mInterstitialAdListener?.onAdLoadFailed(adUnitId.orEmpty(), errorCode)
            }

            override fun onAdDisplayFailed(ad: MaxAd?, errorCode: Int) {
                Timber.tag(AdConstants.TAG).d("interstitialAd onAdDisplayFailed: ${ad?.adUnitId}")
                mInterstitialAdListener?.onAdDisplayFailed(ad?.adUnitId.orEmpty(), errorCode)
            }

        })
        // Loading starts only after the listener is attached, so onAdLoaded or onAdLoadFailed
        // cannot fire before forwarding is in place.
        interstitialAd?.loadAd()
    }

    override fun setInterstitialAdListener(listener: InterstitialAdListener?) {
        mInterstitialAdListener = listener
    }

    override fun isInterstitialAdReady(): Boolean {
        // When no load has happened yet, the null ad reads as not ready.
        return interstitialAd?.isReady ?: false
    }

    override fun showInterstitialAd(placement: String?) {
        // Readiness is checked again here rather than relying on an earlier isInterstitialAdReady
        // call. When the ad is not ready, nothing is forwarded, so the game gets no
        // onAdDisplayFailed, only this log line.
        if (interstitialAd?.isReady == true) {
            interstitialAd?.showAd(placement)
        } else {
            Timber.tag(AdConstants.TAG).e("InterstitialAd is not ready")
        }
    }

    override fun loadRewardedAd(adUnitId: String, activity: Activity) {
        // Unlike the interstitial path, the previous rewarded ad is not destroyed. The instance
        // comes from MaxRewardedAd.getInstance for this unit id and receives a fresh listener on
        // every load.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity)
        rewardedAd?.setListener(object : MaxRewardedAdListener {
            // A null reward is forwarded as an empty label and amount 0. For example, a reward
            // labelled coins with amount 5 on unit u1 arrives as (u1, coins, 5).
            override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
                Timber.tag(AdConstants.TAG).d("rewardedAd onUserRewarded: ${ad?.adUnitId}")
                mRewardedAdListener?.onUserRewarded(
                    ad?.adUnitId.orEmpty(),
                    reward?.label.orEmpty(),
                    reward?.amount ?: 0
                )
            }

            override fun onRewardedVideoStarted(ad: MaxAd?) {
                Timber.tag(AdConstants.TAG).d("rewardedAd onRewardedVideoStarted: ${ad?.adUnitId}")
                mRewardedAdListener?.onRewardedVideoStarted(ad?.adUnitId.orEmpty())
            }

            override fun onRewardedVideoCompleted(ad: MaxAd?) {
                Timber.tag(AdConstants.TAG).d("rewardedAd onRewardedVideoCompleted: ${ad?.adUnitId}")
                mRewardedAdListener?.onRewardedVideoCompleted(ad?.adUnitId.orEmpty())
            }

            override fun onAdLoaded(ad: MaxAd?) {
                Timber.tag(AdConstants.TAG).d("rewardedAd onAdLoaded: ${ad?.adUnitId}")
                mRewardedAdListener?.onAdLoaded(ad?.adUnitId.orEmpty())
            }

            override fun onAdDisplayed(ad: MaxAd?) {
                Timber.tag(AdConstants.TAG).d("rewardedAd onAdDisplayed: ${ad?.adUnitId}")
                mRewardedAdListener?.onAdDisplayed(ad?.adUnitId.orEmpty())
            }

            override fun onAdHidden(ad: MaxAd?) {
                Timber.tag(AdConstants.TAG).d("rewardedAd onAdHidden: ${ad?.adUnitId}")
                mRewardedAdListener?.onAdHidden(ad?.adUnitId.orEmpty())
            }

            override fun onAdClicked(ad: MaxAd?) {
                Timber.tag(AdConstants.TAG).d("rewardedAd onAdClicked: ${ad?.adUnitId}")
                mRewardedAdListener?.onAdClicked(ad?.adUnitId.orEmpty())
            }

            override fun onAdLoadFailed(adUnitId: String?, errCode: Int) {
                Timber.tag(AdConstants.TAG).e("rewardedAd onAdLoadFailed: errorCode is $errCode, adUnitId is $adUnitId")
                mRewardedAdListener?.onAdLoadFailed(adUnitId.orEmpty(), errCode)
            }

            override fun onAdDisplayFailed(ad: MaxAd?, errCode: Int) {
                Timber.tag(AdConstants.TAG).d("rewardedAd onAdDisplayFailed: ${ad?.adUnitId}")
                mRewardedAdListener?.onAdDisplayFailed(ad?.adUnitId.orEmpty(), errCode)
            }

        })
        // As with the interstitial, the load starts after setListener, so the first load result is
        // always forwarded.
        rewardedAd?.loadAd()
    }

    override fun isRewardedAdReady(): Boolean {
        return rewardedAd?.isReady ?: false
    }

    override fun setRewardedAdListener(listener: RewardedAdListener?) {
        mRewardedAdListener = listener
    }

    override fun showRewardAd(placement: String?) {
        // This uses the same readiness guard as showInterstitialAd. The placement is passed
        // through unchanged and may be null.
        if (rewardedAd?.isReady == true) {
            rewardedAd?.showAd(placement)
        } else {
            Timber.tag(AdConstants.TAG).e("RewardedAd is not ready")
        }
    }

    override fun setDataProcessingOptions(options: Array<String>?, country: Int, state: Int) {
        Timber.tag(AdConstants.TAG).i("setDataProcessingOptions:$options,$country,$state")
        // Null and empty options both take the one-argument form with an empty array, so country
        // and state are ignored. Any non-empty array, for example one element with country 2 and
        // state 7, is passed on with all three values unchanged.
        if (options.isNullOrEmpty()) {
            AdSettings.setDataProcessingOptions(arrayOf<String>())
        } else {
            AdSettings.setDataProcessingOptions(options, country, state)
        }
    }

}
