/*
 * Another name for PermissionDialog, the dialog that explains a permission request.
 */
package permission

typealias PermissionHintDialog = PermissionDialog
