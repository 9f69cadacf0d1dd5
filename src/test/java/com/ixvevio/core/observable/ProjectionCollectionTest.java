/*
 * Shows that ProjectionCollection presents the source's items mapped through a Func1, in source
 * order, and stays in step with inserts, removals and replacements. Swapping the source stops it
 * following the old one, and a null source leaves it empty.
 */
package com.ixvevio.core.observable;

import static org.junit.Assert.assertEquals;

import com.ixvevio.core.common.Func1;

import java.util.Arrays;

import org.junit.Test;

public class ProjectionCollectionTest {

    private static final Func1<String, String> UPPER = new Func1<String, String>() {
        @Override
        public String func(String arg) {
            return arg.toUpperCase();
        }
    };

    @Test
    public void followsTheCurrentSourceInItsOrder() {
        final ObservableCollection<String> source = new ObservableCollection<>(Arrays.asList("a", "b"));
        final ProjectionCollection<String, String> projection = new ProjectionCollection<>(source, UPPER);
        assertEquals(Arrays.asList("A", "B"), projection);

        // The source goes a, b to c, a, b to c, b to c, d, so the projection reads C, D.
        source.add(0, "c");
        source.remove("a");
        source.set(1, "d");
        assertEquals(Arrays.asList("C", "D"), projection);

        final ObservableCollection<String> other = new ObservableCollection<>(Arrays.asList("e"));
        projection.setSourceCollection(other);
        source.add("f");
        assertEquals(Arrays.asList("E"), projection);

        projection.setSourceCollection(null);
        assertEquals(0, projection.size());
    }
}
