// Stands in for the AppLovin SDK, an ad service that is not served and whose servers cannot be
// reached here: the SDK's entry point of one application.
package com.applovin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper

class AppLovinSdk private constructor(private val application: Context) {

    fun interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration)
    }

    private var mediationProvider: String? = null

    fun setMediationProvider(provider: String) {
        mediationProvider = provider
    }

    /** Calls the listener back once initialized, on the main looper, never before this returns. */
    fun initializeSdk(listener: SdkInitializationListener) {
        // This always succeeds without reaching a server, unlike the SDK.
        Handler(Looper.getMainLooper()).post {
            listener.onSdkInitialized(AppLovinSdkConfiguration(application))
        }
    }

    companion object {
        private var instance: AppLovinSdk? = null

        fun getInstance(context: Context): AppLovinSdk {
            val application = context.applicationContext
            return instance?.takeIf { it.application === application }
                ?: AppLovinSdk(application).also { instance = it }
        }
    }
}
