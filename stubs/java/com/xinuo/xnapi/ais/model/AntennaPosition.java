// Stand-in for the AIS device SDK (not the vendor's code): the AIS antenna's distances (m) to the ship's sides.
package com.xinuo.xnapi.ais.model;

public class AntennaPosition {
    private int toBow;
    private int toStern;
    private int toPort;
    private int toStarboard;

    public int getToBow() {
        return toBow;
    }

    public void setToBow(int toBow) {
        this.toBow = toBow;
    }

    public int getToStern() {
        return toStern;
    }

    public void setToStern(int toStern) {
        this.toStern = toStern;
    }

    public int getToPort() {
        return toPort;
    }

    public void setToPort(int toPort) {
        this.toPort = toPort;
    }

    public int getToStarboard() {
        return toStarboard;
    }

    public void setToStarboard(int toStarboard) {
        this.toStarboard = toStarboard;
    }
}
