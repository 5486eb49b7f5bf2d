// Stands in for the BLE door-access SDK (proprietary, not served): the user of the door session.
package co.proxy.sdk.api;

public class User {
}
