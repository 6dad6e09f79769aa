// Replacement of library Bluetooth LE Library (uk.co.alt236.bluetoothlelib 1.0): one Bluetooth LE scan result.
package uk.co.alt236.bluetoothlelib.device;

import android.bluetooth.BluetoothDevice;

/**
 * A device seen by a Bluetooth LE scan: the device, the signal strength and the raw advertisement
 * (scan record).
 */
public class BluetoothLeDevice {

    private final BluetoothDevice mDevice;
    private final int mRssi;
    private final byte[] mScanRecord;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        mDevice = device;
        mRssi = rssi;
        mScanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    /** Signal strength in dBm. */
    public int getRssi() {
        return mRssi;
    }

    /** The raw advertisement bytes. */
    public byte[] getScanRecord() {
        return mScanRecord;
    }
}
