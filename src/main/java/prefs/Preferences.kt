/*
 * Another name for Prefs, the app's store of saved key-value settings.
 */
package prefs

typealias Preferences = Prefs
