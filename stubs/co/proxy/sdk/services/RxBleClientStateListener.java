// Stands in for the BLE door-access SDK (proprietary, not served): news of the Bluetooth client's state.
package co.proxy.sdk.services;

import co.proxy.sdk.ProxySDK;

public interface RxBleClientStateListener {
    void onStateChanged(ProxySDK.RxBleClientState state);

    void onFailure(Throwable throwable);
}
