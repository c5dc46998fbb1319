// Stands in for the AppLovin MAX ad, reward and listener types of the AppLovin SDK, an ad service
// that is not served here.
package com.applovin.mediation

/**
 * A class in this stub; in the AppLovin SDK, MaxAd is an interface.
 */
class MaxAd(val adUnitId: String)

class MaxReward(val label: String, val amount: Int)

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd?)
    fun onAdDisplayed(ad: MaxAd?)
    fun onAdHidden(ad: MaxAd?)
    fun onAdClicked(ad: MaxAd?)
    fun onAdLoadFailed(adUnitId: String?, errorCode: Int)
    fun onAdDisplayFailed(ad: MaxAd?, errorCode: Int)
}

interface MaxRewardedAdListener : MaxAdListener {
    fun onRewardedVideoStarted(ad: MaxAd?)
    fun onRewardedVideoCompleted(ad: MaxAd?)
    fun onUserRewarded(ad: MaxAd?, reward: MaxReward?)
}
