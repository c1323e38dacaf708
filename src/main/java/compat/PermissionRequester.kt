/*
 * Another name for util.PermissionUtil, reachable from this package.
 */
package compat

typealias PermissionRequester = util.PermissionUtil
