/*
 * Appends a boolean and then a char to the caller's builder, and returns the builder's whole
 * content.
 */
package app.beta;

public final class BuilderAppender {
  public static String appendBooleanAndChar(
      final StringBuilder sb,
      final boolean flag,
      final char ch
  ) {
    sb.append(flag);
    sb.append(ch);
    // For example, an empty sb with true and 'x' gives truex, and sb keeps that text for later
    // appends.
    return sb.toString();
  }
}
