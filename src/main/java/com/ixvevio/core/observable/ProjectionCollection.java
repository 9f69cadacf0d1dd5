/*
 * Keeps sourceItems as a mirror of the source, in projection order, and lets sourceObserver replay
 * each source event. Removals are handled first, located by alignedIndexOf, and additions are then
 * placed at their position in the source. The projections change through the inherited add and
 * remove, so they reach this collection's observers as ordinary events. setSourceCollection
 * detaches from the previous source before attaching to the next.
 */
package com.ixvevio.core.observable;

import com.ixvevio.core.common.Func1;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds one projected item for each item of a source collection, made by the selector and kept in
 * the source's order. Changes to the source are mirrored, so observers of this collection see the
 * projected items come and go.
 */
public class ProjectionCollection<T, T1> extends ObservableCollection<T> {

    /**
     * Called once for each source item as it arrives; projections are never recomputed on later
     * changes.
     */
    private final Func1<T1, T> selector;
    /**
     * The source items in the same order as the projections, so an item's index here is the index
     * of its projection.
     */
    private final ArrayList<T1> sourceItems = new ArrayList<T1>();
    /**
     * The source currently observed, or null; kept so the observer can be removed when the source
     * changes.
     */
    private ObservableCollection<T1> sourceCollection;

    private final ICollectionObserver<T1> sourceObserver = new ICollectionObserver<T1>() {
        @Override
        public void onCollectionChanged(ObservableCollection<T1> sender, CollectionChangedEventArgs<T1> args) {
            final List<T1> oldItems = args.getOldItems();
            for (int i = 0, count = oldItems.size(); i < count; i++) {
                // The source has already changed here, so plain indexOf could hit an earlier
                // duplicate. When [a, b, a] loses its last a and becomes [a, b], position 2 is the
                // first place the lists disagree, so entry 2 is removed, not entry 0.
                final int index = alignedIndexOf(sourceItems, sender, oldItems.get(i));
                // An item that is not in the mirror gives -1 and is skipped.
                if (index >= 0) {
                    sourceItems.remove(index);
                    // The inherited remove(int) sends this collection's own removal event.
                    remove(index);
                }
            }

            final List<T1> newItems = args.getNewItems();
            for (int i = 0, count = newItems.size(); i < count; i++) {
                final T1 item = newItems.get(i);
                // Here the search runs over the source against the mirror, and the result is
                // clamped to the range 0 to size. Adding x at index 1 of [a, b] gives a source of
                // [a, x, b]; index 1 is the first mismatch that holds x, so x and its projection
                // go to index 1.
                final int index = Math.min(Math.max(alignedIndexOf(sender, sourceItems, item), 0), sourceItems.size());
                sourceItems.add(index, item);
                // The mirror entry and its projection are inserted at the same index, which keeps
                // the two lists aligned.
                add(index, selector.func(item));
            }
        }
    };

    public ProjectionCollection(Func1<T1, T> selector) {
        this.selector = selector;
    }

    public ProjectionCollection(ObservableCollection<T1> sourceCollection, Func1<T1, T> selector) {
        this(selector);
        setSourceCollection(sourceCollection);
    }

    /**
     * Drops the projections of the previous source and projects every item of the new one. Null
     * leaves the collection empty.
     */
    public final void setSourceCollection(ObservableCollection<T1> sourceCollection) {
        // Unregistering first stops the old source's later changes from reaching this collection.
        if (this.sourceCollection != null) {
            this.sourceCollection.removeObserver(sourceObserver);
        }

        // Both lists are cleared together so they stay aligned; clear sends one removal event if
        // any projections existed.
        sourceItems.clear();
        clear();

        this.sourceCollection = sourceCollection;

        if (sourceCollection != null) {
            // Projections are collected first and added in one addAll call, so observers get a
            // single event for the whole source rather than one per item.
            final List<T> projections = new ArrayList<T>(sourceCollection.size());
            for (T1 item : sourceCollection) {
                sourceItems.add(item);
                projections.add(selector.func(item));
            }
            addAll(projections);

            // The observer is registered only after the initial copy, so the copy and later events
            // never overlap.
            sourceCollection.addObserver(sourceObserver);
        }
    }

    /**
     * Index of the entry equal to the item at a position where items and other no longer line up,
     * or its first index when there is none.
     */
    private static <E> int alignedIndexOf(List<E> items, List<E> other, E item) {
        for (int j = 0, count = items.size(); j < count; j++) {
            final E e = items.get(j);
            if ((j >= other.size() || !Objects.equals(e, other.get(j))) && Objects.equals(item, e)) {
                return j;
            }
        }
        // If every equal entry sits where the lists still agree, the first equal index is used; -1
        // if items does not hold the item.
        return items.indexOf(item);
    }
}
