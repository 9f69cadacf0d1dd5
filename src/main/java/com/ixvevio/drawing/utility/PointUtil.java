package com.ixvevio.drawing.utility;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ixvevio.core.common.Size;

public class PointUtil {

    /**
     * Cross product of (p2-p1) and (p3-p1). Its sign tells which side of line p1->p2 p3 is on, and
     * its magnitude is twice the triangle area.
     */
    private static float crossProduct(PointF p1, PointF p2, PointF p3) {
        return (p2.x - p1.x) * (p3.y - p1.y) - (p2.y - p1.y) * (p3.x - p1.x);
    }

    /**
     * Dot product of (p2-p1) and (p3-p2). It is positive only when p3 lies past p2 in the
     * direction p1->p2.
     */
    private static float dotProduct(PointF p1, PointF p2, PointF p3) {
        return (p2.x - p1.x) * (p3.x - p2.x) + (p2.y - p1.y) * (p3.y - p2.y);
    }

    /**
     * Calculates the intersection point of 2 line segments
     *
     * @param intersection The intersection point
     * @param p1           The start point of line segment A
     * @param p2           The end point of line segment A
     * @param p3           The start point of line segment B
     * @param p4           The end point of line segment B
     * @return True if the line segments intersects
     */
    public static boolean lineSegmentsIntersection2D(PointF intersection, PointF p1, PointF p2, PointF p3, PointF p4) {
        return lineIntersection2D(intersection, p1, p2, p3, p4, false);
    }

    /**
     * Calculates the intersection point of 2 lines
     *
     * @param intersection The intersection point
     * @param p1           The first point of line A
     * @param p2           The second point of line A
     * @param p3           The first point of line B
     * @param p4           The second point of line B
     * @return True if the lines intersect
     */
    public static boolean lineIntersection2D(PointF intersection, PointF p1, PointF p2, PointF p3, PointF p4) {
        return lineIntersection2D(intersection, p1, p2, p3, p4, true);
    }

    /**
     * Calculates the intersection point of 2 lines or line segments
     *
     * @param intersection The intersection point
     * @param p1           The start point of line segment A
     * @param p2           The end point of line segment A
     * @param p3           The start point of line segment B
     * @param p4           The end point of line segment B
     * @param unbound      If true, the segments are treated as infinite lines
     * @return True if the line segments intersects
     */
    private static boolean lineIntersection2D(PointF intersection, PointF p1, PointF p2, PointF p3, PointF p4, boolean unbound) {

        // Degenerate segments are handled first because the general formula divides by ma, which
        // is zero for them.
        boolean intersects = false;
        final boolean firstIsPoint = isPoint(p1, p2);
        final boolean secondIsPoint = isPoint(p3, p4);

        if (firstIsPoint && secondIsPoint) {
            // both of the lines are points
            intersects = Float.compare(distance(p1, p3), 0.0F) == 0;

            if (intersects) {
                intersection.set(p1);
            }

            return intersects;
        }

        if (firstIsPoint) {
            // the first line is point
            intersects = Float.compare(distanceFromLineSegment(p3, p4, p1), 0.0F) == 0;
            if (intersects) {
                intersection.set(p1);
            }

            return intersects;
        }

        if (secondIsPoint) {
            // the second line is point
            intersects = Float.compare(distanceFromLineSegment(p1, p2, p3), 0.0F) == 0;
            if (intersects) {
                intersection.set(p3);
            }

            return intersects;
        }

        // none line is point
        final float ma = ((p4.y - p3.y) * (p2.x - p1.x) - (p4.x - p3.x) * (p2.y - p1.y));
        final float ua_t = ((p4.x - p3.x) * (p1.y - p3.y) - (p4.y - p3.y) * (p1.x - p3.x));
        final float ub_t = ((p2.x - p1.x) * (p1.y - p3.y) - (p2.y - p1.y) * (p1.x - p3.x));

        // if the denominator and a numerator are 0 then the segments are treated as coincident
        if (ma != 0 || (ua_t != 0 && ub_t != 0)) {

            if (ma == 0) // if demoninator is 0 than lines are parallel (coincident or disjoint)
            {
                return false;
            }

            final float ua = ua_t / ma;
            final float ub = ub_t / ma;
            // unbound skips the 0..1 range checks, so infinite lines meet wherever they cross.
            intersects = unbound || (ua >= 0 && ua <= 1 && ub >= 0 && ub <= 1);
            if (intersects) {
                final float x = p1.x + ua * (p2.x - p1.x);
                final float y = p1.y + ua * (p2.y - p1.y);
                // The point is taken along A. B's parameter is used only for the range test.
                intersection.set(x, y);
            }
        } else {
            // lines are collinear or segments are coincident, check if segments are overlapping
            float deltaX = p2.x - p1.x;
            float deltaY = p2.y - p1.y;
            float t3;
            float t4;

            // Divides by the larger component of A to avoid a near-zero delta. t3 and t4 place B's
            // ends along A, with 0 at p1 and 1 at p2.
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                t3 = (p3.x - p1.x) / deltaX;
                t4 = (p4.x - p1.x) / deltaX;
            } else {
                t3 = (p3.y - p1.y) / deltaY;
                t4 = (p4.y - p1.y) / deltaY;
            }

            final float tMin = Math.min(t3, t4);
            final float tMax = Math.max(t3, t4);

            // Overlap of B's span with A's span [0,1]. For example, t3 = 0.5 and t4 = 2 give
            // [0.5,1]. The start of the overlap is reported.
            float tIntersectionA = Math.max(0, tMin);
            float tIntersectionB = Math.min(1, tMax);

            if (tIntersectionA > tIntersectionB) {
                return false;
            }

            float intersectionAx = p1.x * (1 - tIntersectionA) + p2.x * tIntersectionA;
            float intersectionAy = p1.y * (1 - tIntersectionA) + p2.y * tIntersectionA;

            intersection.set(intersectionAx, intersectionAy);
            intersects = true;
        }

        return intersects;
    }

    private static boolean isPoint(PointF p1, PointF p2) {
        // Float.MIN_NORMAL is tiny, so in practice only identical coordinates count as one point.
        return Math.abs(p1.x - p2.x) < Float.MIN_NORMAL && Math.abs(p1.y - p2.y) < Float.MIN_NORMAL;
    }

    /**
     * Calculates distance from point1 to point2
     *
     * @param p1 The first point of line segment
     * @param p2 The second point of line segment
     * @return The distance between p1 and p2
     */
    public static float distance(PointF p1, PointF p2) {
        return distance(p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * Calculates distance from point1 to point2
     *
     * @param x1 The X coordinate of P1
     * @param y1 The Y coordinate of P1
     * @param x2 The X coordinate of P2
     * @param y2 The Y coordinate of P2
     * @return The distance between p1 and p2
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        final float xDiff = x1 - x2;
        final float yDiff = y1 - y2;
        return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }

    /**
     * Calculates the distance from a line segment to a point
     *
     * @param lineStart The start point of the line segment
     * @param lineEnd   The end point of the line segment
     * @param point     The point from the distance is to be calculated
     * @return The distance of the point from the line segment
     */
    public static float distanceFromLineSegment(PointF lineStart, PointF lineEnd, PointF point) {
        // A zero-length segment makes this 0/0, so the result is NaN.
        final float segmentLength = distance(lineStart, lineEnd);
        final float distanceFromLine = crossProduct(lineStart, lineEnd, point) / segmentLength;
        final float dotProdStart = dotProduct(lineStart, lineEnd, point);

        // outside of segment -> end point
        if (dotProdStart > 0) {
            return distance(lineEnd, point);
        } else {
            final float dotProdEnd = dotProduct(lineEnd, lineStart, point);
            if (dotProdEnd > 0) {
                return distance(lineStart, point);
            }
        }

        return Math.abs(distanceFromLine);
    }

    /**
     * Argument order differs from the PointF overload: the point comes first, then the line.
     */
    public static float distanceFromLineSegment(float pointX, float pointY, float lineStartX, float lineStartY, float lineEndX, float lineEndY) {

        final float dotProdStart = dotProduct(lineStartX, lineStartY, lineEndX, lineEndY, pointX, pointY);
        if (dotProdStart > 0) {
            return distance(lineEndX, lineEndY, pointX, pointY);
        } else {
            final float dotProdEnd = dotProduct(lineEndX, lineEndY, lineStartX, lineStartY, pointX, pointY);
            if (dotProdEnd > 0) {
                return distance(lineStartX, lineStartY, pointX, pointY);
            } else {
                return distanceFromLine(pointX, pointY, lineStartX, lineStartY, lineEndX, lineEndY);
            }
        }
    }

    /**
     * Calculates the distance from a line to a point
     *
     * @param p1    The start point of the line
     * @param p2    The end point of the line
     * @param point The point from the distance is to be calculated
     * @return The distance of the point from the line
     */
    public static float distanceFromLine(PointF p1, PointF p2, PointF point) {
        float distance = distance(p1, p2);
        return Math.abs(crossProduct(p1, p2, point) / distance);
    }

    public static float distanceFromLine(float pointX, float pointY, float lineStartX, float lineStartY, float lineEndX, float lineEndY) {
        final float distance = distance(lineStartX, lineStartY, lineEndX, lineEndY);
        return Math.abs(crossProduct(lineStartX, lineStartY, lineEndX, lineEndY, pointX, pointY) / distance);
    }

    /**
     * Indicates whether the point lies to the left of the line formed by 'start' and 'end'.
     *
     * @param point The point to check
     * @param start The start point of the line
     * @param end   The end point of the line
     * @return True if the point lies to the left of the line
     */
    public static boolean liesToTheLeft(PointF point, PointF start, PointF end) {
        return crossProduct(start, end, point) > 0.0F;
    }

    /**
     * Indicates whether the point lies in the triangle formed by {v1,v2,v3}
     *
     * @param point The point to check
     * @param v1    The first vertex of the triangle
     * @param v2    The second vertex of the triangle
     * @param v3    The third vertex of the triangle
     * @return True if the point is in the triangle
     */
    public static boolean isPointInTriangle(PointF point, PointF v1, PointF v2, PointF v3) {
        // Uses exact PointF equality. A degenerate triangle is tested as a point or a segment.
        final boolean isSegmentA = v1.equals(v2);
        final boolean isSegmentB = v2.equals(v3);
        if (isSegmentA && isSegmentB) {
            return point.equals(v1);
        }

        if (isSegmentA || isSegmentB) {
            // When v1 equals v2, or v2 equals v3, the segment v1-v3 covers the whole shape.
            return distanceFromLineSegment(v1, v3, point) < Float.MIN_NORMAL;
        }

        if (v1.equals(v3)) {
            return distanceFromLineSegment(v1, v2, point) < Float.MIN_NORMAL;
        }

        final boolean is1;
        final boolean is2;
        final boolean is3;

        // The point is inside when it lies on the same side of all three edges, in either winding.
        // A cross product of zero, meaning the point is on an edge line, is grouped with the
        // negative side.
        is1 = crossProduct(point, v1, v2) < Float.MIN_NORMAL;
        is2 = crossProduct(point, v2, v3) < Float.MIN_NORMAL;
        is3 = crossProduct(point, v3, v1) < Float.MIN_NORMAL;
        return is1 == is2 && is2 == is3;
    }

    /**
     * Checks whether the point lies in the bound rectangle {0,0 -&gt; size.width,size.height}
     *
     * @param pt         The point to check
     * @param boundsSize The Size of the bound rectangle
     * @return True if the point is inside the bounds
     */
    public static boolean isInBounds(PointF pt, Size boundsSize) {
        return isInBounds(pt.x, pt.y, boundsSize);
    }

    /**
     * Checks whether the point lies in the bounds rectangle {0,0 -> size.width,size.height}
     *
     * @param x          The X-coordinate of the point
     * @param y          The Y-coordinate of the point
     * @param boundsSize The Size of the bounds rectangle
     * @return True if the point is inside the bounds
     */
    public static boolean isInBounds(float x, float y, Size boundsSize) {
        // Inclusive on every edge, so points on the boundary are in bounds.
        return x >= 0 && x <= boundsSize.width && y >= 0 && y <= boundsSize.height;
    }

    /**
     * Checks whether the point lies in the bound rectangle
     *
     * @param x      The X-coordinate of the point
     * @param y      The Y-coordinate of the point
     * @param bounds The bounds rectangle {to check that x, y is in}
     * @return True if the point is inside the bounds
     */
    public static boolean isInBounds(float x, float y, RectF bounds) {
        return isInBounds(x, y, bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    /**
     * Check if three point lies in the same line
     */
    public static boolean arePointsOnSameLine(PointF p1, PointF p2, PointF p3) {
        // Twice the signed triangle area. Exact zero is required, so rounding can make nearly
        // collinear points fail.
        return Float.compare(p1.x * (p2.y - p3.y) + p2.x * (p3.y - p1.y) + p3.x * (p1.y - p2.y), 0.0F) == 0;
    }

    /**
     * Clamps into [0,boundWidth] x [0,boundHeight]. For example, (-5, 300) in 100x200 becomes (0,
     * 200).
     */
    public static void clipToBounds(PointF pt, int boundWidth, int boundHeight) {
        pt.x = pt.x > boundWidth ? boundWidth : pt.x;
        pt.x = pt.x < 0 ? 0 : pt.x;
        pt.y = pt.y > boundHeight ? boundHeight : pt.y;
        pt.y = pt.y < 0 ? 0 : pt.y;
    }

    private static float crossProduct(float startX, float startY, float endX, float endY) {
        return startX * endY - startY * endX;
    }

    private static float crossProduct(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y) {
        return (p2x - p1x) * (p3y - p1y) - (p2y - p1y) * (p3x - p1x);
    }

    private static float dotProduct(float startX, float startY, float endX, float endY) {
        return startX * endX + startY * endY;
    }

    /**
     * Same ordering as the PointF dotProduct: positive when p3 lies past p2.
     */
    private static float dotProduct(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y) {
        return (p2x - p1x) * (p3x - p2x) + (p2y - p1y) * (p3y - p2y);
    }

    public static boolean isInBounds(float x, float y, float leftBound, float topBound, float rightBound, float bottomBound) {
        return x >= leftBound && x <= rightBound && y >= topBound && y <= bottomBound;
    }
}
