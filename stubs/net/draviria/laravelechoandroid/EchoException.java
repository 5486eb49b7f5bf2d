// Stands in for the laravel-echo Android client (not served): a failure of the client.
package net.draviria.laravelechoandroid;

public class EchoException extends Exception {
    public EchoException(String message) {
        super(message);
    }
}
