package ZalsaRix

import model.RouteResult

/**
 * Pairs a route result with a mutable flag marking it as the selected entry.
 */
data class RouteResultCheck(val routeResult: RouteResult, var checked: Boolean)
