// Stands in for the BLE door-access SDK (proprietary, not served): the session token. The stand-in never has one.
package co.proxy.sdk.api;

public class Token {
}
