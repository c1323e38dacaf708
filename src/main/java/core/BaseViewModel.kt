/*
 * Another name for base.BaseViewModel, reachable from this package.
 */
package core

typealias BaseViewModel = base.BaseViewModel
