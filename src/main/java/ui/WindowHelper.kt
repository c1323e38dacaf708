package ui

typealias WindowHelper = window.WindowHelper
