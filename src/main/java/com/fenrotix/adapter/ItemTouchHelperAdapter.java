package com.fenrotix.adapter;

/**
 * Callbacks for moving a row between positions and for swiping a row away.
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemSwiped(int position, int direction);
}
