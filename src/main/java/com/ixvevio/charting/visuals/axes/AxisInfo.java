/*
 * Holds a snapshot of an axis's identity together with one data value formatted two ways.
 * update(value) refreshes the identity fields from the axis, then stores the value with its axis
 * label text and cursor text. obtain creates and fills an instance in one step. clear nulls the
 * id, title and value fields, but leaves the alignment and the two flags as they were.
 */
package com.ixvevio.charting.visuals.axes;

public class AxisInfo implements IAxisInfoUpdatable {
    private final IAxis axis;

    public String axisId;
    public String axisTitle;
    public AxisAlignment axisAlignment;
    public boolean isHorizontal;
    public boolean isXAxis;

    public Comparable<?> dataValue;
    public CharSequence axisFormattedDataValue;
    public CharSequence cursorFormattedDataValue;

    public AxisInfo(IAxis axis) {
        this.axis = axis;
    }

    @Override
    public void update(Comparable value) {
        // The identity fields are refreshed first, so the formatted text is paired with the axis
        // state that is current when it is read.
        update();
        this.dataValue = value;
        this.axisFormattedDataValue = axis.formatText(value);
        this.cursorFormattedDataValue = axis.formatCursorText(value);
    }

    public void update() {
        this.axisId = axis.getAxisId();
        this.axisTitle = axis.getAxisTitle();
        this.axisAlignment = axis.getAxisAlignment();
        this.isHorizontal = axis.isHorizontalAxis();
        this.isXAxis = axis.isXAxis();
    }

    @Override
    public final IAxis getAxis() {
        return axis;
    }

    @Override
    public void clear() {
        this.axisId = null;
        this.axisTitle = null;
        this.dataValue = null;
        this.axisFormattedDataValue = null;
        this.cursorFormattedDataValue = null;
    }

    public static AxisInfo obtain(IAxis leftAxis, Comparable<?> value) {
        AxisInfo axisInfo = new AxisInfo(leftAxis);
        axisInfo.update(value);
        return axisInfo;
    }
}
