/*
 * Simple XML binding for one beacon or origin record in the parking namespace, shared by
 * IBeaconMember and OriginMember. Major, minor and uuid are optional, so records without them
 * still parse and keep 0, 0 and null. Id, longitude, latitude and geom must be present, or Simple
 * XML rejects the record. The record's GML id attribute is kept separately in idAttr, because the
 * id name is already used by the numeric element.
 */
package com.pelnezo.beaconinfo.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * 存储iBeacon基站信息
 * 
 *
 */
@Root
public class IBeaconBody {

    /**
     * Optional; when absent the value stays 0, and ParseIBeaconsXML stores that 0 as it is.
     */
    @Element(required=false)
    @Namespace(reference = "http://www.parking.com")
    private int major;
    @Element(required=false)
    @Namespace(reference = "http://www.parking.com")
    private int minor;
    @Element(required=false)
    @Namespace(reference = "http://www.parking.com")
    private String uuid;
    @Element
    @Namespace(reference = "http://www.parking.com")
    private int id;
    @Element
    @Namespace(reference = "http://www.parking.com")
    private double longitude;
    @Element
    @Namespace(reference = "http://www.parking.com")
    private double latitude;
    @Element
    @Namespace(reference = "http://www.parking.com")
    private Geom geom;
    /**
     * Read from the id attribute in the GML namespace, separate from the numeric id element above.
     */
    @Attribute(name = "id")
    @Namespace(reference = "http://www.opengis.net/gml/3.2")
    private String idAttr;

    public void setId(int id){
        this.id = id;
    }
    
    public int getId(){
        return this.id;
    }
    
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Geom getGeom() {
        return geom;
    }

    public void setGeom(Geom geom) {
        this.geom = geom;
    }

    public String getIdAttr() {
        return idAttr;
    }

    public void setIdAttr(String idAttr) {
        this.idAttr = idAttr;
    }

    /**
     * Leaves out id, geom and idAttr.
     */
    @Override
    public String toString() {
        return "IBeaconBody [uuid=" + uuid + ", major=" + major + ", minor="
                + minor + ", longitude=" + longitude + ", latitude="+ latitude + "]";
    }

}
