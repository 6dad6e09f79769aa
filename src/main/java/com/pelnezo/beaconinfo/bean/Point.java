/*
 * Simple XML maps a GML point: a required id attribute and a pos element, both in the GML
 * namespace, with the pos text kept unparsed.
 */
package com.pelnezo.beaconinfo.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * GML 的点：gml:id 属性和 gml:pos（经纬度，空格分隔）
 */
@Root
public class Point implements Serializable {

    @Attribute
    @Namespace(reference = "http://www.opengis.net/gml/3.2")
    private String id;
    @Element
    @Namespace(reference = "http://www.opengis.net/gml/3.2")
    private String pos;

    @Override
    public String toString() {
        return "Point[id=" + id + ", pos=" + pos + "]";
    }
}
