package com.qualario.bean.entity;

/**
 * The "response" of a citizen-card service answer: errorCode and errorText when the result is not
 * "ok" (the main app's bean); the answers with data extend it.
 */
public class BaseResObject extends com.TalraVik.lyg.nfc.bean.BaseResObject {
}
