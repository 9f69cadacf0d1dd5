/*
 * Base for disposables that makes them usable in try-with-resources by routing close to dispose,
 * plus helpers that dispose one item or each list item, skipping nulls.
 */
package com.ixvevio.core.framework;

import java.util.List;

public abstract class DisposableBase implements IDisposable {
    @Override
    public final void close() throws Exception {
        dispose();
    }

    public static void tryDispose(IDisposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * The list itself must not be null; null entries in it are skipped.
     */
    public static <T extends IDisposable> void tryDispose(List<T> disposables) {
        final int count = disposables.size();
        for (int i = 0; i < count; i++) {
            tryDispose(disposables.get(i));
        }
    }
}
