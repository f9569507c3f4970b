// Stand-in for the AIS device SDK (not the vendor's code): the listener of the device service's connection.
package com.xinuo.support;

public interface OnServiceConnectListener {
    void onConnected();

    void onDisconnected();
}
