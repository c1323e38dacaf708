/*
 * Stores an array of MIME types on an EditorInfo, replacing whatever its contentMimeTypes field
 * held.
 */
package app.gamma;

import android.view.inputmethod.EditorInfo;

public final class MimeTypeSetter {
  public static void setContentMimeTypes(
      final EditorInfo editorInfo,
      final String[] contentMimeTypes
  ) {
    // The array reference itself is stored, so later changes to the caller's array show through
    // editorInfo.
    editorInfo.contentMimeTypes = contentMimeTypes;
  }
}
