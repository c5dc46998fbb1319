// Stands in for the AppLovin SDK's privacy settings: the user's choices are saved where the ads
// would read them.
package com.applovin.sdk

import android.content.Context

object AppLovinPrivacySettings {

    fun setHasUserConsent(hasUserConsent: Boolean, context: Context) =
        save(context, "has_user_consent", hasUserConsent)

    fun setIsAgeRestrictedUser(isAgeRestrictedUser: Boolean, context: Context) =
        save(context, "is_age_restricted_user", isAgeRestrictedUser)

    fun setDoNotSell(doNotSell: Boolean, context: Context) = save(context, "do_not_sell", doNotSell)

    private fun save(context: Context, key: String, value: Boolean) =
        context.getSharedPreferences("applovin_privacy", Context.MODE_PRIVATE).edit()
            .putBoolean(key, value).apply()
}
