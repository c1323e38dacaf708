package storage

typealias SpUtils = prefs.Prefs
