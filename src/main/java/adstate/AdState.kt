package adstate

typealias AdCounter = state.AdStatus
typealias AdState = state.GlobalFlags
