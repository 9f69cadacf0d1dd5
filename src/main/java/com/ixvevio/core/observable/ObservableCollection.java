/*
 * Wraps an ArrayList and sends every mutating List method through onCollectionChanged, which
 * builds one CollectionChangedEventArgs and passes it to each observer. The list is changed before
 * any observer runs, so observers already see the new contents. Read methods delegate straight to
 * the list. Suspension state is looked up in UpdateSuspender for this instance.
 */
package com.ixvevio.core.observable;

import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.UpdateSuspender;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A list that reports every change to its observers, one event per call, in observer order.
 * Iterators and sub lists are read only, so all changes pass through the methods below.
 * Suspension is only tracked here and never holds an event back; subclasses that draw, such as
 * the stacked series collections, use it to batch their invalidation.
 * equals and hashCode stay those of Object: collections are compared and used as map keys (for
 * example by UpdateSuspender) by identity, not by content.
 */
public class ObservableCollection<T> implements List<T>, ISuspendable {

    /**
     * The mutable list; only this class's own methods change it.
     */
    private final ArrayList<T> items;
    /**
     * An unmodifiable view over items, created once. It reflects later changes, so iterators taken
     * from it see current contents but cannot alter them.
     */
    private final List<T> readOnlyItems;
    /**
     * Observers in registration order; each notification walks a copy of this list.
     */
    private final ArrayList<ICollectionObserver<T>> observers = new ArrayList<ICollectionObserver<T>>();

    public ObservableCollection() {
        this(Collections.<T>emptyList());
    }

    /**
     * The initial items are copied in without an event.
     */
    public ObservableCollection(Collection<? extends T> collection) {
        // Copies the source, so later changes to the passed collection do not reach this list; a
        // null collection throws from the ArrayList constructor.
        items = new ArrayList<T>(collection);
        readOnlyItems = Collections.unmodifiableList(items);
    }

    /**
     * Adding the same observer twice registers it twice.
     */
    public void addObserver(ICollectionObserver<T> observer) {
        observers.add(observer);
    }

    public void removeObserver(ICollectionObserver<T> observer) {
        // Removes only the first equal registration, so an observer added twice is still called
        // once afterwards.
        observers.remove(observer);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return items.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return items.containsAll(c);
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return items.lastIndexOf(o);
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public Iterator<T> iterator() {
        // Calling remove on this iterator throws UnsupportedOperationException.
        return readOnlyItems.iterator();
    }

    @Override
    public ListIterator<T> listIterator() {
        return readOnlyItems.listIterator();
    }

    @Override
    public ListIterator<T> listIterator(int index) {
        return readOnlyItems.listIterator(index);
    }

    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        return readOnlyItems.subList(fromIndex, toIndex);
    }

    @Override
    public Object[] toArray() {
        // Returns a fresh array; writing into it leaves the collection unchanged.
        return items.toArray();
    }

    @Override
    public <T1> T1[] toArray(T1[] a) {
        return items.toArray(a);
    }

    @Override
    public boolean add(T item) {
        // The item is stored before observers run, so an observer reading the collection already
        // finds it at the end.
        items.add(item);
        onCollectionChanged(Collections.singletonList(item), Collections.<T>emptyList());
        // Always true, as List.add requires when the item is accepted.
        return true;
    }

    @Override
    public void add(int index, T item) {
        // An index out of range throws before any event is sent. The event carries the item but
        // not its position, so observers that need it look it up, as ProjectionCollection does.
        items.add(index, item);
        onCollectionChanged(Collections.singletonList(item), Collections.<T>emptyList());
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        // Appends by inserting at the current size.
        return addAll(items.size(), c);
    }

    /**
     * All added items arrive in one event; an empty collection changes nothing and sends none.
     */
    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        // Copying first fixes the items to add even if c is this collection or a view of it, and
        // the same copy serves as the event's list.
        final List<T> newItems = new ArrayList<T>(c);
        if (newItems.isEmpty()) {
            return false;
        }

        // Inserts the block at index and shifts later items right: x, y and z added at index 1 of
        // [a, b] give [a, x, y, z, b].
        items.addAll(index, newItems);
        onCollectionChanged(newItems, Collections.<T>emptyList());
        return true;
    }

    /**
     * A replacement is one event with the old item removed and the new one added.
     */
    @Override
    public T set(int index, T item) {
        // ArrayList.set returns the replaced item, which becomes the event's only old item; an
        // index out of range throws before any event.
        final T oldItem = items.set(index, item);
        onCollectionChanged(Collections.singletonList(item), Collections.singletonList(oldItem));
        return oldItem;
    }

    @Override
    public T remove(int index) {
        // An index out of range throws from the ArrayList before any event is sent.
        final T oldItem = items.remove(index);
        onCollectionChanged(Collections.<T>emptyList(), Collections.singletonList(oldItem));
        return oldItem;
    }

    @Override
    public boolean remove(Object o) {
        // indexOf compares with equals, so the first equal item is removed, which may not be the
        // same instance; a missing item sends no event.
        final int index = items.indexOf(o);
        if (index < 0) {
            return false;
        }

        // Delegating to remove(int) keeps a single place that builds the removal event.
        remove(index);
        return true;
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        // Removes every item contained in c, all reported in one event.
        return removeItems(c, true);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        // Removes every item not contained in c; an empty c removes everything.
        return removeItems(c, false);
    }

    /**
     * Clearing an empty collection sends no event.
     */
    @Override
    public void clear() {
        if (items.isEmpty()) {
            return;
        }

        // The snapshot is taken before clearing, because the event must list the removed items.
        final List<T> oldItems = new ArrayList<T>(items);
        items.clear();
        onCollectionChanged(Collections.<T>emptyList(), oldItems);
    }

    /**
     * Walks the items once and removes each one whose membership in c equals removeContained;
     * removed items keep their order in the single event. For c = [b] on [a, b, b, c], removeAll
     * drops both b entries, while retainAll drops a and c.
     */
    private boolean removeItems(Collection<?> c, boolean removeContained) {
        final List<T> oldItems = new ArrayList<T>();
        for (Iterator<T> iterator = items.iterator(); iterator.hasNext(); ) {
            final T item = iterator.next();
            if (c.contains(item) == removeContained) {
                // Removing through the iterator avoids both ConcurrentModificationException and
                // index shifting.
                iterator.remove();
                oldItems.add(item);
            }
        }

        // No match means no change, so no event is sent and false is returned, as removeAll and
        // retainAll require.
        if (oldItems.isEmpty()) {
            return false;
        }

        onCollectionChanged(Collections.<T>emptyList(), oldItems);
        return true;
    }

    /**
     * Observers are called from a copy of the list, so an observer may add or remove observers.
     * An observer's exception stops the notification and reaches the caller that changed the
     * collection.
     */
    private void onCollectionChanged(List<T> newItems, List<T> oldItems) {
        // One args object is shared by all observers; its lists cannot be modified, so one
        // observer cannot change what the next one sees.
        final CollectionChangedEventArgs<T> args = new CollectionChangedEventArgs<T>(newItems, oldItems);
        // An observer added during this loop is first called on the next change, and one removed
        // during it still receives the current event.
        final ArrayList<ICollectionObserver<T>> observers = new ArrayList<ICollectionObserver<T>>(this.observers);
        for (int i = 0, count = observers.size(); i < count; i++) {
            try {
                observers.get(i).onCollectionChanged(this, args);
            } catch (RuntimeException e) {
                // Unchecked exceptions pass through unchanged. Only checked ones are wrapped,
                // because the List methods that trigger events cannot declare them.
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public IUpdateSuspender suspendUpdates() {
        // Each call creates a new UpdateSuspender for this collection, and getIsSuspended asks
        // UpdateSuspender about this same instance.
        return new UpdateSuspender(this);
    }

    /**
     * Does nothing: events are never deferred, so there is nothing to send when updates resume.
     */
    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
    }

    @Override
    public void decrementSuspend() {
    }

    @Override
    public boolean getIsSuspended() {
        return UpdateSuspender.getIsSuspended(this);
    }
}
