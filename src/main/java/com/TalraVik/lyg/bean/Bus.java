package com.TalraVik.lyg.bean;

import java.io.Serializable;

/**
 * One running bus of a line (QueryDetail_ByRouteID, BusPosList[]). The public fields carry the
 * BusService's own key names, which Gson fills as they are.
 */
public class Bus implements Serializable {

    public String BusID;

    /**
     * Position of the bus in Baidu coordinates.
     */
    public BusPostion BusPostion;

}
