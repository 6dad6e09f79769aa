package com.qualario.tools;

import com.TalraVik.lyg.pay.Base64Utils;

/**
 * Base64 of the ride-code data: the main app's (com.TalraVik.lyg.pay.Base64Utils).
 */
public class Base64 extends Base64Utils {
}
