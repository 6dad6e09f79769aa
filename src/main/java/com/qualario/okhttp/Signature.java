package com.qualario.okhttp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * The sign of a request: the MD5 (32 lower-case hex digits) of its fields other than sign, those
 * with a value, as "name=value" sorted by name and joined with "&".
 */
public class Signature {

    public static String getSign(Object req) throws Exception {
        Map<String, String> fields = new TreeMap<String, String>();
        for (Class<?> c = req.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || "sign".equals(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                Object value = f.get(req);
                if (value != null && !"".equals(value.toString())) {
                    fields.put(f.getName(), value.toString());
                }
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, md5));
    }
}
