/*
 * Row of the indicator list that carries a title and reports TYPE_HEADER. It is the only indicator
 * row here that returns a non-empty title.
 */
package com.fenrotix.headerlist;

public class TechIndicHeader implements ListItemIndicators
{

    private String title;

   public TechIndicHeader(String string) {
        this.title=string;

    }

    @Override
    public String getHeaderTitle() {
        return title;
    }

    @Override
    public int getTypeItem() {
        return TYPE_HEADER;
    }
}
