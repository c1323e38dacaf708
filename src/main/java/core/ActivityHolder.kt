/*
 * Another name for base.ActivityTracker, reachable from this package.
 */
package core

typealias ActivityHolder = base.ActivityTracker
