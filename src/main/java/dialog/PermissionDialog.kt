/*
 * Lets dialog code use permission.PermissionDialog under this package's name.
 */
package dialog

typealias PermissionDialog = permission.PermissionDialog
