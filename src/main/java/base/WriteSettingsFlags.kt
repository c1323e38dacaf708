package base

/** Whether the app is waiting for the user to grant the write-settings access. */
object WriteSettingsFlags {
    var requesting = false
}
