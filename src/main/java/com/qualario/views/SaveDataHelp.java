/*
 * Stores and reads app settings in the private SharedPreferences file named by FILENAME, as
 * strings, booleans or Java-serialized objects kept as uppercase hex text, and every write commits
 * synchronously. A history of up to five pos IDs lives under the keys UmpPosId0 to UmpPosId4, each
 * value shaped "id,yyMMddHHmm". savePosID uses the comma helpers to refresh a slot or evict by
 * timestamp, and readLastPosId picks the newest entry. saveObject and readObject depend on
 * bytesToHexString and StringToBytes being exact inverses.
 */
package com.qualario.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SaveDataHelp {

    /**
     * All helpers open this one preferences file in private mode, so every key below shares a
     * single namespace.
     */
    private static final String FILENAME = "UmpayWalletConfig";

    public static final String KEY_TERMINALID = "UmpterminalId";
    public static final String KEY_APP_CONFIG = "appConfig";
    public static final String KEY_UPOPSEQ = "UmpnewestUpopSeq";
    public static final String KEY_UPOPVER = "UmpnewestUpopVer";
    public static final String KEY_UMPSEQ = "UmpnewestUmpSeq";
    public static final String KEY_UMPVER = "UmpnewestUmpVer";
    public static final String KEY_TIME_KEYUPDATE = "UmpTime";
    public static final String KEY_UMPDEVICEID = "deviceId";
    public static final String KEY_UMPUUID = "umpuuid";
    public static final String Key_isFirstLoading = "isFirstLoading12";
    public static final String KEY_ISFIRSTUSE = "is_FristUse";
    public static final String KEY_UMPPOSID = "UmpPosId";

    /**
     * Overwrites any earlier value under key; commit() writes synchronously and its boolean result
     * is ignored.
     */
    public static void saveData(Context context, String key, String vaule) {
        SharedPreferences.Editor sharedata = context.getSharedPreferences(
                FILENAME, Context.MODE_PRIVATE).edit();

        sharedata.putString(key, vaule);
        sharedata.commit();
    }

    /**
     * A matching ID only gets a fresh timestamp. Otherwise the ID goes to the first empty slot,
     * or, with all five full, replaces the slot with the smallest timestamp, where the lowest
     * index wins a tie. A null value saves nothing.
     */
    public static void savePosID(Context context, String vaule) {
        if (vaule != null) {
            int location = 0;
            long minTime = Long.MAX_VALUE;
            for (int j = 0; j < 5; j++) {
                String key = KEY_UMPPOSID + j;
                String record = readData(context, key);
                // A missing slot reads as "", and a value without a comma also yields "", so both
                // count as empty here.
                String posId = deleteTimeFromVaule(record);
                if (vaule.equals(posId)) {// 找到了相同的，就直接保存
                    saveData(context, key, addTimeToValue(vaule));
                    return;
                } else if (TextUtils.isEmpty(posId)) {// 找到之前没有保存过的
                    location = j;
                    break;
                }
                // yyMMddHHmm stamps compare as numbers in time order, e.g. 2403011200 <
                // 2403021200, and the ten digits fit easily in a long.
                long saveTime = Long.parseLong(getTimeFromVaule(record));
                if (saveTime < minTime) {
                    minTime = saveTime;
                    location = j;
                }
            }
            // Reached either after a break at the first empty slot or after all five slots were
            // full, when location holds the oldest slot.
            String key = KEY_UMPPOSID + location;
            saveData(context, key, addTimeToValue(vaule));
        }

    }

    /**
     * Returns five entries in slot order, keeping only the part before the comma, with "" for
     * every empty slot.
     */
    public static String[] readAllPosId(Context context) {
        String[] posIds = new String[5];
        for (int i = 0; i < posIds.length; i++) {
            String key = KEY_UMPPOSID + i;
            String readData = readData(context, key);
            String posId = deleteTimeFromVaule(readData);
            posIds[i] = posId;
        }
        return posIds;
    }

    /**
     * Returns the raw "id,time" strings in slot order, "" for unused slots.
     */
    public static String[] readAllPosIdAndTime(Context context) {
        String[] posIds = new String[5];
        for (int i = 0; i < posIds.length; i++) {
            String key = KEY_UMPPOSID + i;
            String readData = readData(context, key);
            posIds[i] = readData;
        }
        return posIds;
    }

    // 得到最近保存的一个posId
    public static String readLastPosId(Context context) {
        // maxTime starts at 0 and only a strictly larger time moves location, so equal stamps keep
        // the earlier slot and an all-empty history falls back to slot 0, which yields "".
        String[] posIds = readAllPosIdAndTime(context);

        int location = 0;
        long maxTime = 0;
        for (int j = 0; j < posIds.length; j++) {
            String timeVaule = getTimeFromVaule(posIds[j]);
            if (!TextUtils.isEmpty(timeVaule)) {// 不为空即有值时，判断时间值的大小，取最大的一个
                long time = Long.parseLong(timeVaule);
                if (maxTime < time) {
                    maxTime = time;
                    location = j;
                }
            }
        }
        return deleteTimeFromVaule(posIds[location]);
    }

    /**
     * Appends "," and the current local time as yyMMddHHmm, so "A1" becomes "A1," plus ten digits;
     * two saves within the same minute get equal stamps.
     */
    private static String addTimeToValue(String value) {
        Calendar time = Calendar.getInstance();
        Date d = time.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmm");
        String timeStr = sdf.format(d);
        return value + "," + timeStr;
    }

    /**
     * Takes everything after the first comma, or "" when there is none; a null value throws.
     */
    public static String getTimeFromVaule(String value) {
        int indexOf = value.indexOf(",");
        if (indexOf < 0) {
            return "";
        }
        return value.substring(indexOf + 1, value.length());
    }

    /**
     * Takes everything before the first comma; a value without a comma is treated as empty and ""
     * comes back.
     */
    public static String deleteTimeFromVaule(String value) {
        int indexOf = value.indexOf(",");
        if (indexOf < 0) {
            return "";
        }
        return value.substring(0, indexOf);
    }

    // if exists return vaule;if not exists return ""
    public static String readData(Context context, String key) {
        SharedPreferences sharedata = context.getSharedPreferences(FILENAME,
                Context.MODE_PRIVATE);

        if (sharedata.contains(key)) { // true,return vaule
            return sharedata.getString(key, "");
        }
        return "";
    }

    // if exists return vaule;if not exists return defVaule
    public static boolean readBooleanData(Context context, String key,
                                          boolean defVaule) {
        SharedPreferences sharedata = context.getSharedPreferences(FILENAME,
                Context.MODE_PRIVATE);

        if (sharedata.contains(key)) { // true,return vaule
            return sharedata.getBoolean(key, defVaule);
        }
        return defVaule;
    }

    public static void saveBooleanData(Context context, String key,
                                       boolean vaule) {
        SharedPreferences.Editor sharedata = context.getSharedPreferences(
                FILENAME, Context.MODE_PRIVATE).edit();

        sharedata.putBoolean(key, vaule);
        sharedata.commit();
    }

    /**
     * Java-serializes obj and stores the bytes as uppercase hex so readObject can rebuild it; an
     * object that cannot be serialized raises an IOException, which is only logged, and nothing is
     * stored.
     */
    public static void saveObject(Context context, String key, Object obj) {
        try {
            SharedPreferences.Editor sharedata = context.getSharedPreferences(
                    FILENAME, Context.MODE_PRIVATE).edit();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();// 字节数组输出流
            ObjectOutputStream os = new ObjectOutputStream(bos);// 对象输出流
            os.writeObject(obj);// 将对象放到OutputStream中
            String bba = bytesToHexString(bos.toByteArray());
            sharedata.putString(key, bba);
            sharedata.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }

    /**
     * Each byte becomes exactly two uppercase hex digits, e.g. -1 → 0xFF & -1 = 255 → "FF" and 10
     * → "a" → "0A"; null gives null and an empty array gives "".
     */
    public static String bytesToHexString(byte[] bArray) {
        String sTemp;
        if (bArray == null) {
            return null;
        }
        if (bArray.length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(bArray.length);
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF maps negative bytes into 0–255, so toHexString never returns eight
            // digits such as "ffffffff".
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            // Pads single digits with a leading zero so every byte keeps a two-character width,
            // which StringToBytes relies on when it reads pairs.
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 将 缓存 的bytestring 转换成 Object
     *
     * @param context
     * @param key
     * @return
     */
    public static Object readObject(Context context, String key) {
        // Returns null when the key is absent, the stored string is empty, or deserialization
        // fails, including when the stored object's class cannot be loaded.
        try {
            Object o = null;
            SharedPreferences sharedata = context.getSharedPreferences(
                    FILENAME, Context.MODE_PRIVATE);

            if (sharedata.contains(key)) { // true,返回保存的值
                String string = sharedata.getString(key, "");
                if (!TextUtils.isEmpty(string)) {
                    byte[] buff = StringToBytes(string);
                    ByteArrayInputStream bis = new ByteArrayInputStream(buff);
                    ObjectInputStream is = new ObjectInputStream(bis);
                    o = is.readObject();
                }
            }
            return o;
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses bytesToHexString: input is upper-cased and trimmed first, and an odd length or any
     * non-hex character gives null.
     */
    public static byte[] StringToBytes(String new_hexstring) {
        new_hexstring = new_hexstring.toUpperCase().trim();
        if (new_hexstring.length() % 2 != 0) {
            return null;
        }

        byte[] retData = new byte[new_hexstring.length() / 2];

        for (int i = 0; i < new_hexstring.length(); i++) {
            char hex_char1 = new_hexstring.charAt(i);
            int int_ch1;

            // '0'–'9' become 0–9 by subtracting 48 and 'A'–'F' become 10–15 by subtracting 55; the
            // first character of a pair is the high nibble, hence the *16.
            if (hex_char1 >= '0' && hex_char1 <= '9')
                int_ch1 = (hex_char1 - 48) * 16;
            else if (hex_char1 >= 'A' && hex_char1 <= 'F')
                int_ch1 = (hex_char1 - 55) * 16;
            else
                return null;

            // This ++i and the loop's i++ advance two characters per pass, so i is odd at the
            // store and i / 2 is the byte index: for "3F0A", i=1 stores 3*16+15=63 at [0] and i=3
            // stores 10 at [1].
            char hex_char2 = new_hexstring.charAt(++i);
            int int_ch2;

            if (hex_char2 >= '0' && hex_char2 <= '9')
                int_ch2 = (hex_char2 - 48);
            else if (hex_char2 >= 'A' && hex_char2 <= 'F')
                int_ch2 = hex_char2 - 55;
            else
                return null;

            // Sums above 127 wrap in the cast, e.g. "FF" gives 255 → (byte) -1, the byte
            // bytesToHexString started from.
            int int_ch = int_ch1 + int_ch2;
            retData[i / 2] = (byte) int_ch;
        }
        return retData;
    }

}
