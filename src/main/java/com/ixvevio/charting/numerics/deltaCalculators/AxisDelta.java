/*
 * Holds a minor and a major tick spacing of one comparable type. The nice-scale classes build it
 * and the delta calculators return it. Both values can be replaced together, and equality and
 * hashing depend on both.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

public class AxisDelta<T extends Comparable<T>> implements IAxisDelta<T> 
{

    private T minorDelta;
    private T majorDelta;

    public AxisDelta(T minorDelta, T majorDelta) 
    {
        this.minorDelta = minorDelta;
        this.majorDelta = majorDelta;
    }

    public final T getMajorDelta() 
    {
        return majorDelta;
    }

    public final T getMinorDelta() 
    {
        return minorDelta;
    }

    /**
     * Replaces both values at once. Because hashCode reads them, an instance already stored in a
     * hash set or map changes its hash when this is called.
     */
    public final void setMinorMajorDelta(T minorDelta, T majorDelta)
    {
        this.minorDelta = minorDelta;
        this.majorDelta = majorDelta;
    }

    @Override
    public boolean equals(Object o) 
    {
        if (this == o) 
        {
            return true;
        }
        
        if (o == null || getClass() != o.getClass()) 
        {
            return false;
        }

        AxisDelta<?> axisDelta = (AxisDelta<?>) o;

        return minorDelta.equals(axisDelta.minorDelta) && majorDelta.equals(axisDelta.majorDelta);
    }

    @Override
    public int hashCode() 
    {
        int result = minorDelta.hashCode();
        result = 31 * result + majorDelta.hashCode();
        return result;
    }
}
