package com.fenrotix.adapter;

/**
 * Callbacks for when a row's touch interaction starts and when it ends.
 */
public interface ItemTouchHelperViewHolder {


    void onItemSelected();


    void onItemClear();
}
