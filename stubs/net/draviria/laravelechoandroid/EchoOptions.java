// Stands in for the laravel-echo Android client (not served): where and how Echo connects.
package net.draviria.laravelechoandroid;

import java.util.HashMap;
import java.util.Map;

public class EchoOptions {
    /** The socket.io server. */
    public String host;
    /** Sent with every channel (un)subscription, for the server to authorise it. */
    public Map<String, String> headers = new HashMap<>();
    /** Prefixed to event names that do not start with '.', as laravel-echo does. */
    public String eventNamespace = "App.Events";
    /** Where the echo server, not this client, authorises private channels. */
    public String authEndpoint = "/broadcasting/auth";
}
