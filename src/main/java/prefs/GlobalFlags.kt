/*
 * Lets prefs code reach state.GlobalFlags, the shared flags, by this name.
 */
package prefs

typealias GlobalFlags = state.GlobalFlags
