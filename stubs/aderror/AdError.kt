// Stand-in for the ad SDK's "aderror" error.
package aderror

class AdError(val code: Int, val message: String)
