package app.capture

/** The scan home's feature list: the rows of icon, title and subtitle that measure.ui.IconItemAdapter draws. */
typealias FeatureAdapter = measure.ui.IconItemAdapter
