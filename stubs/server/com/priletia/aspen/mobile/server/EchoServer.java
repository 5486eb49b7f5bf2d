// Stands in for the laravel-echo socket.io server that the app's SocketEventManager and the chat SDK connect to:
// the served socket.io server on Jetty, on loopback, authorising channels with the REST stand-in's tokens.
package com.priletia.aspen.mobile.server;

import io.socket.engineio.server.EngineIoServer;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.json.JSONObject;

public class EchoServer {
    /** Channels named "<type>.<user id>", which only that user may join. */
    private static final List<String> USER_CHANNELS = Arrays.asList("notifications", "booking", "message-to-user", "proxy-code");
    /** The onboarding listens here before anyone has signed in. */
    private static final String OPEN_CHANNEL = "configuration-changed";

    private final ApiServer api;
    private final EngineIoServer engine = new EngineIoServer();
    private final SocketIoNamespace events = new SocketIoServer(engine).namespace("/");
    private Server server;

    public EchoServer(ApiServer api) {
        this.api = api;
        events.on("connection", args -> {
            SocketIoSocket socket = (SocketIoSocket) args[0];
            socket.on("subscribe", data -> subscribe(socket, (JSONObject) data[0]));
            socket.on("unsubscribe", data -> socket.leaveRoom(((JSONObject) data[0]).optString("channel")));
            // A whisper goes to the other members of a channel that the sender has joined.
            socket.on("client event", data -> {
                JSONObject event = (JSONObject) data[0];
                String channel = event.optString("channel");
                if (Arrays.asList(events.getAdapter().listClientRooms(socket)).contains(channel)) {
                    socket.broadcast(new String[]{channel}, event.optString("event"), new Object[]{channel, event.opt("data")});
                }
            });
        });
    }

    public EchoServer start() throws Exception {
        server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                // The socket.io server takes its rooms' lock and a client's lock in opposite orders when a broadcast
                // meets a client's packets (a join or a leave), so those two take turns; a waiting poll (GET) does not.
                if (!"POST".equals(request.getMethod())) engine.handleRequest(request, response);
                else synchronized (EchoServer.this) {
                    engine.handleRequest(request, response);
                }
            }
        }), "/socket.io/*");
        ChatBackend.mount(context, api, this);
        server.setHandler(context);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    public void stop() throws Exception {
        server.stop();
    }

    /** Sends an event to the clients on a channel, as the backend's broadcasts do: (channel, data). */
    public synchronized void broadcast(String channel, String event, Object data) {
        events.broadcast(channel, event, channel, data);
    }

    /** How many clients have joined the channel. */
    public int listeners(String channel) {
        return events.getAdapter().listClients(channel).length;
    }

    /** Joins the socket to the channel if the token in the subscription's headers may listen there. */
    private void subscribe(SocketIoSocket socket, JSONObject subscription) {
        String channel = subscription.optString("channel");
        JSONObject auth = subscription.optJSONObject("auth");
        JSONObject headers = auth == null ? null : auth.optJSONObject("headers");
        Map<String, Object> user = headers == null ? null : api.caller(ApiServer.bearerToken(headers.optString("Authorization")));
        String name = channel.replaceFirst("^(private|presence)-", "");
        int dot = name.lastIndexOf('.');
        boolean userChannel = dot > 0 && USER_CHANNELS.contains(name.substring(0, dot));
        // Public channels need no token, private ones a signed-in user's, and a user's own channels that user's.
        boolean allowed = name.equals(channel) || name.equals(OPEN_CHANNEL) || user != null
                && (!userChannel || name.substring(dot + 1).equals(String.valueOf(((Number) user.get("id")).intValue())));
        if (allowed) socket.joinRoom(channel);
        else socket.send("subscription_error", channel, 403);
    }
}
