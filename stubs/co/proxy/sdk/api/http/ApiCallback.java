// Stands in for the BLE door-access SDK (proprietary, not served): the answer to an SDK request.
package co.proxy.sdk.api.http;

public interface ApiCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable throwable);
}
