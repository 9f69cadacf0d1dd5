/*
 * Declares an empty class with no fields or methods.
 */
package com.velvidex.exchangeprotocols.scrips;

public class Trial
{
}
