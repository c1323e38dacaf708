package util

typealias DisplayUtils = ViewUtils
