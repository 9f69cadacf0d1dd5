/*
 * An immutable event payload, built only inside its package by ObservableCollection and passed to
 * every observer.
 */
package com.ixvevio.core.observable;

import java.util.Collections;
import java.util.List;

/**
 * The items one change removed and added. Both lists are never null; a side with no items is
 * empty, so observers can iterate them without a check.
 */
public final class CollectionChangedEventArgs<T> {
    private final List<T> newItems;
    private final List<T> oldItems;

    CollectionChangedEventArgs(List<T> newItems, List<T> oldItems) {
        // Wrapping makes the lists read only for observers. The wrappers are views, so the caller
        // must not change the lists it passes in afterwards.
        this.newItems = Collections.unmodifiableList(newItems);
        this.oldItems = Collections.unmodifiableList(oldItems);
    }

    public List<T> getNewItems() {
        return newItems;
    }

    public List<T> getOldItems() {
        return oldItems;
    }
}
