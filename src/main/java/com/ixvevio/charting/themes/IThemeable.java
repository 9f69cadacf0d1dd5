/*
 * Lets an element take its default styles from whichever theme is applied to it.
 */
package com.ixvevio.charting.themes;

/**
 * An element that takes its default pens, brushes and fonts from a theme provider.
 */
public interface IThemeable {
    void applyThemeProvider(IThemeProvider themeProvider);
}
