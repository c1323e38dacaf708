/*
 * Lets statusbar code use window.WindowHelper as StatusBarHelper.
 */
package statusbar

typealias StatusBarHelper = window.WindowHelper
