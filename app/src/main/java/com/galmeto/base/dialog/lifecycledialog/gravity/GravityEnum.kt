package com.galmeto.base.dialog.lifecycledialog.gravity

/** Where a dialog sits: centered and wrapped, along the bottom at full width, or filling the screen. */
enum class GravityEnum {
    Center, Bottom, HeightFullScreen
}
