/*
 * Gives a behavior a full-size overlay view on the modifier surface, and subclasses draw on it
 * through onDrawOverlay. Begin and update events raise the shouldDraw flag, and end or clear
 * lowers it. Each change posts an invalidate. The overlay's onDraw calls onDrawOverlay only while
 * the behavior is enabled and the flag is set.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.IServiceContainer;

public abstract class DrawableBehavior<T extends IChartModifier> extends ModifierBehavior<T> {

    private Overlay overlay;

    private boolean shouldDraw;
	
    protected DrawableBehavior(Class<T> modifierType) {
		super(modifierType);
	}

	@Override
	public void attachTo(IServiceContainer parentServices) {
		super.attachTo(parentServices);

		// A new overlay is created on every attach and removed again on detach.
		this.overlay = new Overlay(parentSurface.getContext());

		this.parentSurface.getModifierSurface().safeAdd(overlay);
	}

	@Override
	public void detach() {
		// Removed before super.detach, because super.detach nulls the modifier this line reads.
		modifier.getModifierSurface().safeRemove(this.overlay);

		super.detach();
	}
    
	@Override
	public void onBeginUpdate(PointF point) {
		super.onBeginUpdate(point);
		this.shouldDraw = true;
		tryInvalidate();
	}
	
    /**
     * The overlay is null until the first attach, so invalidation is skipped while detached;
     * postInvalidate may be called from a non-UI thread.
     */
    private void tryInvalidate() {
    	if (this.isAttached()) {
            this.overlay.postInvalidate();
    	}
	}
	
	@Override
    public void onUpdate(PointF point) {
        super.onUpdate(point);
        this.shouldDraw = true;
        tryInvalidate();
	}
	
	@Override
	public void onEndUpdate(PointF point) {
        super.onEndUpdate(point);
        this.shouldDraw = false;
        tryInvalidate();
	}

    @Override
	public void clear() {
		super.clear();
		this.shouldDraw = false;
		tryInvalidate();
	}
	
	protected abstract void onDrawOverlay(Canvas canvas);

    private class Overlay extends View {

        private final CanvasLayout.LayoutParams layoutParams = new CanvasLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        public Overlay(Context context) {
            super(context);
            setLayoutParams(this.layoutParams);
            // A View skips onDraw unless this flag is cleared.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (DrawableBehavior.this.getIsEnabled() && DrawableBehavior.this.shouldDraw) {
                onDrawOverlay(canvas);
            }
        }
    }
}
