/*
 * Lets dialog code use app.dialog.LoadingDialog under this package's name.
 */
package dialog

typealias LoadingDialog = app.dialog.LoadingDialog
