// Stands in for the laravel-echo Android client (not served): a presence channel, which also tells who is in it.
package net.draviria.laravelechoandroid;

public class PresenceChannel extends Channel {
    PresenceChannel(Echo echo, String name) {
        super(echo, name);
    }

    /** Called with the members once this client has joined. */
    public PresenceChannel here(EchoCallback callback) {
        on("presence:subscribed", callback);
        return this;
    }

    public PresenceChannel joining(EchoCallback callback) {
        on("presence:joining", callback);
        return this;
    }

    public PresenceChannel leaving(EchoCallback callback) {
        on("presence:leaving", callback);
        return this;
    }
}
