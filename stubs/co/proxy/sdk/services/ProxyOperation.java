// Stands in for the BLE door-access SDK (proprietary, not served): the kinds of door operation news. The
// stand-in has no device, so it sends none.
package co.proxy.sdk.services;

public final class ProxyOperation {
    public enum OperationEvent {}

    public enum OperationErrorType {}

    public enum OperationErrorCode {}
}
