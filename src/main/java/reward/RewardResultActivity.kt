package reward

/** The page after the map's reward video: the transparent ad page, which closes itself when its ad ends. */
typealias RewardResultActivity = ZalsaRix.MapTransparentActivity
