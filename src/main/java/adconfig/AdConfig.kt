package adconfig

typealias AdConfig = state.AdStatus
typealias GlobalFlags = state.GlobalFlags
