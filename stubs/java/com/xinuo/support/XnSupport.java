// Stand-in for the AIS device SDK (not the vendor's code; no device here). init() "connects" at once;
// queryAisDeviceParam() takes the device's answer, the own ship's data as JSON, from the file that the
// system property ais.device.file names (see stubs/ais-device.json). Without it no answer comes.
package com.xinuo.support;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xinuo.xnapi.ais.model.AntennaPosition;
import com.xinuo.xnapi.common.model.Location;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class XnSupport {

    private static XnSupport instance;
    private OnServiceConnectListener serviceConnectListener;
    private JSONObject param;

    public static synchronized XnSupport getInstance() {
        if (instance == null) instance = new XnSupport();
        return instance;
    }

    public void setOnServiceConnectListener(OnServiceConnectListener listener) {
        serviceConnectListener = listener;
    }

    /** The stand-in sends no device events. */
    public void setOnAisDeviceEventListener(OnAisDeviceEventListener listener) {
    }

    /** The stand-in sends no position changes. */
    public void setOnLocationChangedListener(OnLocationChangedListener listener) {
    }

    /** A new connection: nothing is known of the device until it answers. */
    public void init(Context context) {
        param = null;
        if (serviceConnectListener != null) serviceConnectListener.onConnected();
    }

    public void queryAisDeviceParam() {
        String file = System.getProperty("ais.device.file");
        if (file == null || file.isEmpty()) return;
        try {
            param = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            param = null;
        }
    }

    public boolean isQueryParamSuccess() {
        return param != null;
    }

    public Location getLocation() {
        return param.getObject("location", Location.class);
    }

    public AntennaPosition getMyAntennaPosition() {
        return param.getObject("antennaPosition", AntennaPosition.class);
    }

    public String getMyCallSign() {
        return param.getString("callSign");
    }

    public String getMyChnShipName() {
        return param.getString("chnShipName");
    }

    public String getMyCountry() {
        return param.getString("country");
    }

    public float getMyDraught() {
        return param.getFloatValue("draught");
    }

    public long getMyIMO() {
        return param.getLongValue("imo");
    }

    public String getMyMMSI() {
        return param.getString("mmsi");
    }

    public String getMyShipName() {
        return param.getString("shipName");
    }

    public int getMyShipType() {
        return param.getIntValue("shipType");
    }

    public String getMyShipTypeString() {
        return param.getString("shipTypeString");
    }
}
