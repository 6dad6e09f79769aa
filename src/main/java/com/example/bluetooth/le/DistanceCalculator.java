package com.example.bluetooth.le;

public class DistanceCalculator {

    private  double coefficientA = 0.64956518;
    private  double coefficientB = 11.25548494;

    private  double coefficientC = 0.36498617;




    public double calculateDistance(int txPower, double rssi) {
        // An RSSI of zero or above gives -1.
        if (rssi >= 0) {
            return -1; // if we cannot determine accuracy, return -1.
        }
        double accuracy;
        // Both values are negative, so the ratio is positive. For rssi -70 and txPower -59 the
        // ratio is about 1.186, giving about 4.81.
        double ratio =  rssi * 1.0 / txPower;

        // fitted curve: A * ratio^B + C for ratios of 1 and above
        if (ratio < 1.0) {
            accuracy = Math.pow(ratio,10);
        }
        else {
           accuracy = coefficientA * Math.pow(ratio, coefficientB) + coefficientC;
        }

        return accuracy;
    }

}
