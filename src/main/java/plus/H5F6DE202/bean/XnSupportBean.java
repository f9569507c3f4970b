/*
 * Mutable holder for one vessel's real-time report, combining a location, an antenna position and
 * the ship's identity fields. ApiService.uploadInformation sends it as the request body, and
 * NetworkManager's Gson converter turns it into JSON. Instances must therefore be filled through
 * the full constructor or the setters before that call.
 */
package plus.H5F6DE202.bean;

import com.xinuo.xnapi.ais.model.AntennaPosition;
import com.xinuo.xnapi.common.model.Location;

/**
 * 支持上报实体类
 * */
public class XnSupportBean {

    //位置信息实体类
    private Location location;

    //天线位置信息实体类
    private AntennaPosition antennaPosition;

    /**
     * NetworkManager's Gson uses default settings, so each field is written under its own name,
     * and renaming a field changes the JSON key the server receives.
     */
    private String callSign;
    private String chnShipName;
    private String country;
    /**
     * Primitive fields cannot be null, so an unset draught, imo or shipType is sent as 0 rather
     * than omitted. Unset String and object fields are left out of Gson's default output.
     */
    private float draught;
    private long imo;
    private String mmsi;
    private String shipName;
    private int shipType;
    private String shipTypeString;

    /**
     * The no-argument constructor leaves every field at its default, so the bean can be filled
     * through setters or built reflectively by Gson.
     */
    public XnSupportBean() {
    }

    public XnSupportBean(Location location, AntennaPosition antennaPosition, String callSign, String chnShipName, String country, float draught, long imo, String mmsi, String shipName, int shipType, String shipTypeString) {
        this.location = location;
        this.antennaPosition = antennaPosition;
        this.callSign = callSign;
        this.chnShipName = chnShipName;
        this.country = country;
        this.draught = draught;
        this.imo = imo;
        this.mmsi = mmsi;
        this.shipName = shipName;
        this.shipType = shipType;
        this.shipTypeString = shipTypeString;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public AntennaPosition getAntennaPosition() {
        return antennaPosition;
    }

    public void setAntennaPosition(AntennaPosition antennaPosition) {
        this.antennaPosition = antennaPosition;
    }

    public String getCallSign() {
        return callSign;
    }

    public void setCallSign(String callSign) {
        this.callSign = callSign;
    }

    public String getChnShipName() {
        return chnShipName;
    }

    public void setChnShipName(String chnShipName) {
        this.chnShipName = chnShipName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public float getDraught() {
        return draught;
    }

    public void setDraught(float draught) {
        this.draught = draught;
    }

    public long getImo() {
        return imo;
    }

    public void setImo(long imo) {
        this.imo = imo;
    }

    public String getMmsi() {
        return mmsi;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public int getShipType() {
        return shipType;
    }

    public void setShipType(int shipType) {
        this.shipType = shipType;
    }

    public String getShipTypeString() {
        return shipTypeString;
    }

    public void setShipTypeString(String shipTypeString) {
        this.shipTypeString = shipTypeString;
    }
}
