package com.TalraVik.lyg.bean;

/**
 * One station on the strip of a bus line (BusLineView), as handed to its station click listener.
 */
public class BusLineItem {
}
