package com.bytedance.ttgame.module.ad

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import com.applovin.mediation.ads.MaxFullscreenAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.bytedance.ttgame.module.ad.api.AdInitializationListener
import com.bytedance.ttgame.module.ad.api.RewardedAdListener
import com.facebook.ads.AdSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdServiceTest {

    private val service = AdService()
    /**
     * JUnit builds a new test instance for each test, so every test starts with a fresh activity,
     * service and events list.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()

    /**
     * Each event is saved as text that includes the ad unit id, so one assertion checks both which
     * ad reported and in what order.
     */
    private val listener = object : RewardedAdListener {
        override fun onAdLoaded(adUnitId: String) { events += "loaded $adUnitId" }
        override fun onAdLoadFailed(adUnitId: String, errorCode: Int) { events += "loadFailed $adUnitId $errorCode" }
        override fun onAdDisplayed(adUnitId: String) { events += "displayed $adUnitId" }
        override fun onAdHidden(adUnitId: String) { events += "hidden $adUnitId" }
        override fun onAdClicked(adUnitId: String) { events += "clicked $adUnitId" }
        override fun onAdDisplayFailed(adUnitId: String, errorCode: Int) { events += "displayFailed $adUnitId $errorCode" }
        override fun onRewardedVideoStarted(adUnitId: String) { events += "started $adUnitId" }
        override fun onRewardedVideoCompleted(adUnitId: String) { events += "completed $adUnitId" }
        override fun onUserRewarded(adUnitId: String, label: String, amount: Int) { events += "rewarded $adUnitId $label $amount" }
    }

    init {
        service.setInterstitialAdListener(listener)
        service.setRewardedAdListener(listener)
    }

    /**
     * Runs the tasks posted to the main looper, which is where loadAd and initializeSdk deliver
     * their results.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun initReports(): List<Int> {
        val states = mutableListOf<Int>()
        service.init(activity, object : AdInitializationListener {
            override fun onSdkInitialized(consentDialogState: Int) { states += consentDialogState }
        })
        // The list is still empty here, which proves the SDK reports only after init has returned.
        assertEquals(emptyList<Int>(), states)
        idle()
        return states
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun initReportsConsentAppliesInTheEuropeanUnionOnceInitialized() {
        // The German region gives the configuration APPLIES for the consent dialog, and the test
        // expects the service to report that as 1.
        assertEquals(listOf(1), initReports())
    }

    @Test
    @Config(qualifiers = "en-rUS")
    fun initReportsNoConsentElsewhere() {
        assertEquals(listOf(0), initReports())
    }

    @Test
    fun privacyChoicesAreSavedWhereTheAdsReadThem() {
        // The file name and keys must match the ones AppLovinPrivacySettings writes.
        val saved = activity.getSharedPreferences("applovin_privacy", Context.MODE_PRIVATE)
        // Writing true and then false shows that each call overwrites the earlier value instead of
        // keeping it.
        for (value in listOf(true, false)) {
            service.setHasUserConsent(value, activity)
            service.setIsAgeRestrictedUser(value, activity)
            service.setDoNotSell(value, activity)
            val expected = mapOf("has_user_consent" to value, "is_age_restricted_user" to value, "do_not_sell" to value)
            assertEquals(expected, saved.all)
        }
    }

    private fun clickAndClose() {
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's only content view carries the click listener, so clicking it fires
        // onAdClicked.
        dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).performClick()
        // Dialog sends its dismiss listener as a handler message, so idle must run before onClosed
        // and onAdHidden arrive.
        dialog.dismiss()
        idle()
    }

    @Test
    fun interstitialLoadsShowsAndPassesItsEvents() {
        service.loadInterstitialAd("inter", activity)
        assertFalse(service.isInterstitialAdReady())
        idle()
        assertTrue(service.isInterstitialAdReady())
        service.showInterstitialAd("menu")
        // Showing an ad clears isReady, so the same load can't be shown twice.
        assertFalse(service.isInterstitialAdReady())
        clickAndClose()
        assertEquals(listOf("loaded inter", "displayed inter", "clicked inter", "hidden inter"), events)
    }

    @Test
    fun rewardedAdLoadsShowsAndRewards() {
        service.loadRewardedAd("reward", activity)
        idle()
        assertTrue(service.isRewardedAdReady())
        service.showRewardAd("shop")
        assertFalse(service.isRewardedAdReady())
        clickAndClose()
        val reward = "rewarded reward ${MaxRewardedAd.REWARD_LABEL} ${MaxRewardedAd.REWARD_AMOUNT}"
        // The rewarded hooks fire around the shared events: started after displayed, then
        // completed and rewarded from onClosed, all before hidden.
        assertEquals(listOf("loaded reward", "displayed reward", "started reward", "clicked reward",
            "completed reward", reward, "hidden reward"), events)
    }

    @Test
    fun blankAdUnitIdsFailToLoad() {
        service.loadInterstitialAd("", activity)
        service.loadRewardedAd(" ", activity)
        idle()
        val code = MaxFullscreenAd.ERROR_INVALID_AD_UNIT_ID
        // The blank ids sit between the spaces, giving two and three spaces before the code.
        assertEquals(listOf("loadFailed  $code", "loadFailed   $code"), events)
        assertFalse(service.isInterstitialAdReady() || service.isRewardedAdReady())
    }

    @Test
    fun adsOverAFinishingActivityFailToDisplay() {
        service.loadInterstitialAd("inter-finishing", activity)
        service.loadRewardedAd("reward-finishing", activity)
        idle()
        // Once the activity is finishing, showAd reports ERROR_ACTIVITY_GONE and returns before it
        // creates a dialog.
        activity.finish()
        service.showInterstitialAd(null)
        service.showRewardAd(null)
        val code = MaxFullscreenAd.ERROR_ACTIVITY_GONE
        assertEquals(listOf("loaded inter-finishing", "loaded reward-finishing",
            "displayFailed inter-finishing $code", "displayFailed reward-finishing $code"), events)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun adsShownBeforeTheyAreReadyOnlyLog() {
        service.showInterstitialAd()
        // The looper never idles here, so this load never finishes and nothing is ready when the
        // ad is shown.
        service.loadRewardedAd("reward-early", activity)
        service.showRewardAd()
        assertEquals(emptyList<String>(), events)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun dataProcessingOptionsReachAdSettingsAndAnEmptyArrayClearsThem() {
        service.setDataProcessingOptions(arrayOf("LDU"), 1, 1000)
        assertEquals(listOf("LDU"), AdSettings.dataProcessingOptions.toList())
        assertEquals(listOf(1, 1000), listOf(AdSettings.dataProcessingCountry, AdSettings.dataProcessingState))
        // The test expects a null array to clear the options and to set country and state to 0,
        // whatever values are passed in.
        service.setDataProcessingOptions(null, 1, 1000)
        assertEquals(emptyList<String>(), AdSettings.dataProcessingOptions.toList())
        assertEquals(listOf(0, 0), listOf(AdSettings.dataProcessingCountry, AdSettings.dataProcessingState))
    }
}
