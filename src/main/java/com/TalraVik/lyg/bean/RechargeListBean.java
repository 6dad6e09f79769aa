/*
 * Declares no fields or methods, so instances carry no data beyond their type.
 */
package com.TalraVik.lyg.bean;

public class RechargeListBean {
}
