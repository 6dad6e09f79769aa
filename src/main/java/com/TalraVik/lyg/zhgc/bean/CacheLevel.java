/*
 * Annotation type that declares four int level constants, numbered 1 to 4.
 */
package com.TalraVik.lyg.zhgc.bean;

/**
 * 缓存级别
 */
public @interface CacheLevel {
    int FIRST_LEVEL = 1;
    int SECOND_LEVEL = 2;
    int THIRD_LEVEL = 3;
    int FOURTH_LEVEL = 4;
}
