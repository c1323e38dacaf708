/*
 * Joins a base string, the Fragment's string form and a tail into one new string.
 */
package Be1e129Beee;

import androidx.fragment.app.Fragment;

public final class FragmentConcatenator {
  public static String concatWithFragment(
      String base,
      Fragment fragment,
      String tail
  ) {
    // A null base throws NullPointerException here, while a null fragment or tail is appended as
    // the text null.
    return new StringBuilder(base)
        .append(fragment)
        .append(tail)
        .toString();
  }
}
