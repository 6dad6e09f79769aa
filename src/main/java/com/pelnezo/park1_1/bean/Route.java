package com.pelnezo.park1_1.bean;

import java.util.LinkedHashMap;

/**
 * 路径中的一段，由服务端给出、原样交给地图网页。客户端不读取其中的字段，
 * 所以按 JSON 对象整体保存（键的顺序不变），经 fastjson 和 Gson 转换时不丢失任何字段。
 */
public class Route extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
