/*
 * Keeps one shared IThemeProvider per style resource id in a static map and hands it to themeable
 * objects. addTheme and applyTheme build a ThemeColorProvider the first time an id is used, with
 * the Context of that call. Later calls for the same id reuse the cached provider and ignore their
 * Context. removeTheme drops an entry, so the next add or apply rebuilds it.
 */
package com.ixvevio.charting.themes;

import android.content.Context;

import com.ixvevio.charting.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages application theme. Use this manager if you want to apply global theme
 * to your application.
 */
public class ThemeManager
{
    public static final int DEFAULT_THEME = R.style.IxveVio_SciChartv4DarkStyle;

    private static final Map<Integer, IThemeProvider> THEME_PROVIDER_MAP = new HashMap<Integer, IThemeProvider>();

    public static IThemeProvider getThemeProvider(int themeId)
    {
        // Returns null for an id that was never added or applied, or that has been removed.
        return THEME_PROVIDER_MAP.get(themeId);
    }

    public static void removeTheme(int themeId)
    {
        if (THEME_PROVIDER_MAP.containsKey(themeId))
        {
            THEME_PROVIDER_MAP.remove(themeId);
        }
    }

    public static void addTheme(Context context, int themeId)
    {
        // An existing entry is kept, so adding an id again does not reload its style; call
        // removeTheme first to force a rebuild.
        if (!THEME_PROVIDER_MAP.containsKey(themeId))
        {
            THEME_PROVIDER_MAP.put(themeId, new ThemeColorProvider(context, themeId));
        }
    }

    public static void applyTheme(IThemeable themeable, int theme, Context context)
    {
        IThemeProvider themeProvider;
        if (THEME_PROVIDER_MAP.containsKey(theme))
        {
            themeProvider = THEME_PROVIDER_MAP.get(theme);
        }
        else
        {
            themeProvider = new ThemeColorProvider(context, theme);
            THEME_PROVIDER_MAP.put(theme, themeProvider);
        }
        themeable.applyThemeProvider(themeProvider);
    }

    public static void applyDefaultTheme(IThemeable themeable, Context context)
    {
        applyTheme(themeable, DEFAULT_THEME, context);
    }
}
