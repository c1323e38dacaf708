package model

/** A place category: its label, which is also the place type the map search looks for, and its icon. */
data class MapCategory(val type: String, val icon: Int)
