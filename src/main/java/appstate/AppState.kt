package appstate

import ValsaVex.MagnifierNoviceState

/** Whether a page that keeps the map running under it has been started (MagnifierNoviceState's "started"). */
object AppState {
    val isStarted get() = MagnifierNoviceState.isStarted()
}
