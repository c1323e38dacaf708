package model

object FormatUtils {
    /** Metres as "850m" or, from 1000 on, "1.5km". */
    fun formatDistance(distance: Int): CharSequence =
        if (distance >= 1000) "%.1fkm".format(distance / 1000.0) else "${distance}m"

    /** Seconds as "25分钟" or, from an hour on, "1小时5分钟". */
    fun formatDuration(duration: Int): CharSequence {
        val minutes = duration / 60
        return if (minutes >= 60) "${minutes / 60}小时${minutes % 60}分钟" else "${minutes}分钟"
    }
}
