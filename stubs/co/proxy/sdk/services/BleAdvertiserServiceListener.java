// Stands in for the BLE door-access SDK (proprietary, not served): news of the BLE advertiser.
package co.proxy.sdk.services;

public interface BleAdvertiserServiceListener {
    void onStart(boolean started);

    void onAdvertiserStatus(int status, int code);
}
