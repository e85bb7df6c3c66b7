/*
 * Reads the scroll state from a RecyclerView's layout manager and packs it into a ListInfo of
 * child count, last visible adapter position and total item count. Staggered grids report one last
 * position per span, and a private helper reduces those to the largest.
 */
package com.calnelor.go.common.extension

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

fun RecyclerView.getPositionInfo(): ListInfo? {

    // GridLayoutManager extends LinearLayoutManager, so a grid takes the first matching branch;
    // both branches compute the same three values.
    when (this.layoutManager) {
        is StaggeredGridLayoutManager -> {
            this.layoutManager as StaggeredGridLayoutManager
            val visibleItemCount = (this.layoutManager as StaggeredGridLayoutManager).childCount
            // Passing null makes the manager allocate the array itself, with one entry per span
            // holding that span's last visible adapter position.
            val lastVisibleItemPositions = (this.layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
            val lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions)
            val totalItemCount = (this.layoutManager as StaggeredGridLayoutManager).itemCount
            return ListInfo(visibleItemCount, lastVisibleItemPosition, totalItemCount)
        }
        is GridLayoutManager -> {
            this.layoutManager as GridLayoutManager
            val visibleItemCount = (this.layoutManager as GridLayoutManager).childCount
            val lastVisibleItemPosition = (this.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
            val totalItemCount = (this.layoutManager as GridLayoutManager).itemCount
            return ListInfo(visibleItemCount, lastVisibleItemPosition, totalItemCount)
        }
        is LinearLayoutManager -> {
            this.layoutManager as LinearLayoutManager
            val visibleItemCount = (this.layoutManager as LinearLayoutManager).childCount
            val lastVisibleItemPosition = (this.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            val totalItemCount = (this.layoutManager as LinearLayoutManager).itemCount
            return ListInfo(visibleItemCount, lastVisibleItemPosition, totalItemCount)
        }
    }
    // Reached when no layout manager is set or it is some other kind.
    return null
}

// Largest of the per-span last visible positions; 0 when there are none.
private fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
    var maxSize = 0
    for (j in lastVisibleItemPositions.indices) {
        // The first entry seeds the maximum, so negative entries such as -1 are not masked by the
        // starting 0: [4, 7, -1] gives 7, while [-1, -1] gives -1.
        if (j == 0) {
            maxSize = lastVisibleItemPositions[j]
        } else if (lastVisibleItemPositions[j] > maxSize) {
            maxSize = lastVisibleItemPositions[j]
        }
    }
    return maxSize
}
