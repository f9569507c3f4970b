// Stand-in for the AIS device SDK (not the vendor's code): the listener of the device's events.
package com.xinuo.support;

public interface OnAisDeviceEventListener {
    void onEventReceived(int event);
}
