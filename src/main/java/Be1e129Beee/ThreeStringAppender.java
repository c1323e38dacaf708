/*
 * Appends three strings to the caller's builder in order and returns the builder's whole content.
 */
package Be1e129Beee;

public final class ThreeStringAppender {
  public static String appendThree(
      final StringBuilder sb,
      final String a,
      final String b,
      final String c
  ) {
    sb.append(a);
    sb.append(b);
    sb.append(c);
    // The result includes whatever sb held before, and sb keeps the added text. For example, an
    // empty sb with x, y and z gives xyz, and a null string adds null.
    return sb.toString();
  }
}
