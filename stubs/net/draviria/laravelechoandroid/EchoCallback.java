// Stands in for the laravel-echo Android client (not served): the callback every Echo event reaches.
package net.draviria.laravelechoandroid;

public interface EchoCallback {
    /** Receives the socket.io event arguments; for a channel event, args[0] is the channel and args[1] the data. */
    void call(Object[] args);
}
