package com.ixvevio.charting.model;

import com.ixvevio.charting.utility.Predicates;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.ListUtil;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Keeps at most one axis flagged primary after each change, and promotes the first axis when none
 * is flagged.
 */
public class AxisCollection extends ObservableCollection<IAxis> {

    private final ICollectionObserver<IAxis> axisCollectionObserver = new ICollectionObserver<IAxis>() {

        @Override
        public void onCollectionChanged(ObservableCollection<IAxis> sender, CollectionChangedEventArgs<IAxis> eventArgs) throws Exception {
            //1. if new items added return first primaryAxis item, if not null -> it is osea axis.
            //2. else if no new items -> return first sender.first(primaryAxis predicate) -> if not null leave it as is,
            //3.             if null ->  get first item, set it as primary, and return it. take first item of the sender -> if it is not null -> set it.
            List<IAxis> list = eventArgs.getNewItems();
            // A primary axis among the newly added items wins over one already flagged in the
            // collection.
            IAxis osea = list != null ? ListUtil.firstOrDefault(list, Predicates.PRIMARY_AXIS_PREDICATE) : null;

            if (osea == null) {
                // No primary among the new items, or a removal: the existing primary is kept if
                // there is one.
                osea = getPrimaryAxis();
                if (osea == null) {
                    // Nothing is flagged at all, so the first axis becomes primary. On an empty
                    // collection this is null and nothing is flagged.
                    osea = ListUtil.firstOrDefault(sender);
                    if(osea != null) {
                        osea.setIsPrimaryAxis(true);
                    }
                }
            }
            // Clears the flag on every other axis, so when several are flagged only the chosen one
            // keeps it.
            for(IAxis item : sender) {
                if(item != osea) {
                    item.setIsPrimaryAxis(false);
                }
            }
        }
    };


    public AxisCollection() {
        super();
        setUpCollection();
    }

    public AxisCollection(Collection<? extends IAxis> collection) {
        super(collection);
        setUpCollection();
    }

    /**
     * Gets the primary axis in the collection
     */
    protected final IAxis getPrimaryAxis() {
        return ListUtil.firstOrDefault(this, Predicates.PRIMARY_AXIS_PREDICATE);
    }

    /**
     * Returns true if the collection contains a primary axis
     */
    protected final boolean hasPrimaryAxis() {
        return ListUtil.any(this, Predicates.PRIMARY_AXIS_PREDICATE);
    }

    /**
     * Gets the Default Axis for the Chart, or null if the collection is empty
     * The default axis has an AxisId of DefaultAxisId
     */
    public final IAxis getDefault() {
        // An empty collection returns null without searching. Otherwise a missing default id also
        // gives null rather than an exception.
        return size() > 0 ? getAxisById("DefaultAxisId", false) : null;
    }

    /**
     * Returns the axis in the collection that matches the supplied axisId, or returns null if no axis was found
     * @param id the axis ID to search for
     * @return The found axis instance or null
     * @exception UnsupportedOperationException Occurs when you supply an axisId that returns more than one axis
     */
    public IAxis getAxisById(final String id) {
        try {
            return ListUtil.singleOrDefault(this, new Predicate<IAxis>() {
                @Override
                public boolean select(IAxis item) {
                    // Objects.equals lets a null id match axes whose id is null.
                    return Objects.equals(item.getAxisId(), id);
                }
            });
        } catch (UnsupportedOperationException e) {
            String axisId = Objects.toString(id);
            // Rethrows with the requested id in the message. Objects.toString writes a null id as
            // "null".
            throw new UnsupportedOperationException(
                    String.format("AxisCollection.getAxisById('%s') returned more than one axis with the ID=%s. " +
                            "Please check you have assigned correct axis Ids when you have multiple axes in IxveVio", axisId, axisId));
        }
    }

    /**
     * Returns the axis in the collection that matches the supplied axisId, or returns null if no axis was found
     * @param id the axis ID to search for
     * @param throwIfNotFound Set to true to enable throwing an exception if the axis with matching ID wasn't found
     * @return The found axis instance or null if not found and throwIfNotFound was false
     * @exception UnsupportedOperationException Occurs when you supply an axisId that returns more than one axis. Occurs also if axis was not found and throwIfNotFound is true
     */
    public IAxis getAxisById(final String id, boolean throwIfNotFound) {
        IAxis axis = getAxisById(id);

        if(throwIfNotFound && axis == null) {
            String axisId = Objects.toString(id);
            throw new UnsupportedOperationException(
                    String.format("AxisCollection.getAxisById('%s') returned no axis with ID=%s." +
                            " Please check you have added an axis with this Id to the AxisCollection", axisId, axisId));
        }

        return axis;
    }

    private void setUpCollection() {
        // Removing first keeps the observer registered only once, even if this runs again.
        removeObserver(axisCollectionObserver);
        addObserver(axisCollectionObserver);
        IAxis osea = ListUtil.firstOrDefault(this);
        // Only promotes when none is flagged. Existing flags, including several primaries, stay
        // until the observer handles the next change.
        if (!hasPrimaryAxis() && osea != null) {
            osea.setIsPrimaryAxis(true);
        }
    }
}
