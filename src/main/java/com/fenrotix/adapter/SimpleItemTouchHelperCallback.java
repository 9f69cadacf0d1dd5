/*
 * Connects ItemTouchHelper gestures to an ItemTouchHelperAdapter: long-press drags report reorders
 * through onItemMove, and swipes report through onItemSwiped. Grid layouts allow dragging in four
 * directions with no swiping. Other layouts allow vertical dragging plus start/end swipes, gated
 * by enableSwipe. While a row is swiped it fades in proportion to distance, and clearView restores
 * full opacity. View holders implementing ItemTouchHelperViewHolder are told when a gesture picks
 * them up and when it releases them.
 */
package com.fenrotix.adapter;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public static final float ALPHA_FULL = 1.0f;
    private final ItemTouchHelperAdapter mAdapter;
    /**
     * Public toggle read by isItemViewSwipeEnabled; setting it false disables swipes while
     * long-press dragging keeps working.
     */
    public boolean enableSwipe = true;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return enableSwipe;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // In a grid an item can move sideways into another column, so drag flags cover all four
        // directions and the swipe flags are 0.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT |
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        } else {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // A move between rows of different view types is refused. Returning false means onItemMove
        // is not called for that target.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // The adapter receives the current adapter positions of the dragged row and the row it is
        // over; returning true tells ItemTouchHelper the move took place.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // The int passed on is the swipe direction, which here can only be START or END because
        // grids have no swipe flags.
        mAdapter.onItemSwiped(viewHolder.getAdapterPosition(), i);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState,
                            boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls linearly with horizontal distance: for a 400 px row swiped by dX = -100,
            // alpha = 1 - 100/400 = 0.75, and it reaches 0 at a full row width. The translation is
            // applied here directly, so super is skipped for swipes.
            float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
                    isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // onItemSelected fires only when a drag or swipe begins. The idle transition is left to
        // clearView, which calls onItemClear.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder =
                        (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Swipe drawing changed the alpha, and a recycled view would otherwise stay faded when
        // reused.
        viewHolder.itemView.setAlpha(ALPHA_FULL);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder =
                    (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
