/*
 * Gives every RecyclerView item the same top and bottom offset, so two neighbouring items end up
 * twice that value apart.
 */
package com.fenrotix.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceitemDecorator extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;

    public SpaceitemDecorator(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = verticalSpaceHeight;
        outRect.top = verticalSpaceHeight;
    }
}
