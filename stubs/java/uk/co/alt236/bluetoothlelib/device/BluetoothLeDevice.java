// Replacement of library Bluetooth LE Library (uk.co.alt236.bluetoothlelib 1.0): one Bluetooth LE scan result.
package uk.co.alt236.bluetoothlelib.device;

import android.bluetooth.BluetoothDevice;

/**
 * A device seen by a Bluetooth LE scan: the device, the signal strength, the raw advertisement
 * (scan record) and the time it was seen.
 */
public class BluetoothLeDevice {

    private final BluetoothDevice mDevice;
    private final int mRssi;
    private final byte[] mScanRecord;
    private final long mTimestamp;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        mDevice = device;
        mRssi = rssi;
        mScanRecord = scanRecord;
        mTimestamp = timestamp;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    /** The device's hardware address, e.g. "00:11:22:AA:BB:CC". */
    public String getAddress() {
        return mDevice == null ? null : mDevice.getAddress();
    }

    /**
     * The device's advertised name, or null when it has none or the app may not read it
     * (Bluetooth connect permission missing).
     */
    public String getName() {
        if (mDevice == null) {
            return null;
        }
        try {
            return mDevice.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Signal strength in dBm. */
    public int getRssi() {
        return mRssi;
    }

    /** The raw advertisement bytes. */
    public byte[] getScanRecord() {
        return mScanRecord;
    }

    /** When the device was seen, in milliseconds since the epoch. */
    public long getTimestamp() {
        return mTimestamp;
    }
}
