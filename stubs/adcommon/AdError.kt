// Stand-in for the ad SDK's "adcommon" error.
package adcommon

class AdError(val code: Int, val message: String)
