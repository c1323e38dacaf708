/*
 * Holds a tour's display name, image link and page link.
 */
package museum

class TourItem(
    val name: String, val imageUrl: String, val url: String
)
