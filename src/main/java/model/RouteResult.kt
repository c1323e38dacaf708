package model

/** A route: its name, length in metres and duration in seconds. */
data class RouteResult(val name: String, val distance: Int, val duration: Int)
