/*
 * Exposes the Android Context that an element belongs to.
 */
package com.ixvevio.core.framework;

import android.content.Context;

public interface IContextProvider {
    Context getContext();
}
