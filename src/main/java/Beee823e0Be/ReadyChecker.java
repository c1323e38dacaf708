package Beee823e0Be;

import services.ServiceHub;
import status.StatusFlags;

public final class ReadyChecker {
  /**
   * Each call goes through the shared hub before answering, so it is not a pure read.
   */
  public static boolean checkReady() {
    // Let the shared hub do its work before the flag is read.
    ServiceHub.getInstance().ensureStarted();
    // This read must stay after the hub call; moving it earlier drops that ordering.
    return StatusFlags.isReady();
  }
}
