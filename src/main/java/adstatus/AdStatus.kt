/*
 * Another name for state.AdStatus, reachable from this package.
 */
package adstatus

typealias AdStatus = state.AdStatus
