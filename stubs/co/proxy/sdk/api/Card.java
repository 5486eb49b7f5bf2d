// Stands in for the BLE door-access SDK (proprietary, not served): an access card of the user. The stand-in never has one.
package co.proxy.sdk.api;

public class Card {
}
