package storage

typealias Prefs = prefs.Prefs
