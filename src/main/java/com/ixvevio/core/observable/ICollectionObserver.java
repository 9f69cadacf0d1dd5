/*
 * A change callback that may throw checked exceptions; ObservableCollection wraps those in
 * IllegalStateException.
 */
package com.ixvevio.core.observable;

public interface ICollectionObserver<T> {
    void onCollectionChanged(ObservableCollection<T> sender, CollectionChangedEventArgs<T> args) throws Exception;
}
