// Stands in for Facebook Audience Network's AdSettings, an ad service whose served versions lack
// data processing options: it keeps the options that the next ad request would carry.
package com.facebook.ads

object AdSettings {

    var dataProcessingOptions: Array<String> = emptyArray()
        private set
    var dataProcessingCountry = 0
        private set
    var dataProcessingState = 0
        private set

    fun setDataProcessingOptions(options: Array<String>) = setDataProcessingOptions(options, 0, 0)

    fun setDataProcessingOptions(options: Array<String>, country: Int, state: Int) {
        dataProcessingOptions = options
        dataProcessingCountry = country
        dataProcessingState = state
    }
}
