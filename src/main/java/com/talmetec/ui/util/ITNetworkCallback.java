/*
 * Callback interface with one no-argument method, connectDo, for implementers to run.
 */
package com.talmetec.ui.util;

public interface ITNetworkCallback {

    void connectDo();
}
