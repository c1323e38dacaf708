/*
 * Another name for state.AdStatus, reachable here as AdGate.
 */
package adgate

typealias AdGate = state.AdStatus
