/*
 * Base for palette providers that bind to one renderable series of a fixed type. attachTo takes
 * the series from the service container, detach drops it, and isAttached reports whether one is
 * held. Subclasses read the protected field.
 */
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.utility.ColorUtil;

public abstract class PaletteProviderBase<T extends IRenderableSeries> implements IPaletteProvider {
  /**
   * Alpha is 0, so this colour is fully transparent.
   */
  public static final int DEFAULT_COLOR = ColorUtil.argb(0, 255, 255, 255);

  protected T renderableSeries;

  private final Class<T> renderableSeriesType;

  protected PaletteProviderBase(final Class<T> renderableSeriesType) {
    this.renderableSeriesType = renderableSeriesType;
  }

  @Override
  public final void attachTo(final IServiceContainer services) {
    final IRenderableSeries renderableSeries = services.getService(IRenderableSeries.class);

    // Attaching again to the same series is a no-op, which skips the type check.
    if (this.renderableSeries == renderableSeries) {
      return;
    }

    // The series is checked against the type given to the constructor before the unchecked cast to
    // T.
    this.renderableSeries = (T) Guard.instanceOf(renderableSeries, this.renderableSeriesType);
  }

  @Override
  public final void detach() {
    this.renderableSeries = null;
  }

  @Override
  public final boolean isAttached() {
    return renderableSeries != null;
  }
}
