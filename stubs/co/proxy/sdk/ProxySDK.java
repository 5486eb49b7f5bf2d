// Stands in for the BLE door-access SDK (proprietary, not served). It is never initialised here: it has no
// session, no user and no Bluetooth device, and every request fails.
package co.proxy.sdk;

import android.content.Context;
import co.proxy.sdk.api.Token;
import co.proxy.sdk.api.User;
import co.proxy.sdk.api.http.ApiCallback;
import co.proxy.sdk.services.BleAdvertiserServiceListener;
import co.proxy.sdk.services.BleScannerServiceListener;
import co.proxy.sdk.services.RxBleClientStateListener;

public final class ProxySDK {
    public enum RxBleClientState { READY, BLUETOOTH_NOT_AVAILABLE }

    public static final class Setting {
        private boolean value;

        public boolean get() {
            return value;
        }

        public void set(boolean value) {
            this.value = value;
        }
    }

    private static final Setting SIGNAL_ENABLED = new Setting();

    private ProxySDK() {
    }

    public static boolean getInitStatus() {
        return false;
    }

    public static boolean isAuth() {
        return false;
    }

    public static Setting getSignalEnabledSetting() {
        return SIGNAL_ENABLED;
    }

    public static void requestToken(String code, ApiCallback<Token> callback) {
        callback.onFailure(notInitialised());
    }

    public static void revokeToken(ApiCallback<Void> callback) {
        callback.onFailure(notInitialised());
    }

    public static void getUserWithLegacyCard(ApiCallback<User> callback) {
        callback.onFailure(notInitialised());
    }

    public static void observeRxBleClientState(RxBleClientStateListener listener) {
        listener.onStateChanged(RxBleClientState.BLUETOOTH_NOT_AVAILABLE);
    }

    public static void startBleServices(Context context, boolean enabled, BleAdvertiserServiceListener advertiser,
                                        BleScannerServiceListener scanner) {
        advertiser.onStart(false);
        scanner.onStart(false);
    }

    private static IllegalStateException notInitialised() {
        return new IllegalStateException("The door access SDK is not initialised");
    }
}
