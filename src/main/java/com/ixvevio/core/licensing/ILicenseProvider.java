/*
 * A single method whose target is an untyped Object, so each implementation decides what it
 * accepts.
 */
package com.ixvevio.core.licensing;

/**
 * Applies the result of the licence check to the given target.
 */
public interface ILicenseProvider {
    void validate(Object target);
}
