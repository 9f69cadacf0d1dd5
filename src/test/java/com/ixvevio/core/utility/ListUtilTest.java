/*
 * Covers two ListUtil helpers: single and singleOrDefault accept at most one item matching a
 * Predicate and throw UnsupportedOperationException on more, and safeAdd appends an item only when
 * the list does not already hold it.
 */
package com.ixvevio.core.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ixvevio.core.common.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ListUtilTest {

    private static final Predicate<String> STARTS_WITH_A = new Predicate<String>() {
        @Override
        public boolean select(String item) {
            return item.startsWith("a");
        }
    };

    @Test
    public void singleAcceptsExactlyOneMatch() {
        assertEquals("ab", ListUtil.single(Arrays.asList("ab", "b"), STARTS_WITH_A));
        assertNull(ListUtil.singleOrDefault(Arrays.asList("b"), STARTS_WITH_A));

        // AxisCollection turns this exception into its duplicate-id message.
        try {
            // Two matches make even singleOrDefault throw; the two methods differ only when
            // nothing matches.
            ListUtil.singleOrDefault(Arrays.asList("a1", "a2"), STARTS_WITH_A);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            // With no match, single throws where singleOrDefault returned null above.
            ListUtil.single(Arrays.asList("b"), STARTS_WITH_A);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void safeAddSkipsItemsAlreadyPresent() {
        final List<String> list = new ArrayList<>(Arrays.asList("a"));
        ListUtil.safeAdd(list, "a");
        ListUtil.safeAdd(list, "b");
        // The duplicate a was skipped, so only b was appended, after it.
        assertEquals(Arrays.asList("a", "b"), list);
    }
}
