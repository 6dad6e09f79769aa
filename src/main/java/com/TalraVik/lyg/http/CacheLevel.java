/*
 * Four integer cache-level constants, numbered one through four.
 */
package com.TalraVik.lyg.http;

/**
 * @description 缓存等级
 */
public @interface CacheLevel {

    int FIRST_LEVEL = 1;

    int SECOND_LEVEL = 2;

    int THIRD_LEVEL = 3;

    int FOURTH_LEVEL = 4;

}
