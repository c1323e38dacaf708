/*
 * The same permission.PermissionDialog under a second name here.
 */
package common

typealias PermissionTipDialog = permission.PermissionDialog
