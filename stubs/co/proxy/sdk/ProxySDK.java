// Stands in for the BLE door-access SDK (proprietary, not served). Once initialised it takes the code the app hands
// it as its session token (kept for the support report) until the token is revoked; it has no Bluetooth device.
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
    private static boolean initialised;
    private static String token;

    private ProxySDK() {
    }

    /** Starts the SDK for the app, without a session. */
    public static void init(Context context) {
        initialised = true;
        token = null;
    }

    public static boolean getInitStatus() {
        return initialised;
    }

    public static boolean isAuth() {
        return token != null;
    }

    /** The code that the session's token was requested with, or null. */
    public static String getToken() {
        return token;
    }

    public static Setting getSignalEnabledSetting() {
        return SIGNAL_ENABLED;
    }

    public static void requestToken(String code, ApiCallback<Token> callback) {
        if (!initialised || code == null || code.isEmpty()) {
            callback.onFailure(notInitialised());
            return;
        }
        token = code;
        callback.onSuccess(new Token());
    }

    public static void revokeToken(ApiCallback<Void> callback) {
        token = null;
        callback.onSuccess(null);
    }

    public static void getUserWithLegacyCard(ApiCallback<User> callback) {
        if (token == null) callback.onFailure(notInitialised());
        else callback.onSuccess(new User());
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
        return new IllegalStateException("The door access SDK has no session");
    }
}
