package appstate

import ValsaVex.TransparentPageState

/** Whether a page that keeps the map running under it has been started (TransparentPageState's "started"). */
object AppState {
    val isStarted get() = TransparentPageState.isStarted()
}
