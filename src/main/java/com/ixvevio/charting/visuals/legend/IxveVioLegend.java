/*
 * A LinearLayout that inflates a legend layout holding a RecyclerView and fills it with one row
 * per SeriesInfo. Rows come from a LegendItemsAdapter, which owns the data set and the row
 * factory, by way of the private LegendItemViewHolderAdapter, which listens to that adapter and
 * forwards its notifications to the RecyclerView on the UI thread. Rows read the display settings
 * (checkboxes, markers, theme) when bound, so the setters for these and for orientation end in
 * onPropertyChanged, which requests a layout of the list and rebinds all rows.
 */
package com.ixvevio.charting.visuals.legend;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevio.charting.R;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.Dispatcher;

public class IxveVioLegend extends LinearLayout implements IThemeable
{
    /**
     * Created with the field, before any constructor body runs, so init can hand it to the
     * RecyclerView.
     */
    private final LegendItemViewHolderAdapter viewHolderAdapter = new LegendItemViewHolderAdapter(this);

    private LegendItemsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Runnable recyclerViewRequestLayout;

    private boolean showCheckboxes = true;
    private boolean showSeriesMarkers = true;
    private int orientation = VERTICAL;
    private int themeId = ThemeManager.DEFAULT_THEME;

    public IxveVioLegend(Context context)
    {
        super(context);
        init(context);
    }

    public IxveVioLegend(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
        initFromAttributes(context, attrs, 0, 0);
    }

    public IxveVioLegend(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
        initFromAttributes(context, attrs, defStyle, 0);
    }

    public IxveVioLegend(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        initFromAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.legend_layout, this, true);

        this.layoutManager = new LinearLayoutManager(context);
        // Assigned directly rather than through setAdapter, so viewHolderAdapter is not registered
        // as an observer of this default adapter; setAdapter is the path that registers it.
        this.adapter = new LegendItemsAdapter();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.listview);
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setAdapter(this.viewHolderAdapter);
        // Kept so onPropertyChanged can post the same runnable each time.
        recyclerViewRequestLayout = new Dispatcher.RequestLayoutRunnable(recyclerView);

        ThemeManager.applyDefaultTheme(this, context);
    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
    {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.IxveVioLegend, defStyle, defStyleRes);
        try
        {
            // -1 marks an absent attribute; a present value goes to LinearLayout.setOrientation,
            // which arranges this container and not the list's layout manager.
            int orientation = arr.getInt(R.styleable.IxveVioLegend_android_orientation, -1);
            if (orientation >= 0)
            {
                this.setOrientation(orientation);
            }
        }
        finally
        {
            arr.recycle();
        }
    }

    public final void setTheme(int themeId)
    {
        if (this.themeId == themeId)
        {
            return;
        }

        // themeId is not set here; applyThemeProvider records the provider's id, so the early
        // return above only matches once a theme has been applied.
        ThemeManager.applyTheme(this, themeId, getContext());
    }

    public final int getTheme()
    {
        return this.themeId;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        this.themeId = themeProvider.getThemeId();
        this.setBackgroundResource(themeProvider.getLegendBackground());
        this.onPropertyChanged();
    }

    public final void setLegendOrientation(int orientation)
    {
        if (this.orientation == orientation)
        {
            return;
        }

        this.orientation = orientation;
        // Any value other than HORIZONTAL lays the list out vertically, though the raw value is
        // still stored and returned by getLegendOrientation.
        this.layoutManager.setOrientation(orientation == HORIZONTAL ? HORIZONTAL : VERTICAL);
        this.onPropertyChanged();
    }

    public final int getLegendOrientation()
    {
        return this.orientation;
    }

    public final void setAdapter(LegendItemsAdapter adapter)
    {
        if (this.adapter == adapter)
        {
            return;
        }

        // The view-holder adapter moves its registration from the old adapter to the new one
        // before everything is rebound; null is allowed and shows no rows.
        if (this.adapter != null)
        {
            this.adapter.unregisterAdapterDataObserver(this.viewHolderAdapter);
        }

        this.adapter = adapter;

        if (this.adapter != null)
        {
            this.adapter.registerAdapterDataObserver(this.viewHolderAdapter);
        }

        this.viewHolderAdapter.notifyDataSetChanged();
    }

    public final LegendItemsAdapter getAdapter()
    {
        return this.adapter;
    }

    public final void setShowCheckboxes(boolean showCheckboxes)
    {
        if (this.showCheckboxes == showCheckboxes)
        {
            return;
        }

        this.showCheckboxes = showCheckboxes;
        this.onPropertyChanged();
    }

    public final boolean getShowCheckboxes()
    {
        return this.showCheckboxes;
    }

    public final void setShowSeriesMarkers(boolean showSeriesMarkers)
    {
        if (this.showSeriesMarkers == showSeriesMarkers)
        {
            return;
        }

        this.showSeriesMarkers = showSeriesMarkers;
        this.onPropertyChanged();
    }

    public final boolean getShowSeriesMarkers()
    {
        return this.showSeriesMarkers;
    }

    private void onPropertyChanged()
    {
        // Posted so the list's layout request runs after the current work; notifyDataSetChanged
        // rebinds rows so they re-read the flags and theme.
        this.post(this.recyclerViewRequestLayout);
        this.viewHolderAdapter.notifyDataSetChanged();
    }

    private static class LegendItemViewHolderAdapter extends RecyclerView.Adapter<LegendItemViewHolder> implements LegendItemsAdapter.IAdapterDataObserver
    {
        private final IxveVioLegend legend;

        private LegendItemViewHolderAdapter(IxveVioLegend legend)
        {
            this.legend = legend;
        }

        /**
         * Both runnables are created once and posted again on each notification; they read
         * legend.adapter when they run, not when the notification arrived.
         */
        private final Runnable onDataSetUpdatedRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Marks every current item as changed without reporting inserts or removals,
                // unlike the full reset below.
                notifyItemRangeChanged(0, legend.adapter.getDataSet().size());
            }
        };

        private final Runnable onDataSetChangedRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                notifyDataSetChanged();
            }
        };

        @Override
        public LegendItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Rows are built by the factory of whichever adapter is current, with the RecyclerView
            // view type passed through.
            final ILegendItem item = legend.adapter.legendItemsFactory.createLegendItem(parent, viewType);
            return new LegendItemViewHolder(item);
        }

        @Override
        public void onBindViewHolder(LegendItemViewHolder holder, int position)
        {
            final SeriesInfo seriesInfo = legend.adapter.getDataSet().get(position);
            holder.legendItem.bindSeriesInfo(seriesInfo, this.legend);
        }

        @Override
        public int getItemCount()
        {
            // A null adapter and a null data set both give 0 rows.
            ObservableCollection<SeriesInfo> dataSet = legend.adapter != null ? legend.adapter.getDataSet() : null;
            return dataSet != null ? dataSet.size() : 0;
        }

        @Override
        public void onDataSetUpdated()
        {
            // Posted through Dispatcher to the UI thread, where RecyclerView notifications must
            // run, rather than run on the thread that raised the change.
            Dispatcher.postOnUiThread(onDataSetUpdatedRunnable);
        }

        @Override
        public void onDataSetChanged()
        {
            Dispatcher.postOnUiThread(onDataSetChangedRunnable);
        }
    }

    private static class LegendItemViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Keeps the ILegendItem next to its item view so onBindViewHolder can call bindSeriesInfo
         * on it.
         */
        public final ILegendItem legendItem;

        private LegendItemViewHolder(ILegendItem legendItem)
        {
            super(legendItem.getItemView());
            this.legendItem = legendItem;
        }
    }


}
