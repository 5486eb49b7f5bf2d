// Stands in for the laravel-echo Android client (not served): a private channel on the socket.io server.
package net.draviria.laravelechoandroid;

import io.socket.emitter.Emitter;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class Channel {
    final Echo echo;
    final String name;
    private final List<Object[]> bound = new ArrayList<>();

    Channel(Echo echo, String name) {
        this.echo = echo;
        this.name = name;
    }

    /** Calls back for the event on this channel only; the event name is formatted with the namespace. */
    public Channel listen(String event, EchoCallback callback) {
        return on(echo.format(event), callback);
    }

    /** Listens for what other clients whisper on this channel. */
    public Channel listenForWhisper(String event, EchoCallback callback) {
        return listen(".client-" + event, callback);
    }

    /** Sends an event straight to the other clients on this channel. */
    public void whisper(String event, JSONObject data, EchoCallback callback) throws EchoException {
        if (!echo.isConnected()) throw new EchoException("Not connected: cannot whisper on " + name);
        echo.socket.emit("client event",
                new Object[]{Echo.json("channel", name, "event", "client-" + event, "data", data)}, callback::call);
    }

    Channel on(String event, EchoCallback callback) {
        Emitter.Listener listener = args -> {
            if (args.length > 0 && name.equals(args[0])) callback.call(args);
        };
        echo.socket.on(event, listener);
        bound.add(new Object[]{event, listener});
        return this;
    }

    /** Subscribes on the socket with the headers; the echo server asks the backend whether this client may join. */
    void subscribe() {
        echo.socket.emit("subscribe", echo.channelAuth(name));
    }

    void unsubscribe() {
        for (Object[] binding : bound) echo.socket.off((String) binding[0], (Emitter.Listener) binding[1]);
        bound.clear();
        echo.socket.emit("unsubscribe", echo.channelAuth(name));
    }
}
