package com.example.androidtest;

/**
 * One running bus of MapActivity's reply (BusPosList[]): the app's {@link com.TalraVik.lyg.bean.Bus}.
 */
public class Bus extends com.TalraVik.lyg.bean.Bus {
}
