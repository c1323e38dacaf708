/*
 * Another name for state.GlobalFlags, reachable from this package.
 */
package adconfig

typealias GlobalFlags = state.GlobalFlags
