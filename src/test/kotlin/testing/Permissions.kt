/*
 * Plays the part of the system's permission dialog in Robolectric tests. It finds the activity's
 * permission request among the activities it started, grants the named permissions to the
 * application when asked, and delivers one result per permission back to the activity.
 */
package testing

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import org.robolectric.Shadows.shadowOf

/** Answers the activity's pending permission request as the system's dialog would; returns the permissions asked for. */
fun Activity.answerPermissionRequest(granted: Boolean): List<String> {
    // Activities started before the request are taken and dropped. If none is pending, the
    // sequence ends at the first null and first() throws.
    val request = generateSequence { shadowOf(this).nextStartedActivityForResult }
        .first { it.intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS }
    val names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
    if (granted) shadowOf(application).grantPermissions(*names)
    val results = IntArray(names.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
    shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent()
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
    idle()
    return names.toList()
}
