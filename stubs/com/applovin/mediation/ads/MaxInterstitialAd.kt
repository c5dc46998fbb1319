// Stands in for the interstitial ad of AppLovin MAX, part of the AppLovin SDK, an ad service that
// is not served here.
package com.applovin.mediation.ads

import android.app.Activity
import com.applovin.mediation.MaxAdListener

class MaxInterstitialAd(adUnitId: String, activity: Activity) :
    MaxFullscreenAd<MaxAdListener>(adUnitId, activity)
