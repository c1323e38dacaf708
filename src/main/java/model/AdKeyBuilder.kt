package model

/** A place found by the map search. */
data class AdKeyBuilder(val name: String?, val address: String, val latitude: Double, val longitude: Double)
