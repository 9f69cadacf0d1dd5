/*
 * A single clear method for elements whose contents can be emptied.
 */
package com.ixvevio.core.framework;

public interface ICleanable {
    void clear();
}
