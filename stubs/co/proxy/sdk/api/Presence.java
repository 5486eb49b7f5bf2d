// Stands in for the BLE door-access SDK (proprietary, not served): a door reader in range. The stand-in never has one.
package co.proxy.sdk.api;

public class Presence {
}
