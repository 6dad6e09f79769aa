/*
 * Simple XML maps each inline member element in the WFS namespace to an IBeaconMember, ignoring
 * other elements because strict is false.
 */
package com.pelnezo.beaconinfo.bean;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子地图中心返回的停车场全部iBeacon基站（wfs:FeatureCollection，每个 wfs:member 一个基站）
 */
@Root(strict = false)
public class IBeaconDataAll {

    /**
     * Not required, so a reply with no member elements still parses.
     */
    @ElementList(inline = true, entry = "member", required = false)
    @Namespace(reference = "http://www.opengis.net/wfs/2.0")
    private List<IBeaconMember> members = new ArrayList<IBeaconMember>();

    public List<IBeaconMember> getMembers() {
        return members;
    }
}
