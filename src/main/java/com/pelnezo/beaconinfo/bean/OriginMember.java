/*
 * Simple XML wrapper for the origin reply's member. It holds one required origin body, whose
 * longitude and latitude ParseOriginXML keeps as the map origin.
 */
package com.pelnezo.beaconinfo.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class OriginMember {
    @Element 
    @Namespace(reference = "http://www.parking.com")
    private IBeaconBody hikvision2qi_b3_origin;

    public IBeaconBody getHikvision2qi_b3_origin() {
        return hikvision2qi_b3_origin;
    }

    public void setHikvision2qi_b3_origin(IBeaconBody hikvision2qi_b3_origin) {
        this.hikvision2qi_b3_origin = hikvision2qi_b3_origin;
    }
    
    @Override
	public String toString() {
		// Calls toString on the body directly, so it needs the body to be set.
		return "OriginMember [hikvision2qi_b3_origin=" + hikvision2qi_b3_origin.toString() + "]";
	}
}
