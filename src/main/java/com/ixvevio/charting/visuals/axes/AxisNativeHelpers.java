/*
 * Static helper that chooses which axis labels to draw. It ranks labels by culling priority and
 * keeps each one that does not overlap an already kept label. The kept indices are then written
 * into an IntegerValues in label order.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.model.IntegerValues;

import java.util.Arrays;
import java.util.Comparator;

final class AxisNativeHelpers {
    /**
     * The private constructor leaves static use only.
     */
    private AxisNativeHelpers() {
    }

    /**
     * Writes into labelsToDraw the indices of the labels to draw so that no two drawn labels
     * overlap. labelRects holds left, top, right, bottom per label, and cullingPriorities one
     * entry per label.
     */
    static void performCulling(IntegerValues labelsToDraw, float[] labelRects, final int[] cullingPriorities, int count) {
        // Requires labelRects to hold at least 4 * count floats and cullingPriorities at least
        // count entries. The indices are boxed because Arrays.sort with a Comparator works only on
        // object arrays.
        final Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) {
            order[i] = i;
        }

        // Higher priorities are placed first. The sort is stable, so equal priorities keep label
        // order: 0 is kept, 1 is dropped if it overlaps 0, 2 is kept if it clears 0.
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer first, Integer second) {
                // Comparing second before first sorts in descending order. Example: priorities [1,
                // 3, 3] give the order 1, 2, 0, so if labels 1 and 2 overlap, 1 is kept and 2 is
                // dropped.
                return Integer.compare(cullingPriorities[second], cullingPriorities[first]);
            }
        });

        // Fills in as labels are kept, so each test sees only labels placed before it in priority
        // order.
        final boolean[] isDrawn = new boolean[count];
        for (int i = 0; i < count; i++) {
            final int label = order[i];
            // Greedy pass: a kept label is never dropped later, and each label is checked against
            // all the others, which costs count squared.
            isDrawn[label] = !overlapsDrawnLabel(labelRects, isDrawn, label, count);
        }

        // The kept indices are written in label order.
        labelsToDraw.setSize(count);
        // Sizing to count first leaves room to write up to count indices, because the number of
        // drawn labels is not known until the loop ends.
        final int[] items = labelsToDraw.getItemsArray();
        int drawnCount = 0;
        for (int i = 0; i < count; i++) {
            if (isDrawn[i]) {
                items[drawnCount++] = i;
            }
        }
        // With count 0, labelsToDraw ends up empty.
        labelsToDraw.setSize(drawnCount);
    }

    private static boolean overlapsDrawnLabel(float[] labelRects, boolean[] isDrawn, int label, int count) {
        // l and d point to the left value, the first of the four floats of each rect.
        final int l = label * 4;
        for (int i = 0; i < count; i++) {
            final int d = i * 4;
            // Labels that only touch do not overlap.
            if (isDrawn[i]
                    && labelRects[l] < labelRects[d + 2] && labelRects[d] < labelRects[l + 2]
                    && labelRects[l + 1] < labelRects[d + 3] && labelRects[d + 1] < labelRects[l + 3]) {
                return true;
            }
        }
        return false;
    }
}
