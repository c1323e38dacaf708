/*
 * Another name for permission.PermissionDialog, reachable from this package.
 */
package common

typealias PermissionHintDialog = permission.PermissionDialog
