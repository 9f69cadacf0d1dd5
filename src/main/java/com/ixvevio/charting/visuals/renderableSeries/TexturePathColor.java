/*
 * Wraps a texture as an opaque path color whose disposal releases that texture.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.ITexture2D;

/**
 * A path color that draws a texture. Disposing it disposes the texture.
 */
public class TexturePathColor extends DisposableBase implements IPathColor
{
	public final ITexture2D texture;

	public TexturePathColor(ITexture2D texture)
	{
		this.texture = texture;
	}

	@Override
	public boolean isTransparent()
	{
		// Always opaque, whatever the texture's pixels contain.
		return false;
	}

	@Override
	public void dispose()
	{
		// Only the texture is released here.
		DisposableBase.tryDispose(texture);
	}
}
