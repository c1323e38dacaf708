/*
 * Lets helper code use util.PermissionUtil under the name PermissionHelper.
 */
package helper

typealias PermissionHelper = util.PermissionUtil
