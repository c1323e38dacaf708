/*
 * Another name for Prefs, the app's key-value store in SharedPreferences.
 */
package prefs

typealias AppPreferences = Prefs
