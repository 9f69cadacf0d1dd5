/*
 * Static helpers that attach or detach an owner's optional sub-objects, skipping null ones.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;

/**
 * Attaches a helper object of a series to the series' services. Null is ignored, and attaching
 * happens only while the series itself is attached.
 */
public final class AttachableHelper {
    private AttachableHelper() {
    }

    public static <T extends IServiceProvider & IAttachable> void tryAttachTo(T owner, IAttachable attachable) {
        // An unattached owner attaches nothing here. Its sub-objects are then attached when the
        // owner's own attachTo runs.
        if (attachable != null && owner.isAttached()) {
            attachable.attachTo(owner.getServices());
        }
    }

    public static <T extends IServiceProvider & IAttachable> void tryDetachFrom(T owner, IAttachable attachable) {
        // This tests the sub-object's own state, not the owner's, so nothing already detached is
        // detached a second time.
        if (attachable != null && attachable.isAttached()) {
            attachable.detach();
        }
    }
}
