// Stands in for the AppLovin SDK's configuration: whether the consent dialog applies is read off
// the device's region, the country of its first locale.
package com.applovin.sdk

import android.content.Context

class AppLovinSdkConfiguration internal constructor(context: Context) {

    enum class ConsentDialogState { UNKNOWN, APPLIES, DOES_NOT_APPLY }

    val consentDialogState: ConsentDialogState =
        context.resources.configuration.locales[0].country.let {
            when {
                it.isEmpty() -> ConsentDialogState.UNKNOWN
                it in CONSENT_COUNTRIES -> ConsentDialogState.APPLIES
                else -> ConsentDialogState.DOES_NOT_APPLY
            }
        }

    private companion object {
        /** The European Union, Iceland, Liechtenstein, Norway and the United Kingdom. */
        val CONSENT_COUNTRIES = setOf(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB"
        )
    }
}
