package adapter

/** Told when the user closes the page. */
interface CloseListener {
    fun closePage()
}
