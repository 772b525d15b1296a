package com.galmeto.base.bean

/** A user near by: a live model with the user's online state text and whether they are online (1). */
class NearbyModel : LiveModel() {
    var state: String? = null
    var online = 0
}
