package banner

/** The app's switch for banner ads, set from the stored config by config.ConfigManager.refresh(). */
object BannerSwitch {
    @Volatile
    var open = true

    fun isOpen() = open
}
