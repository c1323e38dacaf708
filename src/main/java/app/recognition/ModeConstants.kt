/*
 * Three integer mode codes, 0 through 2, held as compile-time constants.
 */
package app.recognition

object ModeConstants {
    const val MODE_NONE = 0
    const val MODE_SINGLE = 1
    const val MODE_MULTI = 2
}
