/*
 * Wraps System.loadLibrary, which takes the bare library name and adds the platform's prefix and
 * suffix itself.
 */
package com.ixvevio.core.utility;

public final class NativeLibraryHelper {
    private NativeLibraryHelper() {
    }

    /**
     * Loads the named native library. A missing library throws UnsatisfiedLinkError, which callers
     * catch.
     */
    public static void tryLoadLibrary(String libraryName) {
        System.loadLibrary(libraryName);
    }
}
