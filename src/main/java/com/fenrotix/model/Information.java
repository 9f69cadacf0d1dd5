/*
 * Declares an empty public model type with no fields or behaviour.
 */
package com.fenrotix.model;

public class Information {
}
