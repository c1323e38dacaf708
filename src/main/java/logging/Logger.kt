package logging

typealias Logger = AppLog
