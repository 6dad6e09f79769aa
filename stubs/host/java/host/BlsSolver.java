package host;

import com.pelnezo.bls.BlocationCalculator;
import com.pelnezo.bls.BlsLocation;
import com.pelnezo.bls.BlsScale;
import com.pelnezo.bls.BlsTransmission;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the host stand-in: stands in for the native positioning solver (libBls), which no
 * package serves. It places the phone at the centre of the beacons heard, each weighted by its
 * signal (the inverse square of the distance its RSSI and 1 m power suggest), and answers with the
 * status codes BlocationCalculator documents.
 */
@Implements(BlocationCalculator.class)
public class BlsSolver {

    private static final int OK = 0, NO_BEACONS = 3, PARAM_NULL = 4;

    @Implementation
    protected int calcPosition(BlsTransmission[] transmissions, int nums, BlsLocation mark, BlsLocation origin,
                               BlsScale scale, BlsLocation location) {
        if (transmissions == null || mark == null || origin == null || scale == null || location == null) return PARAM_NULL;
        double lng = 0, lat = 0, total = 0;
        for (int i = 0; i < Math.min(nums, transmissions.length); i++) {
            BlsTransmission t = transmissions[i];
            double metres = Math.pow(10, (t.txPower - t.rssi) / 20.0);
            double weight = 1 / (metres * metres);
            lng += t.lng * weight;
            lat += t.lat * weight;
            total += weight;
        }
        if (total == 0) return NO_BEACONS;
        location.lng = lng / total;
        location.lat = lat / total;
        return OK;
    }
}
