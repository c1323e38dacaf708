package feature

/** A shortcut to search the map for a place type: the map's category. */
typealias PoiItem = model.MapCategory
