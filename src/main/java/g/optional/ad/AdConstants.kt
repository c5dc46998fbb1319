/*
 * Holds the log tag shared by the ad service code.
 */
package g.optional.ad

object AdConstants {
    const val TAG = "AdService"
}
