package common

typealias AdPolicy = state.AdStatus
