// Stands in for the BLE door-access SDK (proprietary, not served): the session token (the SDK keeps its code).
package co.proxy.sdk.api;

public class Token {
}
