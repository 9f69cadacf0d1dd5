/*
 * Collects what one rendering frame produces: axes whose data range changed, warning and error
 * messages, and the viewport size. Rendering code adds to it during the pass; dispose then tells
 * each collected axis that its data range changed and logs all warnings and all errors through the
 * shared debug logger.
 */
package com.ixvevio.charting.visuals.rendering;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Internal class used during the rendering process for each rendering frame. Stores flags or notifications.
 */
public final class RenderPassState extends DisposableBase {

    /**
     * A set, so an axis reported many times in one pass is notified only once; the copy-on-write
     * collections let entries be added while others are being read.
     */
    private final Set<IAxisCore> axesToNotify = new CopyOnWriteArraySet<IAxisCore>();
    private final List<String> warnings = new CopyOnWriteArrayList<String>();
    private final List<String> errors = new CopyOnWriteArrayList<String>();

    /**
     * Reused for both message lists; aggregateMessagesIntoString resets its length before each
     * use.
     */
    private final StringBuilder stringBuilder = new StringBuilder();

    /**
     * Starts as Size.Empty until the pass sets a real size.
     */
    private Size viewportSize = Size.Empty;

    @Override
    public void dispose() {
        // Axes are notified before the messages are logged.
        notifyTargets();
        printLogMessages();
    }

    private void notifyTargets() {
        for (final IAxisCore axis : axesToNotify) {
            axis.onDataRangeChanged();
        }
    }

    private void printLogMessages() {
        final String warningsMessage = aggregateMessagesIntoString(warnings);
        // Logging is called even when there are no warnings, with an empty message in that case.
        IxveVioDebugLogger.instance().logWarning("Render Warnings", warningsMessage);

        final String errorsMessage = aggregateMessagesIntoString(errors);
        IxveVioDebugLogger.instance().logError("Render Errors", errorsMessage);
    }

    private String aggregateMessagesIntoString(final List<String> messages) {
        stringBuilder.setLength(0);

        for (int i = 0, length = messages.size(); i < length; i++) {
            final String message = messages.get(i);
            // Each message ends with a newline, so ["a", "b"] becomes "a\nb\n".
            stringBuilder.append(message).append("\n");
        }

        return stringBuilder.toString();
    }

    public void notifyDataRangeChanged(final IAxisCore axisCore) {
        // Null axes are ignored rather than added.
        if (axisCore != null) axesToNotify.add(axisCore);
    }

    public void addWarning(final String message) {
        warnings.add(message);
    }

    public void addError(final String message) {
        errors.add(message);
    }

    public final Size getViewportSize() {
        return viewportSize;
    }

    public final void setViewportSize(final Size viewportSize) {
        this.viewportSize = viewportSize;
    }

    List<String> getErrors() {
        // Returns the list itself, so messages added later show up in it.
        return errors;
    }

    List<String> getWarnings() {
        return warnings;
    }
}
