package com.ixvevio.data.numerics;

/**
 * How a list search treats a value that is not in the list.
 */
public enum SearchMode {
    /**
     * Only an equal value matches; otherwise the search gives -1.
     */
    Exact,
    /**
     * The index of the closest value.
     */
    Nearest
}
