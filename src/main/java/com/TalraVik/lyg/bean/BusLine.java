/*
 * Carries route and segment identifiers plus two lists in public mutable fields, with no accessors
 * or checks.
 */
package com.TalraVik.lyg.bean;

import java.io.Serializable;
import java.util.List;

public class BusLine implements Serializable {

    public String SegmentID;

    public String RouteName;

    public String IsEnd;

    public String RouteID;

    public List<Bus> BusPosList;

    public List<String> StalineCon;

}
