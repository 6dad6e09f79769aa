/*
 * Simple XML wrapper for one member of the beacon list reply. It holds exactly one required beacon
 * body, which ParseIBeaconsXML turns into a stored row.
 */
package com.pelnezo.beaconinfo.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class IBeaconMember {
    @Element 
    @Namespace(reference = "http://www.parking.com")
    private IBeaconBody hikvision2qi_b3_beacon;

    public IBeaconBody getHikvision2qi_b3_beacon() {
        return hikvision2qi_b3_beacon;
    }

    public void setHikvision2qi_b3_beacon(IBeaconBody hikvision2qi_b3_beacon) {
        this.hikvision2qi_b3_beacon = hikvision2qi_b3_beacon;
    }
    
    @Override
	public String toString() {
		// Calls toString on the body directly, so it needs the body to be set.
		return "IBeaconMember [hikvision2qi_b3_beacon=" + hikvision2qi_b3_beacon.toString() + "]";
	}
}
