/* Stand-in for an image-loading library's rounded-corners transformation: hands on to Coil's RoundedCornersTransformation. */
package BxxxxB529x7

import coil.transform.RoundedCornersTransformation
import coil.transform.Transformation

class A1Ay707yyyy_2(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float) :
    Transformation by RoundedCornersTransformation(topLeft, topRight, bottomLeft, bottomRight)
