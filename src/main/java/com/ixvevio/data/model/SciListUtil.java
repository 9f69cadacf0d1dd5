/*
 * Gives list types one stateless set of primitive-array routines, reached through a single shared
 * instance. Each operation is written out once per element type (byte, short, int, long, float,
 * double) with the same logic, so a change to one overload usually needs the same change in the
 * other five. Every routine reads items[start] to items[start + count - 1] and does no bounds
 * checking of its own, so an out-of-range slice raises ArrayIndexOutOfBoundsException. Differences
 * and distances are taken in double, so integer subtraction can never wrap around.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.SearchMode;

/**
 * Searches, min/max and conversions over a slice of a primitive array, one overload per element
 * type. A slice is given as a start index and a count. NaN values never become a min or max.
 */
public final class SciListUtil {

    /**
     * The class holds no state, so one instance serves every caller.
     */
    private static final SciListUtil INSTANCE = new SciListUtil();

    /**
     * Private so that instance() is the only way to reach the routines.
     */
    private SciListUtil() {
    }

    public static SciListUtil instance() {
        return INSTANCE;
    }

    /*
     * findIndex returns an index into items, or -1 when nothing matches. Sorted slices are
     * searched by bisection; for Nearest a value halfway between two items goes to the upper one,
     * and a value beyond either end gives that end. Unsorted slices are scanned, and the first
     * closest item wins.
     */

    public int findIndex(byte[] items, int start, int count, boolean isSorted, byte value, SearchMode searchMode) {
        // Inclusive end of the slice: start 2 and count 3 give last 4; count 0 gives start - 1, so
        // neither loop below runs.
        final int last = start + count - 1;

        if (!isSorted) {
            // nearest stays -1 when the slice is empty, so Nearest on an empty unsorted slice also
            // gives -1.
            int nearest = -1;
            double nearestDistance = Double.POSITIVE_INFINITY;
            for (int i = start; i <= last; i++) {
                // An exact match returns at once in every search mode; only the fallback depends
                // on Nearest.
                if (items[i] == value)
                    return i;
                // Example for Nearest with items {5, 1, 9} and value 4: distances 1, 3 and 5 keep
                // index 0, which is returned.
                final double distance = Math.abs((double) items[i] - value);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = i;
                }
            }
            return searchMode == SearchMode.Nearest ? nearest : -1;
        }

        int low = start;
        int high = last;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even if low + high passes
            // Integer.MAX_VALUE.
            final int mid = (low + high) >>> 1;
            if (items[mid] < value)
                low = mid + 1;
            else if (items[mid] > value)
                high = mid - 1;
            else
                return mid;
        }

        // Not found: low is the first index above value and high the last one below it.
        if (searchMode != SearchMode.Nearest || count <= 0)
            return -1;
        // Reached when value is above every item: {10, 20, 30} with value 35 ends with low 3 past
        // last 2, so index 2 is returned. The count check above must come first, or an empty slice
        // would return start - 1.
        if (low > last)
            return last;
        // Reached when value is below every item: value 5 in {10, 20, 30} ends with high -1, so
        // index 0 is returned.
        if (high < start)
            return start;
        // Value 25 in {10, 20, 30}: low 2 and high 1 give distances 5 and 5; the tie goes to index
        // 2 through the <=.
        return (double) items[low] - value <= value - (double) items[high] ? low : high;
    }

    /**
     * Same search as the byte overload, applied to shorts.
     */
    public int findIndex(short[] items, int start, int count, boolean isSorted, short value, SearchMode searchMode) {
        final int last = start + count - 1;

        if (!isSorted) {
            int nearest = -1;
            double nearestDistance = Double.POSITIVE_INFINITY;
            for (int i = start; i <= last; i++) {
                if (items[i] == value)
                    return i;
                // Distances are kept in double so they can be compared with the running nearest
                // distance; short subtraction itself cannot overflow.
                final double distance = Math.abs((double) items[i] - value);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = i;
                }
            }
            return searchMode == SearchMode.Nearest ? nearest : -1;
        }

        int low = start;
        int high = last;
        while (low <= high) {
            // Searching 7 in {1, 4, 7, 9} finds it on the second probe: mid 1 holds 4, so low
            // becomes 2, then mid 2 holds 7.
            final int mid = (low + high) >>> 1;
            if (items[mid] < value)
                low = mid + 1;
            else if (items[mid] > value)
                high = mid - 1;
            else
                return mid;
        }

        // Not found: low is the first index above value and high the last one below it.
        if (searchMode != SearchMode.Nearest || count <= 0)
            return -1;
        if (low > last)
            return last;
        // Returning start rather than 0 keeps the answer inside a slice that does not begin at the
        // array start.
        if (high < start)
            return start;
        return (double) items[low] - value <= value - (double) items[high] ? low : high;
    }

    /**
     * Same search as the byte overload, applied to ints.
     */
    public int findIndex(int[] items, int start, int count, boolean isSorted, int value, SearchMode searchMode) {
        final int last = start + count - 1;

        if (!isSorted) {
            int nearest = -1;
            double nearestDistance = Double.POSITIVE_INFINITY;
            for (int i = start; i <= last; i++) {
                if (items[i] == value)
                    return i;
                // In int arithmetic Integer.MAX_VALUE - (-1) would wrap to a negative number;
                // widening first gives 2147483648.
                final double distance = Math.abs((double) items[i] - value);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = i;
                }
            }
            // Without Nearest an unsorted miss is -1 even though a nearest index was tracked.
            return searchMode == SearchMode.Nearest ? nearest : -1;
        }

        int low = start;
        int high = last;
        while (low <= high) {
            final int mid = (low + high) >>> 1;
            if (items[mid] < value)
                low = mid + 1;
            else if (items[mid] > value)
                high = mid - 1;
            else
                return mid;
        }

        // Not found: low is the first index above value and high the last one below it.
        if (searchMode != SearchMode.Nearest || count <= 0)
            return -1;
        if (low > last)
            return last;
        if (high < start)
            return start;
        // Example with value 12 in {10, 20}: 20 - 12 = 8 against 12 - 10 = 2, so index 0 (the 10)
        // wins.
        return (double) items[low] - value <= value - (double) items[high] ? low : high;
    }

    /**
     * Same search as the byte overload, applied to longs.
     */
    public int findIndex(long[] items, int start, int count, boolean isSorted, long value, SearchMode searchMode) {
        final int last = start + count - 1;

        if (!isSorted) {
            int nearest = -1;
            double nearestDistance = Double.POSITIVE_INFINITY;
            for (int i = start; i <= last; i++) {
                if (items[i] == value)
                    return i;
                // Widening a long to double rounds values beyond 2^53 in magnitude, and the
                // distance is taken on those widened values.
                final double distance = Math.abs((double) items[i] - value);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = i;
                }
            }
            return searchMode == SearchMode.Nearest ? nearest : -1;
        }

        int low = start;
        int high = last;
        while (low <= high) {
            // Comparisons in the loop stay in long, so an exact hit is found exactly even for
            // large values.
            final int mid = (low + high) >>> 1;
            if (items[mid] < value)
                low = mid + 1;
            else if (items[mid] > value)
                high = mid - 1;
            else
                return mid;
        }

        // Not found: low is the first index above value and high the last one below it.
        if (searchMode != SearchMode.Nearest || count <= 0)
            return -1;
        // With start 4 and count 2, value above both items returns index 5, the slice's last
        // index, not the array's.
        if (low > last)
            return last;
        if (high < start)
            return start;
        return (double) items[low] - value <= value - (double) items[high] ? low : high;
    }

    /**
     * Same search as the byte overload, applied to floats.
     */
    public int findIndex(float[] items, int start, int count, boolean isSorted, float value, SearchMode searchMode) {
        final int last = start + count - 1;

        if (!isSorted) {
            int nearest = -1;
            double nearestDistance = Double.POSITIVE_INFINITY;
            for (int i = start; i <= last; i++) {
                if (items[i] == value)
                    return i;
                // Widening float to double is exact, so the distance is exact before the
                // subtraction.
                final double distance = Math.abs((double) items[i] - value);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = i;
                }
            }
            return searchMode == SearchMode.Nearest ? nearest : -1;
        }

        int low = start;
        int high = last;
        while (low <= high) {
            // Equality here is numeric float equality, so 0.0f and -0.0f count as a match.
            final int mid = (low + high) >>> 1;
            if (items[mid] < value)
                low = mid + 1;
            else if (items[mid] > value)
                high = mid - 1;
            else
                return mid;
        }

        // Not found: low is the first index above value and high the last one below it.
        if (searchMode != SearchMode.Nearest || count <= 0)
            return -1;
        if (low > last)
            return last;
        if (high < start)
            return start;
        // Value 1.5f in {1.0f, 2.0f}: 0.5 against 0.5 is a tie, so the upper item at low is
        // returned.
        return (double) items[low] - value <= value - (double) items[high] ? low : high;
    }

    /**
     * Same search as the byte overload, applied to doubles; the casts to double change nothing
     * here.
     */
    public int findIndex(double[] items, int start, int count, boolean isSorted, double value, SearchMode searchMode) {
        final int last = start + count - 1;

        if (!isSorted) {
            int nearest = -1;
            double nearestDistance = Double.POSITIVE_INFINITY;
            for (int i = start; i <= last; i++) {
                if (items[i] == value)
                    return i;
                // With items {0.5, 2.0, 1.0} and value 1.2 under Nearest, distances 0.7, 0.8 and
                // 0.2 return index 2.
                final double distance = Math.abs((double) items[i] - value);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = i;
                }
            }
            // Any search mode other than Nearest turns an unsorted miss into -1.
            return searchMode == SearchMode.Nearest ? nearest : -1;
        }

        int low = start;
        int high = last;
        while (low <= high) {
            final int mid = (low + high) >>> 1;
            if (items[mid] < value)
                low = mid + 1;
            else if (items[mid] > value)
                high = mid - 1;
            else
                return mid;
        }

        // Not found: low is the first index above value and high the last one below it.
        if (searchMode != SearchMode.Nearest || count <= 0)
            return -1;
        if (low > last)
            return last;
        if (high < start)
            return start;
        // The same tie rule sends a value exactly between two neighbours to the upper one.
        return (double) items[low] - value <= value - (double) items[high] ? low : high;
    }

    /*
     * A slice of fewer than two items has no spacing and gives 0. Otherwise the result is the step
     * between the first two items when every step is within tolerance of it, else -1; a result of
     * 0 or below means not evenly spaced.
     */

    public double calculateIsEvenlySpaced(byte[] items, int start, int count, double tolerance) {
        // Returning before items[start + 1] is read keeps a slice of 0 or 1 items from indexing
        // past its end.
        if (count < 2)
            return 0;
        // Example {0, 2, 4, 7} with tolerance 0.5: spacing is 2, steps 2 and 2 pass, then 7 - 4 =
        // 3 is off by 1, so -1 is returned.
        final double spacing = (double) items[start + 1] - items[start];
        for (int i = start + 2, end = start + count; i < end; i++) {
            // Each step is compared with the first step, not with its neighbour, so small errors
            // cannot add up step by step.
            if (Math.abs((double) items[i] - items[i - 1] - spacing) > tolerance)
                return -1;
        }
        return spacing;
    }

    /**
     * Same test as the byte overload, applied to shorts.
     */
    public double calculateIsEvenlySpaced(short[] items, int start, int count, double tolerance) {
        if (count < 2)
            return 0;
        // Computed in double, so the step between Short.MIN_VALUE and Short.MAX_VALUE is exact.
        final double spacing = (double) items[start + 1] - items[start];
        for (int i = start + 2, end = start + count; i < end; i++) {
            if (Math.abs((double) items[i] - items[i - 1] - spacing) > tolerance)
                return -1;
        }
        return spacing;
    }

    /**
     * Same test as the byte overload, applied to ints.
     */
    public double calculateIsEvenlySpaced(int[] items, int start, int count, double tolerance) {
        if (count < 2)
            return 0;
        // A falling slice such as {9, 6, 3} has spacing -3 and returns -3 when every step matches.
        final double spacing = (double) items[start + 1] - items[start];
        for (int i = start + 2, end = start + count; i < end; i++) {
            if (Math.abs((double) items[i] - items[i - 1] - spacing) > tolerance)
                return -1;
        }
        // Reached only when every step is within tolerance of the first one.
        return spacing;
    }

    /**
     * Same test as the byte overload, applied to longs.
     */
    public double calculateIsEvenlySpaced(long[] items, int start, int count, double tolerance) {
        if (count < 2)
            return 0;
        final double spacing = (double) items[start + 1] - items[start];
        // With tolerance 0 every step must equal the first step exactly after widening to double.
        for (int i = start + 2, end = start + count; i < end; i++) {
            if (Math.abs((double) items[i] - items[i - 1] - spacing) > tolerance)
                return -1;
        }
        return spacing;
    }

    /**
     * Same test as the byte overload, applied to floats.
     */
    public double calculateIsEvenlySpaced(float[] items, int start, int count, double tolerance) {
        if (count < 2)
            return 0;
        // Differences are taken on the widened float values, so rounding already stored in the
        // floats shows up and must fit within tolerance.
        final double spacing = (double) items[start + 1] - items[start];
        for (int i = start + 2, end = start + count; i < end; i++) {
            if (Math.abs((double) items[i] - items[i - 1] - spacing) > tolerance)
                return -1;
        }
        return spacing;
    }

    /**
     * Same test as the byte overload, applied to doubles.
     */
    public double calculateIsEvenlySpaced(double[] items, int start, int count, double tolerance) {
        if (count < 2)
            return 0;
        final double spacing = (double) items[start + 1] - items[start];
        // Example {0, 1, 2.1, 3.2} with tolerance 0.15: spacing 1, later steps 1.1 differ by 0.1,
        // so 1 is returned.
        for (int i = start + 2, end = start + count; i < end; i++) {
            if (Math.abs((double) items[i] - items[i - 1] - spacing) > tolerance)
                return -1;
        }
        return spacing;
    }

    public boolean isSortedAscending(byte[] items, int start, int count) {
        // Starts at the second item, so slices of 0 or 1 items are sorted and return true.
        for (int i = start + 1, end = start + count; i < end; i++) {
            // Equal neighbours pass, so {1, 1, 2} is ascending; {1, 3, 2} fails when 2 is compared
            // with 3.
            if (items[i] < items[i - 1])
                return false;
        }
        return true;
    }

    /**
     * Same check as the byte overload, applied to shorts.
     */
    public boolean isSortedAscending(short[] items, int start, int count) {
        for (int i = start + 1, end = start + count; i < end; i++) {
            if (items[i] < items[i - 1])
                return false;
        }
        return true;
    }

    /**
     * Same check as the byte overload, applied to ints; it stops at the first drop.
     */
    public boolean isSortedAscending(int[] items, int start, int count) {
        for (int i = start + 1, end = start + count; i < end; i++) {
            if (items[i] < items[i - 1])
                return false;
        }
        return true;
    }

    /**
     * Same check as the byte overload, applied to longs.
     */
    public boolean isSortedAscending(long[] items, int start, int count) {
        for (int i = start + 1, end = start + count; i < end; i++) {
            if (items[i] < items[i - 1])
                return false;
        }
        return true;
    }

    /**
     * Same check as the byte overload, applied to floats.
     */
    public boolean isSortedAscending(float[] items, int start, int count) {
        for (int i = start + 1, end = start + count; i < end; i++) {
            if (items[i] < items[i - 1])
                return false;
        }
        return true;
    }

    /**
     * Same check as the byte overload, applied to doubles.
     */
    public boolean isSortedAscending(double[] items, int start, int count) {
        for (int i = start + 1, end = start + count; i < end; i++) {
            if (items[i] < items[i - 1])
                return false;
        }
        return true;
    }

    /*
     * getValues copies items at logical positions into values as doubles. startIndex is a ring
     * buffer's newest slot, or -1 for storage in logical order (see FifoBufferFactory.resolveIndex).
     * A ring buffer only wraps once full, so the wrap point is the array length.
     */

    public void getValues(byte[] items, int startIndex, double[] values, int[] indexes, int count) {
        // Writes values[0] to values[count - 1] in order, so values and indexes must each hold at
        // least count entries.
        for (int i = 0; i < count; i++) {
            // indexes need not be ascending or distinct: {4, 0, 4} copies item 4, item 0 and item
            // 4 again.
            values[i] = items[FifoBufferFactory.resolveIndex(indexes[i], items.length, startIndex)];
        }
    }

    public void getValues(byte[] items, int startIndex, double[] values, int start, int count) {
        // Output always starts at values[0]: start 5 and count 3 read logical positions 5, 6 and 7
        // into values[0], values[1] and values[2].
        for (int i = 0; i < count; i++) {
            values[i] = items[FifoBufferFactory.resolveIndex(start + i, items.length, startIndex)];
        }
    }

    /**
     * Gathers shorts at the listed logical positions; the widening to double is exact.
     */
    public void getValues(short[] items, int startIndex, double[] values, int[] indexes, int count) {
        for (int i = 0; i < count; i++) {
            values[i] = items[FifoBufferFactory.resolveIndex(indexes[i], items.length, startIndex)];
        }
    }

    /**
     * Copies count shorts from logical position start onward into the front of values.
     */
    public void getValues(short[] items, int startIndex, double[] values, int start, int count) {
        for (int i = 0; i < count; i++) {
            values[i] = items[FifoBufferFactory.resolveIndex(start + i, items.length, startIndex)];
        }
    }

    /**
     * Gathers ints at the listed logical positions; every int fits exactly in a double.
     */
    public void getValues(int[] items, int startIndex, double[] values, int[] indexes, int count) {
        for (int i = 0; i < count; i++) {
            values[i] = items[FifoBufferFactory.resolveIndex(indexes[i], items.length, startIndex)];
        }
    }

    /**
     * Copies count ints from logical position start onward into the front of values.
     */
    public void getValues(int[] items, int startIndex, double[] values, int start, int count) {
        for (int i = 0; i < count; i++) {
            values[i] = items[FifoBufferFactory.resolveIndex(start + i, items.length, startIndex)];
        }
    }

    /**
     * Gathers longs at the listed logical positions; widening rounds values beyond 2^53 in
     * magnitude.
     */
    public void getValues(long[] items, int startIndex, double[] values, int[] indexes, int count) {
        for (int i = 0; i < count; i++) {
            values[i] = items[FifoBufferFactory.resolveIndex(indexes[i], items.length, startIndex)];
        }
    }

    /**
     * Copies count longs from logical position start onward into the front of values, with the
     * same widening.
     */
    public void getValues(long[] items, int startIndex, double[] values, int start, int count) {
        for (int i = 0; i < count; i++) {
            values[i] = items[FifoBufferFactory.resolveIndex(start + i, items.length, startIndex)];
        }
    }

    /**
     * Gathers floats at the listed logical positions; widening float to double is exact.
     */
    public void getValues(float[] items, int startIndex, double[] values, int[] indexes, int count) {
        for (int i = 0; i < count; i++) {
            values[i] = items[FifoBufferFactory.resolveIndex(indexes[i], items.length, startIndex)];
        }
    }

    /**
     * Copies count floats from logical position start onward into the front of values.
     */
    public void getValues(float[] items, int startIndex, double[] values, int start, int count) {
        for (int i = 0; i < count; i++) {
            values[i] = items[FifoBufferFactory.resolveIndex(start + i, items.length, startIndex)];
        }
    }

    /**
     * Gathers doubles at the listed logical positions without any conversion.
     */
    public void getValues(double[] items, int startIndex, double[] values, int[] indexes, int count) {
        for (int i = 0; i < count; i++) {
            values[i] = items[FifoBufferFactory.resolveIndex(indexes[i], items.length, startIndex)];
        }
    }

    /**
     * Copies count doubles from logical position start onward into the front of values.
     */
    public void getValues(double[] items, int startIndex, double[] values, int start, int count) {
        for (int i = 0; i < count; i++) {
            values[i] = items[FifoBufferFactory.resolveIndex(start + i, items.length, startIndex)];
        }
    }

    /*
     * An empty slice gives the type's extremes the wrong way round (min above max), which a range
     * reports as not valid; for floating types those are infinities, which it reports as
     * undefined.
     */

    public byte maximum(byte[] items, int start, int count) {
        // Starting at the lowest byte means an item equal to it leaves max unchanged and still
        // gives the right answer.
        byte max = Byte.MIN_VALUE;
        for (int i = start, end = start + count; i < end; i++) {
            if (items[i] > max)
                max = items[i];
        }
        return max;
    }

    public byte minimum(byte[] items, int start, int count) {
        // Starting at the highest byte, so {3, -7, 5} lowers min to -7.
        byte min = Byte.MAX_VALUE;
        for (int i = start, end = start + count; i < end; i++) {
            if (items[i] < min)
                min = items[i];
        }
        return min;
    }

    public void minMax(byte[] items, int start, int count, IRange<Byte> range) {
        // Scans the slice twice, once per end, and sets both ends in a single setMinMax call.
        range.setMinMax(minimum(items, start, count), maximum(items, start, count));
    }

    public void minMaxPositive(byte[] items, int start, int count, IRange<Byte> range) {
        byte min = Byte.MAX_VALUE;
        byte max = Byte.MIN_VALUE;
        // A single pass tracks both ends, unlike minMax.
        for (int i = start, end = start + count; i < end; i++) {
            final byte value = items[i];
            // Zero is left out along with negatives: {-3, 0, 4, 9} gives [4, 9].
            if (value > 0) {
                if (value < min)
                    min = value;
                if (value > max)
                    max = value;
            }
        }
        range.setMinMax(min, max);
    }

    /**
     * Same scan as the byte overload, with Short.MIN_VALUE as the starting point.
     */
    public short maximum(short[] items, int start, int count) {
        short max = Short.MIN_VALUE;
        for (int i = start, end = start + count; i < end; i++) {
            if (items[i] > max)
                max = items[i];
        }
        return max;
    }

    /**
     * Same scan as the byte overload, with Short.MAX_VALUE as the starting point.
     */
    public short minimum(short[] items, int start, int count) {
        short min = Short.MAX_VALUE;
        for (int i = start, end = start + count; i < end; i++) {
            if (items[i] < min)
                min = items[i];
        }
        return min;
    }

    /**
     * Both ends are found by separate scans, then set together.
     */
    public void minMax(short[] items, int start, int count, IRange<Short> range) {
        range.setMinMax(minimum(items, start, count), maximum(items, start, count));
    }

    /**
     * With no positive item the range is set to (Short.MAX_VALUE, Short.MIN_VALUE).
     */
    public void minMaxPositive(short[] items, int start, int count, IRange<Short> range) {
        short min = Short.MAX_VALUE;
        short max = Short.MIN_VALUE;
        for (int i = start, end = start + count; i < end; i++) {
            final short value = items[i];
            if (value > 0) {
                if (value < min)
                    min = value;
                if (value > max)
                    max = value;
            }
        }
        range.setMinMax(min, max);
    }

    /**
     * Same scan as the byte overload, with Integer.MIN_VALUE as the starting point.
     */
    public int maximum(int[] items, int start, int count) {
        int max = Integer.MIN_VALUE;
        for (int i = start, end = start + count; i < end; i++) {
            if (items[i] > max)
                max = items[i];
        }
        return max;
    }

    /**
     * Same scan as the byte overload, with Integer.MAX_VALUE as the starting point.
     */
    public int minimum(int[] items, int start, int count) {
        int min = Integer.MAX_VALUE;
        for (int i = start, end = start + count; i < end; i++) {
            if (items[i] < min)
                min = items[i];
        }
        return min;
    }

    /**
     * Both ends are found by separate scans, then set together.
     */
    public void minMax(int[] items, int start, int count, IRange<Integer> range) {
        range.setMinMax(minimum(items, start, count), maximum(items, start, count));
    }

    /**
     * Example {5, -2, 1}: only 5 and 1 count, giving [1, 5]; with none positive the result is
     * (Integer.MAX_VALUE, Integer.MIN_VALUE).
     */
    public void minMaxPositive(int[] items, int start, int count, IRange<Integer> range) {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int i = start, end = start + count; i < end; i++) {
            final int value = items[i];
            if (value > 0) {
                if (value < min)
                    min = value;
                if (value > max)
                    max = value;
            }
        }
        range.setMinMax(min, max);
    }

    /**
     * Same scan as the byte overload, with Long.MIN_VALUE as the starting point.
     */
    public long maximum(long[] items, int start, int count) {
        long max = Long.MIN_VALUE;
        for (int i = start, end = start + count; i < end; i++) {
            if (items[i] > max)
                max = items[i];
        }
        return max;
    }

    /**
     * Same scan as the byte overload, with Long.MAX_VALUE as the starting point.
     */
    public long minimum(long[] items, int start, int count) {
        long min = Long.MAX_VALUE;
        for (int i = start, end = start + count; i < end; i++) {
            if (items[i] < min)
                min = items[i];
        }
        return min;
    }

    /**
     * Both ends are found by separate scans, then set together.
     */
    public void minMax(long[] items, int start, int count, IRange<Long> range) {
        range.setMinMax(minimum(items, start, count), maximum(items, start, count));
    }

    /**
     * Same single-pass positive scan as the byte overload, over longs.
     */
    public void minMaxPositive(long[] items, int start, int count, IRange<Long> range) {
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;
        for (int i = start, end = start + count; i < end; i++) {
            final long value = items[i];
            if (value > 0) {
                if (value < min)
                    min = value;
                if (value > max)
                    max = value;
            }
        }
        range.setMinMax(min, max);
    }

    /**
     * Starts at negative infinity, so any finite item replaces it.
     */
    public float maximum(float[] items, int start, int count) {
        float max = Float.NEGATIVE_INFINITY;
        for (int i = start, end = start + count; i < end; i++) {
            if (items[i] > max)
                max = items[i];
        }
        return max;
    }

    /**
     * Starts at positive infinity, so any finite item replaces it.
     */
    public float minimum(float[] items, int start, int count) {
        float min = Float.POSITIVE_INFINITY;
        for (int i = start, end = start + count; i < end; i++) {
            if (items[i] < min)
                min = items[i];
        }
        return min;
    }

    /**
     * Both ends are found by separate scans, then set together.
     */
    public void minMax(float[] items, int start, int count, IRange<Float> range) {
        range.setMinMax(minimum(items, start, count), maximum(items, start, count));
    }

    /**
     * Example {-1.5f, 0.25f, 3f}: the ends become 0.25f and 3f.
     */
    public void minMaxPositive(float[] items, int start, int count, IRange<Float> range) {
        float min = Float.POSITIVE_INFINITY;
        float max = Float.NEGATIVE_INFINITY;
        for (int i = start, end = start + count; i < end; i++) {
            final float value = items[i];
            if (value > 0) {
                if (value < min)
                    min = value;
                if (value > max)
                    max = value;
            }
        }
        range.setMinMax(min, max);
    }

    /**
     * Starts at negative infinity, so any finite item replaces it.
     */
    public double maximum(double[] items, int start, int count) {
        double max = Double.NEGATIVE_INFINITY;
        for (int i = start, end = start + count; i < end; i++) {
            if (items[i] > max)
                max = items[i];
        }
        return max;
    }

    /**
     * Starts at positive infinity, so any finite item replaces it.
     */
    public double minimum(double[] items, int start, int count) {
        double min = Double.POSITIVE_INFINITY;
        for (int i = start, end = start + count; i < end; i++) {
            if (items[i] < min)
                min = items[i];
        }
        return min;
    }

    /**
     * Both ends are found by separate scans, then set together.
     */
    public void minMax(double[] items, int start, int count, IRange<Double> range) {
        range.setMinMax(minimum(items, start, count), maximum(items, start, count));
    }

    /**
     * With no positive item both infinities are kept, so the range comes out as (+infinity,
     * -infinity).
     */
    public void minMaxPositive(double[] items, int start, int count, IRange<Double> range) {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (int i = start, end = start + count; i < end; i++) {
            final double value = items[i];
            if (value > 0) {
                if (value < min)
                    min = value;
                if (value > max)
                    max = value;
            }
        }
        range.setMinMax(min, max);
    }
}
