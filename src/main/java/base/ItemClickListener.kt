/*
 * Receives the clicked item itself rather than its position.
 */
package base

interface ItemClickListener<T> {
    fun onItemClick(t: T)
}
