/*
 * Combines two or three hit providers into one. Attaching and detaching are passed on to each
 * child. A hit test asks the children in constructor order until one reports a hit.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.IServiceContainer;

import java.util.ArrayList;

public final class CompositeHitProvider implements IHitProvider {
  private final ArrayList<IHitProvider> hitProviders = new ArrayList<>();

  /**
   * Set only after every child has been attached, so a child that throws leaves the flag false.
   */
  private boolean isAttached;

  public CompositeHitProvider(final IHitProvider hitProvider1, final IHitProvider hitProvider2) {
    hitProviders.add(hitProvider1);
    hitProviders.add(hitProvider2);
  }

  public CompositeHitProvider(final IHitProvider hitProvider1, final IHitProvider hitProvider2, final IHitProvider hitProvider3) {
    hitProviders.add(hitProvider1);
    hitProviders.add(hitProvider2);
    hitProviders.add(hitProvider3);
  }

  @Override
  public void attachTo(IServiceContainer services) {
    for (int i = 0, sz = hitProviders.size(); i < sz; i++) {
      hitProviders.get(i).attachTo(services);
    }

    isAttached = true;
  }

  @Override
  public void detach() {
    for (int i = 0, sz = hitProviders.size(); i < sz; i++) {
      hitProviders.get(i).detach();
    }

    isAttached = false;
  }

  @Override
  public boolean isAttached() {
    return isAttached;
  }

  @Override
  public void update2D(HitTestInfo hitTestInfo) {
    // An existing hit is kept and no child runs.
    if (hitTestInfo.isHit) {
      return;
    }

    for (int i = 0, sz = hitProviders.size(); i < sz; i++) {
      hitProviders.get(i).update2D(hitTestInfo);

      // Stopping at the first hit stops a later provider, which assigns isHit directly, from
      // overwriting the hit with a miss.
      if (hitTestInfo.isHit) {
        break;
      }
    }
  }

  @Override
  public void updateVertical(HitTestInfo hitTestInfo) {
    if (hitTestInfo.isHit) {
      return;
    }

    for (int i = 0, sz = hitProviders.size(); i < sz; i++) {
      hitProviders.get(i).updateVertical(hitTestInfo);

      if (hitTestInfo.isHit) {
        break;
      }
    }
  }
}
