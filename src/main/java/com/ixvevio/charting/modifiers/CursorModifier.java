package com.ixvevio.charting.modifiers;

import android.graphics.Paint;

import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehavior;
import com.ixvevio.charting.modifiers.behaviors.CursorTooltipBehavior;
import com.ixvevio.charting.themes.IThemeProvider;

/**
 * Crosshair cursor with series tooltips from a vertical slice and axis labels. It holds the paint
 * the cursor point is drawn with.
 */
public class CursorModifier extends TooltipModifierWithAxisLabelsBase {

    private final Paint crosshairPaint = new Paint();

    public CursorModifier() {
        super(new CursorTooltipBehavior<CursorModifier>(CursorModifier.class), new AxisTooltipsBehavior<CursorModifier>(CursorModifier.class));
    }

    public final Paint getCrosshairPaint() {
        return crosshairPaint;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        // The theme writes into the existing Paint instance, so the cursor behavior sees it.
        themeProvider.getCursorLineStyle().initPaint(this.crosshairPaint);
    }
}
