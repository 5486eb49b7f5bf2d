// Stands in for the laravel-echo Android client (not served): Laravel broadcasting channels over the served
// socket.io client, in the way laravel-echo talks to its socket.io server.
package net.draviria.laravelechoandroid;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class Echo {
    /** Events of the connection manager rather than of the socket. */
    private static final List<String> MANAGER_EVENTS = Arrays.asList(Manager.EVENT_ERROR, Manager.EVENT_RECONNECT,
            Manager.EVENT_RECONNECT_ATTEMPT, Manager.EVENT_RECONNECT_ERROR, Manager.EVENT_RECONNECT_FAILED);

    final EchoOptions options;
    Socket socket;
    private final Map<String, Channel> channels = new ConcurrentHashMap<>();
    private final Map<String, List<Emitter.Listener>> handlers = new ConcurrentHashMap<>();

    public Echo(EchoOptions options) {
        this.options = options;
    }

    public void connect(EchoCallback success, EchoCallback error) {
        try {
            socket = IO.socket(options.host);
        } catch (URISyntaxException | RuntimeException e) {
            error.call(new Object[]{e});
            return;
        }
        socket.on(Socket.EVENT_CONNECT, success::call);
        socket.on(Socket.EVENT_CONNECT_ERROR, error::call);
        socket.on("subscription_error", args -> fail(new EchoException("Subscription to " + args[0] + " refused: " + args[1])));
        // The server forgets the subscriptions of a dropped connection.
        socket.io().on(Manager.EVENT_RECONNECT, args -> {
            for (Channel channel : channels.values()) channel.subscribe();
        });
        socket.connect();
    }

    public boolean isConnected() {
        return socket != null && socket.connected();
    }

    /** Listens to a socket or connection event by its plain name. */
    public void on(String event, EchoCallback callback) {
        Emitter.Listener listener = callback::call;
        handlers.computeIfAbsent(event, e -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(listener);
        (MANAGER_EVENTS.contains(event) ? socket.io() : socket).on(event, listener);
    }

    /** Removes the listeners of on(event) and of channel listens to that event. */
    public void off(String event) {
        if (socket == null) return;
        List<Emitter.Listener> listeners = handlers.remove(event);
        if (listeners != null) for (Emitter.Listener listener : listeners) socket.io().off(event, listener);
        socket.off(event);
        socket.off(format(event));
    }

    public Channel privateChannel(String name) {
        return channels.computeIfAbsent("private-" + name, this::subscribe);
    }

    public PresenceChannel presenceChannel(String name) {
        return (PresenceChannel) channels.computeIfAbsent("presence-" + name, this::subscribe);
    }

    /** Leaves the channel under that name, whether public, private or presence. */
    public void leave(String name) {
        for (String channelName : new String[]{name, "private-" + name, "presence-" + name}) {
            Channel channel = channels.remove(channelName);
            if (channel != null) channel.unsubscribe();
        }
    }

    public void disconnect() {
        if (socket != null) socket.disconnect();
    }

    private Channel subscribe(String name) {
        Channel channel = name.startsWith("presence-") ? new PresenceChannel(this, name) : new Channel(this, name);
        channel.subscribe();
        return channel;
    }

    /** laravel-echo's event names: a leading '.' or '\' means "as is", else the namespace goes before it. */
    String format(String event) {
        if (event.startsWith(".") || event.startsWith("\\")) return event.substring(1);
        String namespace = options.eventNamespace;
        return (namespace == null || namespace.isEmpty() ? event : namespace + "." + event).replace('.', '\\');
    }

    JSONObject channelAuth(String channel) {
        return json("channel", channel, "auth", json("headers", new JSONObject(options.headers)));
    }

    /** Hands a failure to the "error" listeners. */
    void fail(Exception e) {
        for (Emitter.Listener listener : socket.io().listeners(Manager.EVENT_ERROR)) listener.call(e);
    }

    static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }
}
