/*
 * Holds the message text for unsorted-data failures and the helper that raises it, so the
 * distribution calculators in this package share a single error path.
 */
package com.ixvevio.charting.model.datadistributioncalculator;

final class DataDistributionCalculatorMessages
{
    /**
     * Message carried by the exception, naming the setAcceptsUnsortedData(true) call that lets
     * unsorted data through.
     */
    private static final String DATA_UNSORTED_WARNING = "Data has been changed to a DataSeries which is unsorted in the X-Direction. Unsorted data " +
            "can have severe performance implications in IxveVio.\r\n" +
            "For maximum performance, please double-check that you are only inserting sorted data to IxveVio. " +
            "Alternatively, to disable this warning and allow unsorted data, please call dataSeries.setAcceptsUnsortedData(true).";

    private static final String POST_AMBLE = "Unsorted data can have severe performance implications in IxveVio.\r\n" +
            "For maximum performance, please double-check that you are only inserting sorted data to IxveVio. " +
            "Alternatively, to disable this warning and allow unsorted data, please call dataSeries.setAcceptsUnsortedData(true).";

    /**
     * Never returns normally, because it always throws UnsupportedOperationException with the
     * warning above.
     */
    static void throwDataUnsortedException()
    {
        throw new UnsupportedOperationException(DATA_UNSORTED_WARNING);
    }
}
