package model

/** A place found by the map search. */
data class SearchResult(val name: String?, val address: String, val latitude: Double, val longitude: Double)
