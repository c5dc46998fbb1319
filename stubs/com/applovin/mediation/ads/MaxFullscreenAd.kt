// Stands in for the full-screen ads of AppLovin MAX, part of the AppLovin SDK, an ad service that
// is not served here: what interstitial and rewarded ads do alike.
package com.applovin.mediation.ads

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener

abstract class MaxFullscreenAd<L : MaxAdListener> internal constructor(
    private val adUnitId: String,
    internal var activity: Activity
) {
    protected val ad = MaxAd(adUnitId)
    protected var listener: L? = null
        private set

    var isReady = false
        private set

    fun setListener(listener: L?) {
        this.listener = listener
    }

    /** The result comes later, on the main looper: a blank ad unit id fails, any other loads. */
    fun loadAd() {
        // No request leaves the device here, unlike the SDK, where a non-blank id can still fail
        // to load.
        Handler(Looper.getMainLooper()).post {
            if (adUnitId.isBlank()) {
                listener?.onAdLoadFailed(adUnitId, ERROR_INVALID_AD_UNIT_ID)
            } else {
                isReady = true
                listener?.onAdLoaded(ad)
            }
        }
    }

    /** Shows the ad full-screen over the activity until the user closes it. */
    fun showAd(placement: String?) {
        if (activity.isFinishing || activity.isDestroyed) {
            listener?.onAdDisplayFailed(ad, ERROR_ACTIVITY_GONE)
            return
        }
        isReady = false
        val content = View(activity).apply { setOnClickListener { listener?.onAdClicked(ad) } }
        Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(content)
            setOnDismissListener {
                onClosed()
                listener?.onAdHidden(ad)
            }
            show()
        }
        listener?.onAdDisplayed(ad)
        onDisplayed()
    }

    /** Releases the ad: it reports nothing more. */
    fun destroy() {
        listener = null
    }

    protected open fun onDisplayed() {}

    protected open fun onClosed() {}

    companion object {
        const val ERROR_INVALID_AD_UNIT_ID = -5603
        const val ERROR_ACTIVITY_GONE = -5601
    }
}
