package com.qualario.bean.entity;

/**
 * Envelope of a citizen-card service answer: {"result":"ok"|"fail","response":{...}}, the
 * response as JSON text (the main app's envelope bean).
 */
public class JsonRootBean extends com.TalraVik.lyg.nfc.bean.JsonRootBean {
}
