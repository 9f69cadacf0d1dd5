/*
 * Holds the SeriesInfo list a legend shows, the factory that builds its rows, and a list of data
 * observers. Replacing the list, or any change the observed collection reports, reaches every
 * registered observer as onDataSetChanged. notifyDataSetUpdated is never raised by this class
 * itself and comes only from callers.
 */
package com.ixvevio.charting.visuals.legend;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;

import java.util.ArrayList;

public class LegendItemsAdapter
{
    public interface IAdapterDataObserver
    {
        void onDataSetChanged();

        void onDataSetUpdated();
    }

    /**
     * Fixed for the adapter's life; the legend reads it whenever it creates a row.
     */
    public final ILegendItemsFactory legendItemsFactory;

    private ObservableCollection<SeriesInfo> dataSet;

    private final ArrayList<IAdapterDataObserver> observers = new ArrayList<IAdapterDataObserver>();

    public LegendItemsAdapter(ILegendItemsFactory legendItemsFactory)
    {
        this.legendItemsFactory = legendItemsFactory;
        // Field initialisers, including observers and collectionObserver declared below, run
        // before this body, so setDataSet can attach the observer here; no data observers exist
        // yet, so its notification reaches nobody.
        this.setDataSet(new ObservableCollection<SeriesInfo>());
    }

    public LegendItemsAdapter()
    {
        this(new DefaultLegendItemsFactory());
    }

    private final ICollectionObserver<SeriesInfo> collectionObserver = new ICollectionObserver<SeriesInfo>()
    {
        @Override
        public void onCollectionChanged(ObservableCollection<SeriesInfo> source, CollectionChangedEventArgs<SeriesInfo> eventArgs) throws Exception
        {
            notifyDataSetChanged();
        }
    };

    /**
     * Moves collectionObserver from the old collection to the new one and then notifies; the same
     * instance returns without notifying, and null leaves no collection observed.
     */
    public final void setDataSet(ObservableCollection<SeriesInfo> dataSet)
    {
        if (this.dataSet == dataSet)
        {
            return;
        }

        if (this.dataSet != null)
        {
            this.dataSet.removeObserver(this.collectionObserver);
        }

        this.dataSet = dataSet;

        if (this.dataSet != null)
        {
            this.dataSet.addObserver(this.collectionObserver);
        }

        this.notifyDataSetChanged();
    }

    public final ObservableCollection<SeriesInfo> getDataSet()
    {
        return this.dataSet;
    }

    public final void notifyDataSetChanged()
    {
        synchronized (this.observers)
        {
            // Observers are called while the lock is held, so register and unregister calls from
            // other threads wait until the loop ends.
            int size = this.observers.size();
            for (int i = 0; i < size; i++)
            {
                IAdapterDataObserver observer = this.observers.get(i);
                observer.onDataSetChanged();
            }
        }
    }

    public final void notifyDataSetUpdated()
    {
        synchronized (this.observers)
        {
            int size = this.observers.size();
            for (int i = 0; i < size; i++)
            {
                IAdapterDataObserver observer = this.observers.get(i);
                observer.onDataSetUpdated();
            }
        }
    }

    public final void registerAdapterDataObserver(IAdapterDataObserver observer)
    {
        synchronized (this.observers)
        {
            // Duplicates are not checked: registering twice gives two callbacks per notification,
            // and one unregister removes only the first entry.
            this.observers.add(observer);
        }
    }

    public final void unregisterAdapterDataObserver(IAdapterDataObserver observer)
    {
        synchronized (this.observers)
        {
            this.observers.remove(observer);
        }
    }
}
