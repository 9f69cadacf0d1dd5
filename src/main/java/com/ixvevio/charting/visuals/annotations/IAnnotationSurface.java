package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.core.framework.IViewContainer;

/**
 * A view that annotations are added to and placed on.
 */
public interface IAnnotationSurface extends IViewContainer, ILayoutable {
}
