/*
 * Class with no fields or methods of its own.
 */
package com.TalraVik.lyg.zhgc.bean;

public class RechargeListBean{
}
