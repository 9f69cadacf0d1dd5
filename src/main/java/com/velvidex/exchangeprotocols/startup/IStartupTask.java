/*
 * Startup step run on shared streams; reason explains a false initialize.
 */
package com.velvidex.exchangeprotocols.startup;

import java.io.InputStream;
import java.io.OutputStream;

public interface IStartupTask {

    public boolean initialize(InputStream IPS, OutputStream OPS);

    public String reason();

}
