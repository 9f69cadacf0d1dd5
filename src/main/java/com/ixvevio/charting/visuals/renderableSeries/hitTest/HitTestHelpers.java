/*
 * Pixel-space geometry for hit testing: finding the point nearest a touch, checking whether a
 * touch falls inside the x range of a series, and deciding hits on columns and mountain areas.
 * Nearest searches start from findClosestX, which uses the library nearest-index search on sorted
 * coordinates or scans unsorted ones, and findClosest then refines the choice among points within
 * the radius. The update methods expect pointSeriesIndex to be set already by a nearest point
 * search and write isHit and isWithinDataBounds into that same HitTestInfo.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;
import com.ixvevio.drawing.utility.PointUtil;

/**
 * Pixel geometry shared by the hit and nearest point providers. Point searches return the index
 * into the render pass data, or -1 when there are no points.
 */
public final class HitTestHelpers {
    private HitTestHelpers() {
    }

    /**
     * The point nearest to (x, y) among those within r of x, or the point nearest by x alone when
     * none is that close.
     */
    public static int findClosestPoint2D(FloatValues xCoords, FloatValues yCoords, boolean isSortedAscending, float x, float y, float r) {
        // Passing null for zCoords makes findClosest use the plain distance from (x, y) to each
        // point.
        return findClosest(xCoords, yCoords, null, isSortedAscending, x, y, r);
    }

    /**
     * Like findClosestPoint2D, with the distance measured to the edge of each bubble.
     */
    public static int findClosestBubble2D(FloatValues xCoords, FloatValues yCoords, FloatValues zCoords, boolean isSortedAscending, float x, float y, float r) {
        // Each z coordinate is subtracted from the distance, so a touch inside a bubble gives zero
        // or less and always qualifies. Example: a touch 10 px from a centre with z = 15 gives -5.
        return findClosest(xCoords, yCoords, zCoords, isSortedAscending, x, y, r);
    }

    /**
     * Columns span their whole width, so the column nearest by x is taken.
     */
    public static int findClosestColumnPoint2D(FloatValues xCoords, FloatValues yCoords, float zeroLineCoord, boolean isSortedAscending, float x, float y, float r) {
        return findClosestX(xCoords, isSortedAscending, x);
    }

    /**
     * Stacked columns, like plain columns, are chosen by x alone.
     */
    public static int findClosestStackedColumnPoint2D(FloatValues xCoords, FloatValues yCoords, FloatValues prevSeriesYCoords, boolean isSortedAscending, float x, float y, float r) {
        return findClosestX(xCoords, isSortedAscending, x);
    }

    /**
     * Returns -1 for no coordinates. On unsorted data the scan keeps the first index with the
     * smallest distance, since a tie does not replace the current best. Example: xs = {5, 15, 10},
     * x = 12 gives distances 7, 3, 2, so index 2.
     */
    private static int findClosestX(FloatValues xCoords, boolean isSortedAscending, float x) {
        final int count = xCoords.size();
        if (count == 0) {
            return -1;
        }

        final float[] xs = xCoords.getItemsArray();
        if (isSortedAscending) {
            return SciListUtil.instance().findIndex(xs, 0, count, true, x, SearchMode.Nearest);
        }

        int result = 0;
        for (int i = 1; i < count; i++) {
            if (Math.abs(xs[i] - x) < Math.abs(xs[result] - x)) {
                result = i;
            }
        }
        return result;
    }

    private static int findClosest(FloatValues xCoords, FloatValues yCoords, FloatValues zCoords, boolean isSortedAscending, float x, float y, float r) {
        // -1 here means xCoords is empty; any other value is kept as the fallback answer.
        final int nearestX = findClosestX(xCoords, isSortedAscending, x);
        if (nearestX < 0) {
            return -1;
        }

        final int count = xCoords.size();
        final float[] xs = xCoords.getItemsArray();

        // On sorted data only the points within r of x along the x axis are candidates.
        int from = 0;
        int to = count - 1;
        if (isSortedAscending) {
            from = nearestX;
            // The range widens outward from nearestX while each neighbour is within r along x and
            // stops at the first one that is not. Example: xs = {0, 8, 12, 20}, x = 11, r = 4
            // gives nearestX = 2; from moves to 1 (|8 - 11| = 3) and stops before 0 (distance 11);
            // to stays at 2 (|20 - 11| = 9).
            while (from > 0 && Math.abs(xs[from - 1] - x) <= r) {
                from--;
            }
            to = nearestX;
            while (to < count - 1 && Math.abs(xs[to + 1] - x) <= r) {
                to++;
            }
        }

        int result = -1;
        float minDistance = Float.MAX_VALUE;
        // A candidate counts only when its 2D distance, less the bubble radius, is within r; on
        // equal distances the earlier index is kept.
        for (int i = from; i <= to; i++) {
            float distance = PointUtil.distance(x, y, xs[i], yCoords.get(i));
            if (zCoords != null) {
                distance -= zCoords.get(i);
            }
            if (distance <= r && distance < minDistance) {
                minDistance = distance;
                result = i;
            }
        }

        // When no candidate lies within r, the point nearest by x is returned anyway, so the
        // result is -1 only for empty input.
        return result >= 0 ? result : nearestX;
    }

    /**
     * Sets the result for the point at index when it is a point of the render pass data.
     */
    public static void trySetHitTestResult(HitTestInfo hitTestInfo, float x, float y, float hitTestRadius, XSeriesRenderPassData renderPassData, int index) {
        // An out-of-range index, including -1 from an empty search, leaves hitTestInfo untouched
        // with its earlier values. Otherwise the data series index is looked up through indices at
        // the same position.
        if (index >= 0 && index < renderPassData.indices.size()) {
            hitTestInfo.set(x, y, hitTestRadius, index, renderPassData.indices.getItemsArray()[index]);
        }
    }

    /**
     * Whether the point lies between the first and the last x coordinate of the series.
     */
    public static boolean isPointWithinXBounds(PointF hitTestPoint, IRenderableSeries renderableSeries, XSeriesRenderPassData renderPassData) {
        // On a vertical chart the x axis is drawn vertically, so the touch's screen y is compared
        // with the x coordinates.
        return isWithinXBounds(renderPassData.isVerticalChart() ? hitTestPoint.y : hitTestPoint.x, renderPassData, 0);
    }

    /**
     * Like isPointWithinXBounds, with the bounds widened by halfWidth on both sides.
     */
    public static boolean isPointWithinXBoundsColumn(HitTestInfo hitTestInfo, XSeriesRenderPassData renderPassData, float halfWidth) {
        final PointF hitTestPoint = hitTestInfo.hitTestPoint;
        return isWithinXBounds(renderPassData.isVerticalChart() ? hitTestPoint.y : hitTestPoint.x, renderPassData, halfWidth);
    }

    /**
     * The minimum and maximum are scanned rather than taken from the ends, so unsorted coordinates
     * work too; no coordinates means not within bounds. Example: xs = {30, 10, 20} with margin 5
     * accepts 5 to 35.
     */
    private static boolean isWithinXBounds(float coord, XSeriesRenderPassData renderPassData, float margin) {
        final int count = renderPassData.xCoords.size();
        if (count == 0) {
            return false;
        }

        final float[] xs = renderPassData.xCoords.getItemsArray();
        float min = xs[0];
        float max = xs[0];
        for (int i = 1; i < count; i++) {
            min = Math.min(min, xs[i]);
            max = Math.max(max, xs[i]);
        }

        return coord >= min - margin && coord <= max + margin;
    }

    /**
     * The start of the line segment that contains x, next to pointIndex. NaN points are skipped
     * when closeGaps is set; otherwise a NaN end gives -1.
     */
    public static int findLineStartIndex(FloatValues xCoords, FloatValues yCoords, float x, int pointIndex, boolean closeGaps) {
        // The point starts the segment when it lies at or left of x, otherwise the point before it
        // does. Example: x = 15 with the point at 20 begins from pointIndex - 1. With closeGaps,
        // NaN y values are stepped over to the left.
        int index = xCoords.get(pointIndex) <= x ? pointIndex : pointIndex - 1;
        while (closeGaps && index >= 0 && Float.isNaN(yCoords.get(index))) {
            index--;
        }
        return index >= 0 && !Float.isNaN(yCoords.get(index)) ? index : -1;
    }

    public static int findLineEndIndex(FloatValues xCoords, FloatValues yCoords, float x, int pointIndex, boolean closeGaps) {
        final int count = xCoords.size();
        // Mirrors findLineStartIndex: a point right of x ends the segment, otherwise the next one
        // does. Running past the last point or landing on a NaN y gives -1.
        int index = xCoords.get(pointIndex) > x ? pointIndex : pointIndex + 1;
        while (closeGaps && index < count && Float.isNaN(yCoords.get(index))) {
            index++;
        }
        return index < count && !Float.isNaN(yCoords.get(index)) ? index : -1;
    }

    public static float interpolateLinear(float x, float x1, float y1, float x2, float y2) {
        // Equal x coordinates would divide by zero, so y1 is returned instead. Example: x = 15
        // between (10, 100) and (20, 200) gives 150.
        if (x2 == x1) {
            return y1;
        }
        return y1 + (x - x1) * (y2 - y1) / (x2 - x1);
    }

    /**
     * A hit lies inside the column of the point, which spans columnPixelWidth around its x and
     * runs from the zero line to its y.
     */
    public static void updateColumn2D(HitTestInfo hitTestInfo, XyRenderPassData renderPassData, float columnPixelWidth, float zeroLineCoord) {
        final int pointIndex = hitTestInfo.pointSeriesIndex;
        final float x = renderPassData.xCoords.get(pointIndex);
        final float y = renderPassData.yCoords.get(pointIndex);
        final float halfWidth = columnPixelWidth / 2;

        hitTestInfo.isHit = PointUtil.isInBounds(hitTestInfo.hitTestPoint.x, hitTestInfo.hitTestPoint.y,
                x - halfWidth, Math.min(y, zeroLineCoord), x + halfWidth, Math.max(y, zeroLineCoord));
        // The bounds are widened by halfWidth, so touches on the outer halves of the first and
        // last columns still count as within the data.
        hitTestInfo.isWithinDataBounds = isPointWithinXBoundsColumn(hitTestInfo, renderPassData, halfWidth);
    }

    /**
     * A hit lies between the line and the zero line at the x of the hit.
     */
    public static void updateMountain2D(HitTestInfo hitTestInfo, XyRenderPassData renderPassData, IRenderableSeries renderableSeries, boolean closeGaps, boolean isDigitalLine, float zeroLineCoord) {
        final PointF hitTestPoint = hitTestInfo.hitTestPoint;
        final FloatValues xCoords = renderPassData.xCoords;
        final FloatValues yCoords = renderPassData.yCoords;
        final int pointIndex = hitTestInfo.pointSeriesIndex;

        final int startIndex = findLineStartIndex(xCoords, yCoords, hitTestPoint.x, pointIndex, closeGaps);
        final int endIndex = findLineEndIndex(xCoords, yCoords, hitTestPoint.x, pointIndex, closeGaps);

        // If either end is missing, as at the edges of the data or beside a gap that is not
        // closed, isHit and isWithinDataBounds are left unchanged.
        if (startIndex >= 0 && endIndex >= 0) {
            // A digital line holds the start value until the next point, so its y is taken
            // directly; otherwise the line's y at the touch x is interpolated between the two
            // ends.
            final float lineY = isDigitalLine
                    ? yCoords.get(startIndex)
                    : interpolateLinear(hitTestPoint.x, xCoords.get(startIndex), yCoords.get(startIndex), xCoords.get(endIndex), yCoords.get(endIndex));

            // The touch hits when its y lies between the line and the zero line, whichever of the
            // two is higher on screen.
            hitTestInfo.isHit = hitTestPoint.y >= Math.min(lineY, zeroLineCoord) && hitTestPoint.y <= Math.max(lineY, zeroLineCoord);
            hitTestInfo.isWithinDataBounds = isPointWithinXBounds(hitTestPoint, renderableSeries, renderPassData);
        }
    }
}
