package adapter

class FontListAdapter {
    /** Told when the user closes the page. */
    interface Analytics {
        fun closePage()
    }
}
