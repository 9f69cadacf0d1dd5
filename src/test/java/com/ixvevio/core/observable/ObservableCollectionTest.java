/*
 * Pins down how ObservableCollection notifies its observers: each mutating call sends exactly one
 * event carrying the removed and the added items, calls that change nothing send none, and
 * suspending updates does not hold events back. It also checks that iterators are read-only and
 * that two collections are equal only by identity.
 */
package com.ixvevio.core.observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixvevio.core.framework.IUpdateSuspender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ObservableCollectionTest {

    /**
     * Records each event as "old->new".
     */
    private static final class Recorder implements ICollectionObserver<String> {
        final List<String> events = new ArrayList<>();

        @Override
        public void onCollectionChanged(ObservableCollection<String> sender, CollectionChangedEventArgs<String> args) {
            // Lists print as "[..]", so an add of b is recorded as "[]->[b]" and a replacement of
            // a by x as "[a]->[x]".
            events.add(args.getOldItems() + "->" + args.getNewItems());
        }
    }

    @Test
    public void eachChangeSendsOneEventWithItsRemovedAndAddedItems() {
        final ObservableCollection<String> collection = new ObservableCollection<>(Arrays.asList("a"));
        final Recorder recorder = new Recorder();
        collection.addObserver(recorder);

        collection.add("b");
        collection.addAll(Arrays.asList("c", "d"));
        // Adding an empty list, removing a missing item and the second clear change nothing and
        // add no event, so nine calls yield the six expected entries.
        collection.addAll(Collections.<String>emptyList());
        // Index 0 still holds a here, so set reports a as removed and x as added in a single event
        // rather than separate remove and add events.
        collection.set(0, "x");
        collection.remove("c");
        collection.remove("missing");
        // The list is now x, b, d; removeAll reports x and d together in one event and leaves b
        // for the first clear.
        collection.removeAll(Arrays.asList("x", "d"));
        collection.clear();
        collection.clear();

        assertEquals(Arrays.asList("[]->[b]", "[]->[c, d]", "[a]->[x]", "[c]->[]", "[x, d]->[]", "[b]->[]"), recorder.events);
        assertTrue(collection.isEmpty());

        // Once removed, the recorder hears nothing more, so the count stays at six after the next
        // add.
        collection.removeObserver(recorder);
        collection.add("e");
        assertEquals(6, recorder.events.size());
    }

    @Test
    public void changesAreReportedAtOnceEvenWhileSuspended() throws Exception {
        // Stacked series collections override resumeUpdates without calling super, so an event
        // held until resume would never arrive and the added series would never be attached.
        final ObservableCollection<String> collection = new ObservableCollection<>();
        final Recorder recorder = new Recorder();
        collection.addObserver(recorder);

        // Closing the suspender at the end of the try block resumes updates; the add inside it is
        // already recorded before that.
        try (IUpdateSuspender ignored = collection.suspendUpdates()) {
            assertTrue(collection.getIsSuspended());
            collection.add("a");
            assertEquals(Arrays.asList("[]->[a]"), recorder.events);
        }
    }

    @Test(expected = UnsupportedOperationException.class)
    public void iteratorsCannotChangeTheCollectionBehindTheObservers() {
        final ObservableCollection<String> collection = new ObservableCollection<>(Arrays.asList("a"));
        collection.iterator().next();
        // Removal is refused with UnsupportedOperationException even on an iterator whose next was
        // never called, where a plain list iterator would throw IllegalStateException instead.
        collection.iterator().remove();
    }

    @Test
    public void collectionsAreEqualOnlyToThemselves() {
        // Suspension keeps collections as map keys, so equality must not follow the content.
        assertNotEquals(new ObservableCollection<String>(), new ObservableCollection<String>());
    }
}
