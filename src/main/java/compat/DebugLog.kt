/*
 * Another name for log.Logger, reachable from this package.
 */
package compat

typealias DebugLog = log.Logger
