/*
 * Extends the interstitial events with rewarded-video start, completion, and a reward given as a
 * label and amount.
 */
package com.bytedance.ttgame.module.ad.api

interface RewardedAdListener : InterstitialAdListener {
    fun onRewardedVideoStarted(adUnitId: String)
    fun onRewardedVideoCompleted(adUnitId: String)
    fun onUserRewarded(adUnitId: String, label: String, amount: Int)
}
