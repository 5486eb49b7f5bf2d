// Stands in for the BLE door-access SDK (proprietary, not served): news of the BLE scanner.
package co.proxy.sdk.services;

import co.proxy.sdk.api.Presence;
import java.util.List;

public interface BleScannerServiceListener {
    void onStart(boolean started);

    void onPresence(Presence presence);

    void onPresenceList(List<Presence> list);

    void onScannerStatus(int status, int code);

    void onScannerError(String id, String message, ProxyOperation.OperationErrorType operationErrorType,
                        ProxyOperation.OperationErrorCode operationErrorCode, int code);

    void onScannerEvent(Presence presence, ProxyOperation.OperationEvent operationEvent, String message);

    void onDiagnosticLog(String message);
}
