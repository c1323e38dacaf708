package storage

typealias KvStore = prefs.Prefs
