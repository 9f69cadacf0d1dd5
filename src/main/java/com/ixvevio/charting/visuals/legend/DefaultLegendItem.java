/*
 * A legend row showing a series name, a visibility checkbox and a coloured point marker, all found
 * by id in the item view given to the constructor. bindSeriesInfo fills them from a SeriesInfo and
 * the legend's show flags, wires the checkbox to the series, and re-applies the legend's theme,
 * whose provider styles the name text.
 */
package com.ixvevio.charting.visuals.legend;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvevio.charting.R;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;

public class DefaultLegendItem extends LegendItemBase
{
    private final TextView name;
    private final CheckBox isVisible;
    private final LegendPointMarker pointMarker;

    public DefaultLegendItem(View itemView) {
        super(itemView);
        name = (TextView)itemView.findViewById(R.id.name);
        isVisible = (CheckBox)itemView.findViewById(R.id.isVisible);
        pointMarker = (LegendPointMarker)itemView.findViewById(R.id.pointMarker);
    }

    @Override
    public void bindSeriesInfo(final SeriesInfo seriesInfo, final IxveVioLegend legend)
    {
        name.setText(seriesInfo.seriesName);
        isVisible.setChecked(seriesInfo.isVisible());
        isVisible.setVisibility(legend.getShowCheckboxes() ? View.VISIBLE : View.GONE);

        // The listener is replaced on every bind, so a recycled row always toggles the series it
        // currently shows; invalidating the series lets the chart redraw with the new visibility.
        isVisible.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IRenderableSeries series = seriesInfo.renderableSeries;
                series.setIsVisible(((CheckBox) v).isChecked());
                series.invalidateElement();
            }
        });

        pointMarker.setColor(seriesInfo.seriesColor);
        pointMarker.setVisibility(legend.getShowSeriesMarkers() ? View.VISIBLE : View.GONE);

        // Applied on every bind, so rows built before a theme change pick up the legend's current
        // theme id.
        ThemeManager.applyTheme(this, legend.getTheme(), legend.getContext());
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        themeProvider.getDefaultLabelTextStyle().initTextView(this.name);
    }
}
