/*
 * Applies each reported change of an observable view collection to one ViewGroup.
 */
package com.ixvevio.charting.visuals.layout;

import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;

/**
 * Mirrors a collection of views into a ViewGroup: removed items are removed from it, added items
 * are added to it.
 */
public class ViewContainerCollectionObserver implements ICollectionObserver<View> {
    private final ViewGroup viewGroup;

    public ViewContainerCollectionObserver(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public void onCollectionChanged(ObservableCollection<View> sender, CollectionChangedEventArgs<View> args) throws Exception {
        // Removals run before additions because addView throws for a view that already has a
        // parent, so a view reported as both removed and added must leave first. Added views are
        // appended at the end, whatever their position in the collection.
        for (View view : args.getOldItems()) {
            viewGroup.removeView(view);
        }

        for (View view : args.getNewItems()) {
            viewGroup.addView(view);
        }
    }
}
