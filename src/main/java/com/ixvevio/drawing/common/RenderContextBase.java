/*
 * Shared root for render contexts, which adds disposal through DisposableBase.
 */
package com.ixvevio.drawing.common;

import com.ixvevio.core.framework.DisposableBase;

public abstract class RenderContextBase extends DisposableBase {
}
