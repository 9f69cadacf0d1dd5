/*
 * Draws a bubble series by stamping one cached texture at each X/Y point, with the Z coordinates
 * passed along as the third input. The texture is created lazily on the first draw by painting an
 * oval with the bubble brush onto a square canvas. It is dropped again when the brush or render
 * surface changes, or on detach. Disposal of the old texture is deferred through a
 * PreRenderedActionMessage posted on the event aggregator obtained in attachTo. When the palette
 * provider supplies fills, bubbles are coloured per point; otherwise all bubbles share the one
 * texture.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.BubbleRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.BubbleHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestBubblePointProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.rendering.PreRenderedActionMessage;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.SolidBrushStyle;

public class FastBubbleRenderableSeries extends XyzRenderableSeriesBase {
    /**
     * Side length of the square canvas the bubble sprite is painted on; also handed to the
     * per-point colour provider.
     */
    public static final int MAX_BUBBLE_SIZE_IN_PIXELS = 300;

    public FastBubbleRenderableSeries() {
        this(new BubbleRenderPassData(), new BubbleHitProvider(), new NearestBubblePointProvider());
    }

    protected FastBubbleRenderableSeries(BubbleRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);
    }

    /**
     * Copied into the pass data on each update together with the Z scale factor.
     */
    protected final SmartPropertyBoolean autoZRangeProperty =
            new SmartPropertyBoolean(invalidateElementCallback, true);

    public final boolean getAutoZRange() {
        return autoZRangeProperty.getValue();
    }

    public final void setAutoZRange(final boolean value) {
        autoZRangeProperty.setStrongValue(value);
    }

    /**
     * Unlike the other properties, a brush change must also discard the cached sprite, because the
     * sprite was rasterised with the old brush. Disposal is scheduled first, then the element is
     * invalidated so the next draw rebuilds the sprite.
     */
    protected final SmartProperty<BrushStyle> bubbleBrushStyleProperty
            = new SmartProperty<BrushStyle>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object sender, Object propertyValue) {
            publishDisposeSprite();
            invalidateElement();
        }
    }, new SolidBrushStyle(Color.WHITE));

    public final BrushStyle getBubbleBrushStyle() {
        return bubbleBrushStyleProperty.getValue();
    }

    public final void setBubbleBrushStyle(final BrushStyle value) {
        bubbleBrushStyleProperty.setStrongValue(value);
    }

    /**
     * Stored as a double but narrowed to float when copied into the pass data.
     */
    protected final SmartPropertyDouble zScaleFactorProperty =
            new SmartPropertyDouble(invalidateElementCallback, 1.0);

    public final double getZScaleFactor() {
        return zScaleFactorProperty.getValue();
    }

    public final void setZScaleFactor(final double value) {
        zScaleFactorProperty.setStrongValue(value);
    }

    /**
     * Set in attachTo and cleared in detach. While it is null, publishDisposeSprite does nothing
     * and the cached sprite is kept.
     */
    private IEventAggregator eventAggregator;

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);

        eventAggregator = services.getService(IEventAggregator.class);
    }

    @Override
    public void detach() {
        // Has to run before eventAggregator is cleared; after that, publishDisposeSprite would
        // skip and the old texture would not be scheduled for disposal.
        publishDisposeSprite();

        this.eventAggregator = null;
        super.detach();
    }

    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassData, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory pointResamplerFactory) throws Exception {
        super.internalUpdateRenderPassData(renderPassData, dataSeries, resamplingMode, pointResamplerFactory);

        final BubbleRenderPassData bubbleRenderPassData = (BubbleRenderPassData) renderPassData;
        bubbleRenderPassData.autoZRange = this.getAutoZRange();
        bubbleRenderPassData.zScaleFactor = (float) this.getZScaleFactor();
    }

    /**
     * Sprite reused by every draw until publishDisposeSprite sets it back to null.
     */
    private ITexture2D cashedBubble;

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        if (cashedBubble == null) {
            cashedBubble = createSprite(renderContext, assetManager);
        }

        final IDrawingContext drawingContext = DrawingContextFactory.getTextureDrawingContext();
        final ISeriesDrawingManager seriesDrawingManager = getServices().getService(ISeriesDrawingManager.class);

        // A single TexturePathColor wraps the sprite for this pass.
        final TexturePathColor pathColor = new TexturePathColor(cashedBubble);

        final BubbleRenderPassData bubbleRenderPassData = (BubbleRenderPassData) renderPassData;

        seriesDrawingManager.beginDraw(renderContext, bubbleRenderPassData);

        final IPaletteProvider paletteProvider = getPaletteProvider();
        // A fill palette gets a DefaultTexturePathColorProvider built for this draw, which is
        // disposed right after the iteration. Any other palette provider, or none, draws every
        // bubble with the same sprite.
        if (paletteProvider instanceof IFillPaletteProvider) {
            final IFillPaletteProvider fillProvider = (IFillPaletteProvider) paletteProvider;

            final DefaultTexturePathColorProvider paletteTexColorProvider =
                    new DefaultTexturePathColorProvider(pathColor, renderContext, assetManager, MAX_BUBBLE_SIZE_IN_PIXELS);

            seriesDrawingManager.iterateBubbles(drawingContext,
                    paletteTexColorProvider,
                    bubbleRenderPassData.xCoords, bubbleRenderPassData.yCoords, bubbleRenderPassData.zCoords,
                    fillProvider);

            paletteTexColorProvider.dispose();
        } else {
            seriesDrawingManager.iterateBubbles(drawingContext,
                    pathColor,
                    bubbleRenderPassData.xCoords, bubbleRenderPassData.yCoords, bubbleRenderPassData.zCoords);
        }

        seriesDrawingManager.endDraw();
    }

    /**
     * Allocates a MAX_BUBBLE_SIZE_IN_PIXELS square canvas texture and has the render context run
     * drawingBubbleCommand on its canvas; the caller keeps the texture.
     */
    private ITexture2D createSprite(final IRenderContext2D renderContext, final IAssetManager2D assetManager) {
        final ITexture2D canvasTexture =
                assetManager.createCanvasTexture(MAX_BUBBLE_SIZE_IN_PIXELS, MAX_BUBBLE_SIZE_IN_PIXELS);
        renderContext.drawCanvasTexture(canvasTexture, drawingBubbleCommand);
        return canvasTexture;
    }

    /**
     * The Paint and RectF are held by the action and reused on each call. The oval spans the whole
     * canvas, so a 300 by 300 canvas yields a circle 300 px across, and the brush is initialised
     * with those same bounds.
     */
    private final Action1<android.graphics.Canvas> drawingBubbleCommand = new Action1<android.graphics.Canvas>() {
        private final Paint fillPaint = new Paint();

        private final RectF rect = new RectF();

        @Override
        public void execute(android.graphics.Canvas canvas) {
            final int width = canvas.getWidth();
            final int height = canvas.getHeight();

            getBubbleBrushStyle().initPaint(fillPaint, 0, 0, width, height);

            rect.set(0, 0, width, height);

            canvas.drawOval(rect, fillPaint);
        }
    };

    /**
     * A render surface change also drops the cached sprite, so the next draw creates a new one.
     */
    @Override
    public void onRenderSurfaceChanged() {
        super.onRenderSurfaceChanged();

        publishDisposeSprite();
    }

    /**
     * Clears the cache at once but disposes the old texture later, inside the pre-render action.
     * The texture is captured in a local because the field is nulled before that action runs.
     */
    private void publishDisposeSprite() {
        final IEventAggregator eventAggregator = this.eventAggregator;
        if (eventAggregator != null) {
            final ITexture2D bubbleToDispose = cashedBubble;
            this.cashedBubble = null;

            eventAggregator.publish(new PreRenderedActionMessage(this, new Action2<IRenderContext2D, IAssetManager2D>() {
                @Override
                public void execute(IRenderContext2D pRenderContext, IAssetManager2D pAssetManager) {
                    DisposableBase.tryDispose(bubbleToDispose);
                }
            }));
        }
    }
}
