/*
 * Simple XML binding for a geom element that holds one Point child in the GML 3.2 namespace;
 * IBeaconBody carries one as its required geom field.
 */
package com.pelnezo.beaconinfo.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class Geom implements Serializable{
    /**
     * With no name given, the element name comes from the field name, so renaming the field
     * changes the XML it reads.
     */
    @Element
    @Namespace(reference="http://www.opengis.net/gml/3.2")
    private Point   Point;
    
    public Geom(){
        
    }
    
    @Override
    public String toString() {
        return  "Geom[point=" + Point + "]";
    }

    public Point getPoint() {
        return Point;
    }

    public void setPoint(Point point) {
        Point = point;
    }

}
