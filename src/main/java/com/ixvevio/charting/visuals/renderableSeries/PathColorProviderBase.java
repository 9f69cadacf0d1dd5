/*
 * Caches path colors by ARGB int: getPathColor looks in the map and asks the subclass to create a
 * color only when none is there. dispose releases every cached color and empties the map, and
 * later calls to getPathColor fill it again.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.IPathColor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Supplies a path color for each ARGB color, for palette providers. Each color is created once
 * and kept until dispose; the default path color belongs to the caller and is never disposed.
 */
public abstract class PathColorProviderBase<T extends IPathColor>
{
	private final T defaultPathColor;
	/**
	 * One entry per distinct color requested since construction or the last dispose.
	 */
	private final HashMap<Integer, T> pathColors = new HashMap<>();

	protected PathColorProviderBase(T defaultPathColor)
	{
		this.defaultPathColor = defaultPathColor;
	}

	public final T getDefaultPathColor()
	{
		return defaultPathColor;
	}

	public final T getPathColor(int color)
	{
		T pathColor = pathColors.get(color);
		if (pathColor == null)
		{
			pathColor = createFromColorInternal(color);
			// A null result from the subclass is stored, but the lookup above treats it as
			// missing, so it is created again on the next call.
			pathColors.put(color, pathColor);
		}
		return pathColor;
	}

	protected abstract T createFromColorInternal(int color);

	/**
	 * Only the cached colors are disposed; the provider stays usable afterwards.
	 */
	public void dispose()
	{
		DisposableBase.tryDispose(new ArrayList<>(pathColors.values()));
		pathColors.clear();
	}
}
