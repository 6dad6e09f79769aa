package com.TalraVik.lyg.constants;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位工具类: one shared instance that takes a single location fix for each caller.
 * <p>
 * Each {@link #init(Context, AMapLocationListener)} starts its own one-shot request, so a screen
 * that calls it again (e.g. on every resume) gets a new fix, and two screens never take each
 * other's listener. A finished request lets go of its client; {@link #stopLocation()} cancels
 * the ones still waiting.
 */
public class LocationUtils {

    private static LocationUtils instance;

    private final List<AMapLocationClient> clients = new ArrayList<>();

    private LocationUtils() {
    }

    public static synchronized LocationUtils getInstance() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    /**
     * Starts one high-accuracy fix; the listener gets it on the main thread.
     */
    public void init(Context context, final AMapLocationListener listener) {
        final AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocationLatest(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                clients.remove(client);
                client.onDestroy();
                listener.onLocationChanged(aMapLocation);
            }
        });
        clients.add(client);
        client.startLocation();
    }

    /**
     * Cancels every fix still waiting, so no listener is called afterwards.
     */
    public void stopLocation() {
        for (AMapLocationClient client : clients) {
            client.stopLocation();
            client.onDestroy();
        }
        clients.clear();
    }
}
