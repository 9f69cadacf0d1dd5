/*
 * A text view tooltip for one axis that shows the cursor's formatted data value held by its
 * AxisInfo. The constructor converts fixed density-independent paddings to pixels. update
 * refreshes the AxisInfo, sets the text from it, and then requests layout and a redraw.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.TooltipBase;
import com.ixvevio.core.common.Action1;

public class AxisTooltip extends TooltipBase implements IAxisTooltip {

    /**
     * Padding values are in dp and are converted to pixels in the constructor.
     */
    private static final int DEFAULT_HORIZONTAL_PADDING = 3;
    private static final int DEFAULT_VERTICAL_PADDING = 1;

    private final AxisInfo axisInfo;

    public AxisTooltip(final Context context, final AxisInfo axisInfo) {
        super(context);
        this.axisInfo = axisInfo;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // At a density of 2, the paddings become 6 pixels horizontally and 2 pixels vertically
        // after rounding.
        int paddingHorizontal = Math.round( TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_HORIZONTAL_PADDING, metrics));
        int paddingVertical = Math.round( TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_VERTICAL_PADDING, metrics));

        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    }

    @Override
    public final AxisInfo getAxisInfo() {
        return axisInfo;
    }

    @Override
    public void update(Comparable hitTestInfo) {
        // The AxisInfo must be updated first because updateInternal reads its formatted value.
        axisInfo.update(hitTestInfo);

        if(updateInternal(axisInfo)) {
            //text has probably changed, recalculate the layout
            requestLayout();

            invalidate();
        }
    }

    /**
     * This version always returns true, so each update relayouts and redraws; an override that
     * returns false skips both.
     */
    protected boolean updateInternal(AxisInfo axisInfo) {
        setText(axisInfo.cursorFormattedDataValue);

        return true;
    }

    @Override
    public final IAxis getAxis() {
        return axisInfo.getAxis();
    }

    @Override
    public void applyThemeProvider(final IThemeProvider ruleEngine) {
        // The theme provides the text style and the background resource.
        ruleEngine.getAxisTooltipTextStyle().initTextView(this);
        setBackgroundResource(ruleEngine.getAxisTooltipBackground());
    }

    @Override
    public void clear() {
        axisInfo.clear();
    }

    @Override
    public void updateTooltip(Action1<View> updateCallback) {
        // The callback runs at once, with this view as its argument.
        updateCallback.execute(this);
    }
}
