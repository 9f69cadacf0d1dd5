/*
 * Callback interface that receives the RecyclerView row holder to start dragging.
 */
package com.fenrotix.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
