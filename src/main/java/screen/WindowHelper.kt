/*
 * Lets screen code use window.WindowHelper under the name WindowHelper.
 */
package screen

typealias WindowHelper = window.WindowHelper
