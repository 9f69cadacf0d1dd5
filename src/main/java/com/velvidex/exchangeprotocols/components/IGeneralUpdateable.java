/*
 * Callback contract for objects told to refresh through Update.
 */
package com.velvidex.exchangeprotocols.components;

public interface IGeneralUpdateable {
    void Update();
}
