/*
 * Checks ViewUtil's coordinate helpers on a real view tree under Robolectric: translating a point
 * from a child into its parent's space, getting a child's bounds relative to the parent, and
 * hit-testing with and without a reference element. The reference is an IHitTestable that
 * elementOf builds over a view, so the helpers are driven with a target that is not a view itself.
 */
package com.ixvevio.core.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvevio.core.framework.IHitTestable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ViewUtilTest {

    /**
     * An element that is not a view itself but hit-tests through one, as an axis does.
     */
    private static IHitTestable elementOf(final View view) {
        // Every method forwards to the ViewUtil overload for the wrapped view, reordering
        // arguments to ViewUtil's order of view, then relativeTo, then the output object.
        return new IHitTestable() {
            @Override
            public boolean isPointWithinBounds(float x, float y) {
                return ViewUtil.isPointWithinBounds(view, x, y);
            }

            @Override
            public boolean isPointWithinBounds(float x, float y, IHitTestable relativeTo) {
                return ViewUtil.isPointWithinBounds(view, x, y, relativeTo);
            }

            @Override
            public boolean getBoundsRelativeTo(Rect bounds, IHitTestable relativeTo) {
                return ViewUtil.getBoundsRelativeTo(view, relativeTo, bounds);
            }

            @Override
            public boolean getBoundsRelativeTo(RectF bounds, IHitTestable relativeTo) {
                return ViewUtil.getBoundsRelativeTo(view, relativeTo, bounds);
            }

            @Override
            public boolean translatePoint(PointF point, IHitTestable relativeTo) {
                return ViewUtil.translatePoint(view, point, relativeTo);
            }
        };
    }

    @Test
    public void pointsAndBoundsConvertBetweenNestedViews() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout parent = new FrameLayout(activity);
        final View child = new View(activity);
        parent.addView(child);
        activity.setContentView(parent);
        // Explicit layout calls fix the positions directly, placing a 50 by 50 child at left 10,
        // top 20 inside a 200 by 200 parent.
        parent.layout(0, 0, 200, 200);
        child.layout(10, 20, 60, 70);
        final IHitTestable parentElement = elementOf(parent);

        final PointF point = new PointF(5, 5);
        // Translation adds the child's offset and writes the result back into the same PointF: (5,
        // 5) plus (10, 20) gives (15, 25).
        assertTrue(ViewUtil.translatePoint(child, point, parentElement));
        assertEquals(new PointF(15, 25), point);

        final Rect bounds = new Rect();
        ViewUtil.getBoundsRelativeTo(child, parentElement, bounds);
        // The bounds are the child's layout edges expressed in the parent's coordinates.
        assertEquals(new Rect(10, 20, 60, 70), bounds);

        // (15, 25) in parent space lies within the child's span of 10 to 60 across and 20 to 70
        // down; (5, 5) lies left of it and above it.
        assertTrue(ViewUtil.isPointWithinBounds(child, 15, 25, parentElement));
        assertFalse(ViewUtil.isPointWithinBounds(child, 5, 5, parentElement));
        // The overload without a reference element is checked only for a miss here.
        assertFalse(ViewUtil.isPointWithinBounds(child, 55, 5));
    }
}
