/*
 * Minimal surface contract that joins service lookup, invalidation and suspension with render
 * notification: rendered messages arrive through onIxveVioRendered, a listener can be registered,
 * and the content can be exported as a Bitmap through a Future.
 */
package com.ixvevio.charting.visuals;

import android.graphics.Bitmap;

import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.drawing.utility.RenderedMessage;

import java.util.concurrent.Future;

public interface IIxveVioSurfaceBase extends IServiceProvider, IInvalidatableElement, ISuspendable {

    void onIxveVioRendered(RenderedMessage renderedMessage);
    void setRenderedListener(IIxveVioSurfaceRenderedListener renderedListener);
    Future<Bitmap> exportToBitmap();
}
