/*
 * Checks, under Robolectric, that ChatSdk sends its unread-count request to the base URL read from
 * the CHAT_API_URL_PROPERTY system property, with the set user's token as a Bearer Authorization
 * header and the agent string as User-Agent, and parses the reply into UnreadMessages. A local JDK
 * HttpServer records each request's path and those two headers and answers with a fixed JSON body.
 * The property and the main-thread scheduler hook are set before the ChatSdk is built and are
 * cleared after each test.
 */
package rs.garvetor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.sun.net.httpserver.HttpServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import rs.garvetor.chat.model.UnreadMessages;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatSdkTest {

    private HttpServer server;

    @After
    public void stop() {
        // Stops with no wait for open exchanges, then clears the property and the scheduler hook
        // so the next test starts from the defaults.
        server.stop(0);
        System.clearProperty(ChatSdk.CHAT_API_URL_PROPERTY);
        RxAndroidPlugins.reset();
    }

    @Test
    public void callsTheConfiguredBackendAsTheSetUser() throws Exception {
        List<String> requests = new ArrayList<>();
        // Port 0 lets the system choose a free port; the port actually bound is read back from
        // getAddress to build the URL below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records one entry per request: the path, Authorization and User-Agent joined by
            // spaces; a missing header shows up as the text null.
            requests.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Authorization")
                    + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
            byte[] body = "{\"total\":4,\"conversations\":[{\"conversation_id\":5,\"counter\":4}]}".getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent before the body, so the response has a fixed length;
            // closing the stream in the try block ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(ChatSdk.CHAT_API_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Work that is handed to the Android main-thread scheduler runs at once on the calling
        // thread instead of waiting on the looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());

        ChatSdk sdk = new ChatSdk(RuntimeEnvironment.getApplication(), "agent");
        sdk.setUser(9, "token");
        UnreadMessages unread = sdk.fetchUnreadMessages().blockingFirst();

        assertTrue(sdk.isUserSet(9));
        assertFalse(sdk.isUserSet(10));
        // Exactly one request is expected: with user 9 and token "token", it goes to
        // /api/conversations/unread with "Bearer token" and the agent "agent".
        assertEquals(List.of("/api/conversations/unread Bearer token agent"), requests);
        assertEquals(4, unread.getTotal());
        // The JSON's conversation 5 with counter 4 lands in the numbers map under key 5.
        assertEquals(Integer.valueOf(4), unread.getNumbersMap().get(5));
    }
}
