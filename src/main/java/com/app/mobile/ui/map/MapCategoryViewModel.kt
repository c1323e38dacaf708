/*
 * Holds two fixed lists of five map categories each, pairing a label with a drawable resource;
 * both are built once when the view model is created, and nothing in this class changes them
 * afterwards.
 */
package com.app.mobile.ui.map

import android.app.Application
import com.b.w.mobile.R
import core.BaseViewModel
import model.MapCategory

internal class MapCategoryViewModel(application: Application) : BaseViewModel(application) {
    val poiList = arrayListOf(
        MapCategory("饭店", R.drawable.ic_map_restaurant),
        MapCategory("超市", R.drawable.ic_map_supermarket),
        MapCategory("商场", R.drawable.ic_map_mall),
        MapCategory("宾馆", R.drawable.ic_map_guesthouse),
        MapCategory("火车站", R.drawable.ic_map_train_station),
    )

    /**
     * Same shape as poiList, but with different labels and icons.
     */
    val alternatePoiList = arrayListOf(
        MapCategory("美食", R.drawable.ic_map_food),
        MapCategory("酒店", R.drawable.ic_map_hotel),
        MapCategory("商店", R.drawable.ic_map_shop),
        MapCategory("电影院", R.drawable.ic_map_cinema),
        MapCategory("厕所", R.drawable.ic_map_toilet),
    )
}
