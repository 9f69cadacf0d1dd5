/*
 * Carries a cell's plain-text value and whether its displayed text is HTML.
 */
package com.velvidex.exchangeprotocols.components;

public class HtmlHolder
{
    public boolean isHtml = false;
    public String value = "";


}
