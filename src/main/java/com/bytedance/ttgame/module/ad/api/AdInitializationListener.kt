package com.bytedance.ttgame.module.ad.api

/**
 * A listener for the initialization of the AppLovin SDK.
 */
interface AdInitializationListener {
    /**
     * Called when the AppLovin SDK has been initialized.
     */
    fun onSdkInitialized(consentDialogState: Int)
}
