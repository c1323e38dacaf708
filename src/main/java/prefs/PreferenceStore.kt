/*
 * Another name for Prefs, the key-value store kept in SharedPreferences.
 */
package prefs

typealias PreferenceStore = Prefs
