package urls

object UrlStrings {
    fun concat(vararg parts: String): String = parts.joinToString("")
}
