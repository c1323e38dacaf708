package ValsaVex

object GlobalFlags {
    var magnifierNoviceSeen = false
}
