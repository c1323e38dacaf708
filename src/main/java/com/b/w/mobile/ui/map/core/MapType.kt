package com.b.w.mobile.ui.map.core

import com.b.w.mobile.R

/** A kind of map, with the switch button's icon and label image for it. */
enum class MapType(private val iconRes: Int, private val labelRes: Int) {
    Standard(R.drawable.ic_map_type_standard, R.drawable.ic_map_label_standard),
    Satellite(R.drawable.ic_map_type_satellite, R.drawable.ic_map_label_satellite);

    fun getIconRes() = iconRes

    fun getLabelRes() = labelRes
}

object MapTypes {
    /** The switch cycles from index 0 and shows index 1 first: the standard map, as its copyright line says. */
    fun getAll() = listOf(MapType.Satellite, MapType.Standard)
}
