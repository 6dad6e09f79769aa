package com.pelnezo.db;

import com.example.bluetooth.le.iBeaconClass;
import com.pelnezo.bls.BlsTransmission;
import com.pelnezo.db.bean.IBeaconCollect;
import com.pelnezo.utils.Logger;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

/**
 * The beacons heard in one scan interval, as positioning transmissions keyed by device address.
 * A beacon is kept only if the beacon table (filled from the server's getBeaconInfo reply) knows
 * its position; the table is matched by uuid (dashes and case ignored), major and minor. The
 * floor of the store is the floor of the strongest beacon heard.
 * The map is concurrent because the scan side and the positioning side use it from different
 * threads.
 */
public class IBeaconDeviceStore {
    private static final String TAG = IBeaconDeviceStore.class.getName();

    public Map<String, BlsTransmission> mDeviceMap = new ConcurrentHashMap<String, BlsTransmission>();

    private int floorId;
    private double strongestRssi = -Double.MAX_VALUE;

    /**
     * Adds one reading. A second reading of the same device in the same interval is averaged into
     * the first.
     */
    public synchronized void addDevice(iBeaconClass.iBeacon beacon) {
        if (beacon == null) {
            return;
        }
        BlsTransmission known = mDeviceMap.get(beacon.bluetoothAddress);
        if (known != null) {
            known.addReading(beacon.rssi);
            updateFloor(known);
            return;
        }
        IBeaconCollect collect = findCollect(beacon.proximityUuid, beacon.major, beacon.minor);
        if (collect == null || collect.getLongitude() == null || collect.getLatitude() == null) {
            Logger.i(TAG, "addDevice: no position for " + beacon);
            return;
        }
        int floor = collect.getFloorId() == null ? 0 : collect.getFloorId();
        BlsTransmission transmission = new BlsTransmission(beacon.bluetoothAddress, beacon.major,
                beacon.minor, collect.getLongitude(), collect.getLatitude(), floor, beacon.rssi,
                beacon.txPower);
        mDeviceMap.put(beacon.bluetoothAddress, transmission);
        updateFloor(transmission);
    }

    /**
     * Reads the iBeacon out of the device's advertisement record; other devices are ignored.
     */
    public void addDevice(BluetoothLeDevice device) {
        addDevice(iBeaconClass.fromScanData(device.getDevice(), device.getRssi(),
                device.getScanRecord()));
    }

    private void updateFloor(BlsTransmission transmission) {
        if (transmission.rssi > strongestRssi) {
            strongestRssi = transmission.rssi;
            floorId = transmission.floorId;
        }
    }

    private IBeaconCollect findCollect(String uuid, int major, int minor) {
        String wanted = normalize(uuid);
        List<IBeaconCollect> candidates = DbService.getInstance().getIBeaconCollectQueryBuilder()
                .where(IBeaconCollectDao.Properties.Major.eq(major),
                        IBeaconCollectDao.Properties.Minor.eq(minor))
                .list();
        for (IBeaconCollect candidate : candidates) {
            if (wanted.equals(normalize(candidate.getUuid()))) {
                return candidate;
            }
        }
        return null;
    }

    private static String normalize(String uuid) {
        return uuid == null ? "" : uuid.replace("-", "").toLowerCase(Locale.US);
    }

    public synchronized void clear() {
        mDeviceMap.clear();
        strongestRssi = -Double.MAX_VALUE;
    }

    public int size() {
        return mDeviceMap.size();
    }

    public boolean isEmpty() {
        return mDeviceMap.isEmpty();
    }

    public int getFloorId() {
        return floorId;
    }

    public void setFloorId(int floorId) {
        this.floorId = floorId;
    }

    public BlsTransmission[] getBlsTransmissionArray() {
        return mDeviceMap.values().toArray(new BlsTransmission[0]);
    }
}
