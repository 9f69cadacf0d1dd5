package com.ixvevio.charting.numerics;

import com.ixvevio.core.framework.IAttachable;

/**
 * A provider that an axis attaches to itself, such as its tick or label provider.
 */
public interface IAxisProviderBase extends IAttachable {
}
