/*
 * Simple XML reads the one required member element in the WFS namespace into an OriginMember,
 * ignoring other content because strict is false.
 */
package com.pelnezo.beaconinfo.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * 电子地图中心返回的停车场原点（wfs:FeatureCollection 的 wfs:member）
 */
@Root(strict = false)
public class OriginData {

    @Element
    @Namespace(reference = "http://www.opengis.net/wfs/2.0")
    private OriginMember member;

    public OriginMember getMember() {
        return member;
    }
}
