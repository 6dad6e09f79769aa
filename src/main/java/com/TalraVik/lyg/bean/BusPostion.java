/*
 * Holds a coordinate pair as boxed Doubles, so either may be null and unboxing it throws.
 */
package com.TalraVik.lyg.bean;

import java.io.Serializable;

public class BusPostion implements Serializable {

    public Double Longitude;

    public Double Latitude;

}
