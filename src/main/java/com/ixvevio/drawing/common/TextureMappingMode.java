/*
 * Chooses which area a texture brush spans when it fills shapes.
 */
package com.ixvevio.drawing.common;

/**
 * PerPrimitive lays a brush over each shape's own bounds; PerScreen lays it over the whole
 * viewport.
 */
public enum TextureMappingMode {
    PerScreen,
    PerPrimitive
}
