/*
 * A one-method contract for elements that can be invalidated.
 */
package com.ixvevio.core.framework;

public interface IInvalidatableElement {
    void invalidateElement();
}
