package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.model.IntegerValues;

final class AxisNativeHelpers {
    private AxisNativeHelpers() {
    }

    /**
     * Writes into labelsToDraw the indices of the labels to draw so that no two drawn labels
     * overlap. labelRects holds left, top, right, bottom per label, and cullingPriorities one
     * entry per label.
     */
    static void performCulling(IntegerValues labelsToDraw, float[] labelRects, int[] cullingPriorities, int count) {
        throw new UnsupportedOperationException("part 4");
    }
}
