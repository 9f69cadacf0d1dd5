/*
 * Groups queued drawing actions into four numbered layers: axis bands, minor grid lines, major
 * grid lines and renderable series. Callers get a layer by its constant and enqueue actions into
 * it; onDraw runs the three axis layers in that fixed order, and the series layer is reached only
 * through get. dispose empties every layer's queue.
 */
package com.ixvevio.charting.visuals.rendering;

import android.util.SparseArray;

import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawable;
import com.ixvevio.drawing.common.IRenderContext2D;

import java.util.ArrayList;

public final class RenderOperationLayers extends DisposableBase implements IDrawable {

    public static final int AXIS_BANDS = 0;
    public static final int AXIS_MINOR_GRID_LINES = 1;
    public static final int AXIS_MAJOR_GRID_LINES = 2;
    public static final int RENDERABLE_SERIES = 3;

    /**
     * Keyed by the layer constants and filled with one layer per key in the constructor; get
     * returns null for any other key.
     */
    private final SparseArray<RenderOperationLayer> layers = new SparseArray<>();

    public RenderOperationLayers() {
        layers.put(AXIS_BANDS, new RenderOperationLayer());
        layers.put(AXIS_MINOR_GRID_LINES, new RenderOperationLayer());
        layers.put(AXIS_MAJOR_GRID_LINES, new RenderOperationLayer());
        layers.put(RENDERABLE_SERIES, new RenderOperationLayer());
    }

    public RenderOperationLayer get(final int index) {
        return layers.get(index);
    }

    @Override
    public void dispose() {
        for (int i = 0, length = layers.size(); i < length; i++) {
            RenderOperationLayer layer = layers.valueAt(i);
            layer.dispose();
        }
    }

    @Override
    public void onDraw(final IRenderContext2D renderContext, final IAssetManager2D assetManager) {
        // Bands come first and major grid lines last, so major lines are painted over minor lines,
        // which are painted over bands.
        layers.get(AXIS_BANDS).onDraw(renderContext, assetManager);
        layers.get(AXIS_MINOR_GRID_LINES).onDraw(renderContext, assetManager);
        layers.get(AXIS_MAJOR_GRID_LINES).onDraw(renderContext, assetManager);
    }

    public final static class RenderOperationLayer extends DisposableBase implements IDrawable {

        /**
         * Actions run in the order they were enqueued; nothing is removed after drawing, so they
         * repeat on each onDraw until dispose clears them.
         */
        private final ArrayList<Action2<IRenderContext2D, IAssetManager2D>> operations
                = new ArrayList<Action2<IRenderContext2D, IAssetManager2D>>();

        public void enqueue(final Action2<IRenderContext2D, IAssetManager2D> renderOperation) {
            operations.add(renderOperation);
        }

        @Override
        public void dispose() {
            operations.clear();
        }

        @Override
        public void onDraw(final IRenderContext2D renderContext, final IAssetManager2D assetManager) {
            for (int i = 0, length = operations.size(); i < length; i++) {
                Action2<IRenderContext2D, IAssetManager2D> action = operations.get(i);
                action.execute(renderContext, assetManager);
            }
        }
    }
}
