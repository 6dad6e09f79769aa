package com.qualario.tools;

/**
 * Network state checks of the older screens: the main app's (com.TalraVik.lyg.utils.NetWorkUtils).
 */
public class NetWorkUtils extends com.TalraVik.lyg.utils.NetWorkUtils {
}
