/* Stand-in for an image-loading library's rounded-corners transformation (see transform.RoundedCornersTransform). */
package BxxxxB529x7

import transform.RoundedCornersTransform

class A1Ay707yyyy_2(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float) :
    RoundedCornersTransform(topLeft, topRight, bottomLeft, bottomRight)
