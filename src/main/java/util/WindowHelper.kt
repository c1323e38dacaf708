package util

typealias WindowHelper = window.WindowHelper
