package com.example.bluetooth.le;

import android.bluetooth.BluetoothDevice;

/**
 * Reads an iBeacon out of a BLE advertisement.
 *
 * The advertisement is a list of AD structures, each [length][type][data...]. An iBeacon is the
 * manufacturer specific data structure (type 0xFF) whose data is
 * [company id, 2 bytes little endian][0x02][0x15][proximity uuid, 16 bytes][major, 2 bytes]
 * [minor, 2 bytes][measured power at 1 m, 1 signed byte], major and minor being big endian.
 */
public class iBeaconClass {

    private static final int AD_TYPE_MANUFACTURER_SPECIFIC = 0xFF;
    private static final int IBEACON_TYPE = 0x02;
    private static final int IBEACON_LENGTH = 0x15;
    /** company id (2) + type (1) + length (1) + uuid (16) + major (2) + minor (2) + power (1) */
    private static final int IBEACON_DATA_SIZE = 25;

    public static class iBeacon {
        public int major;
        public int minor;
        /** 8-4-4-4-12 form, lower case, with dashes */
        public String proximityUuid;
        public String bluetoothAddress;
        /** signal strength at 1 m, in dBm */
        public int txPower;
        public int rssi;

        @Override
        public String toString() {
            return "iBeacon [major=" + major + ", minor=" + minor
                    + ", proximityUuid=" + proximityUuid + ", bluetoothAddress="
                    + bluetoothAddress + ", txPower=" + txPower + ", rssi=" + rssi + "]";
        }
    }

    /**
     * Returns null when the advertisement holds no iBeacon structure.
     */
    public static iBeacon fromScanData(BluetoothDevice device, int rssi, byte[] scanData) {
        int pos = 0;
        while (pos < scanData.length) {
            int length = scanData[pos] & 0xFF;
            if (length == 0) {
                // a zero length ends the significant part of the advertisement
                break;
            }
            if (pos + length >= scanData.length) {
                // the structure (its length byte plus length bytes) runs past the end of the record
                break;
            }
            int type = scanData[pos + 1] & 0xFF;
            int dataStart = pos + 2;
            int dataLength = length - 1;
            if (type == AD_TYPE_MANUFACTURER_SPECIFIC && dataLength >= IBEACON_DATA_SIZE
                    && (scanData[dataStart + 2] & 0xFF) == IBEACON_TYPE
                    && (scanData[dataStart + 3] & 0xFF) == IBEACON_LENGTH) {
                return parse(device, rssi, scanData, dataStart);
            }
            pos += length + 1;
        }
        return null;
    }

    private static iBeacon parse(BluetoothDevice device, int rssi, byte[] data, int dataStart) {
        iBeacon beacon = new iBeacon();
        int uuidStart = dataStart + 4;
        beacon.proximityUuid = toUuidString(data, uuidStart);
        beacon.major = ((data[uuidStart + 16] & 0xFF) << 8) | (data[uuidStart + 17] & 0xFF);
        beacon.minor = ((data[uuidStart + 18] & 0xFF) << 8) | (data[uuidStart + 19] & 0xFF);
        beacon.txPower = data[uuidStart + 20];
        beacon.rssi = rssi;
        beacon.bluetoothAddress = device.getAddress();
        return beacon;
    }

    private static String toUuidString(byte[] data, int start) {
        char[] hex = "0123456789abcdef".toCharArray();
        StringBuilder sb = new StringBuilder(36);
        for (int i = 0; i < 16; i++) {
            if (i == 4 || i == 6 || i == 8 || i == 10) {
                sb.append('-');
            }
            int b = data[start + i] & 0xFF;
            sb.append(hex[b >> 4]).append(hex[b & 0x0F]);
        }
        return sb.toString();
    }
}
