/*
 * Creates an empty HashMap wrapped so that each single map call locks on the wrapper.
 */
package Be1e129Beee;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SynchronizedMaps {
  public static <K, V> Map<K, V> newSynchronizedMap() {
    // Iterating the returned map's key, value or entry views still needs a synchronized block on
    // the map.
    return Collections.synchronizedMap(new HashMap<>());
  }
}
