/*
 * Smooths noisy RSSI readings with a two-state Kalman filter. The constructor sets up the model
 * once, and each update_rssi call feeds in one reading and returns the filtered first state.
 */
package com.example.bluetooth.le;

public class HkaBeacon {
    HkaBeacon() {
        kalmanFilter = new KalmanFilter(2, 1);

        // state transition model
        kalmanFilter.state_transition.set_identity_matrix();
        // The transition matrix becomes [[1,1],[0,1]], so each step adds the second state to the
        // first.
        kalmanFilter.state_transition.data[0][1] = 1.0;

        // observation model
        kalmanFilter.observation_model.set_matrix(1.0, 0.0);

        // process noise covariance
        kalmanFilter.process_noise_covariance.set_matrix(0.2, 0.0, 0.0, 0.2);

        // measurement noise covariance
        kalmanFilter.observation_noise_covariance.set_matrix(100.0);

        // initial state and its covariance
        kalmanFilter.state_estimate.set_matrix(0.0, 0.0);
        kalmanFilter.estimate_covariance.set_identity_matrix();
        kalmanFilter.estimate_covariance.set_matrix(10.0, 0.0, 0.0, 10.0);

    }
    private KalmanFilter kalmanFilter;

    /**
     * Each call changes the filter state, so results depend on the order of earlier readings.
     */
    double update_rssi(double rssi) {
        kalmanFilter.observation.set_matrix(rssi);
        kalmanFilter.update();
        return kalmanFilter.state_estimate.data[0][0];
    }
}
