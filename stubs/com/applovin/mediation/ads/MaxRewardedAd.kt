// Stands in for the rewarded ad of AppLovin MAX, part of the AppLovin SDK, an ad service that is
// not served here: one shared instance per ad unit id, rewarding the user who watched it through.
package com.applovin.mediation.ads

import android.app.Activity
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

class MaxRewardedAd private constructor(adUnitId: String, activity: Activity) :
    MaxFullscreenAd<MaxRewardedAdListener>(adUnitId, activity) {

    override fun onDisplayed() {
        listener?.onRewardedVideoStarted(ad)
    }

    override fun onClosed() {
        listener?.onRewardedVideoCompleted(ad)
        listener?.onUserRewarded(ad, MaxReward(REWARD_LABEL, REWARD_AMOUNT))
    }

    companion object {
        /** The reward as the ad network would configure it for the ad unit. */
        const val REWARD_LABEL = "coins"
        const val REWARD_AMOUNT = 10

        private val instances = HashMap<String, MaxRewardedAd>()

        fun getInstance(adUnitId: String, activity: Activity): MaxRewardedAd =
            instances.getOrPut(adUnitId) { MaxRewardedAd(adUnitId, activity) }
                .also { it.activity = activity }
    }
}
