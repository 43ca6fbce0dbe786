/*
 * Gives RecyclerView the margin to leave around each item, fixed in pixels by the constructor.
 */
package com.photo;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same space on every side of each grid cell.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours each add their own margin, so with space 8 two cells sit 16 apart and the
        // outer cells 8 from the list's edge.
        outRect.set(space, space, space, space);
    }
}
