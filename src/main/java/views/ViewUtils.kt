package views

typealias ViewUtils = util.ViewUtils
