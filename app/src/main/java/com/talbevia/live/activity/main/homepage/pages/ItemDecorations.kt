/*
 * Gives each cell of a home list the same pixel gap on all four sides; the subclasses only fix
 * that gap at 4 or 6.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing of the home lists' cells, in pixels around each cell. */
open class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Because each cell pads all four sides, neighbouring cells sit 2×space apart, for example
        // 8 pixels for a space of 4.
        outRect.set(space, space, space, space)
    }
}

class hotReItemDecoration : SpaceItemDecoration(4)

class ReItemDecoration : SpaceItemDecoration(4)

class NewRecomItemDecoration : SpaceItemDecoration(6)

class GridItemDecoration : SpaceItemDecoration(4)
