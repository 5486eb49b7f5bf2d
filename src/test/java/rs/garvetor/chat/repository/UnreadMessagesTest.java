/*
 * Checks that ConversationRepositoryImpl adds unread messages pushed through notifications to the
 * counts it fetched. The fetch gives a total of 3, with conversation 5 at 2 and conversation 7 at
 * 1. Two pushed messages for conversation 7 raise it to 3 and the total to 5, while conversation 5
 * stays at 2. The endpoint is a dynamic proxy, the preferences come from Robolectric's
 * application, and the IO and main schedulers are made synchronous for the test and reset after
 * it.
 */
package rs.garvetor.chat.repository;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import rs.garvetor.chat.api.ChatEndpoint;
import rs.garvetor.chat.api.response.FetchUnreadMessagesResponse;
import rs.garvetor.chat.api.response.FetchUnreadMessagesResponse.ConversationCounter;
import rs.garvetor.chat.model.Message;
import rs.garvetor.chat.model.UnreadMessages;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnreadMessagesTest {

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void pushedMessagesAddToTheFetchedCountOfTheirConversation() {
        // Work scheduled on the IO or main scheduler runs inline on the test thread, so the fetch
        // has stored its counts before the pushes below.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        FetchUnreadMessagesResponse response = new FetchUnreadMessagesResponse(3,
                Arrays.asList(new ConversationCounter(5, 2), new ConversationCounter(7, 1)));
        // Every method of the proxy, whatever its arguments, returns a one-item Observable of the
        // same response.
        ChatEndpoint endpoint = (ChatEndpoint) Proxy.newProxyInstance(ChatEndpoint.class.getClassLoader(),
                new Class<?>[]{ChatEndpoint.class}, (proxy, method, args) -> Observable.just(response));
        // Observable::just wraps any value it is given, unchanged, in a one-item Observable.
        ConversationRepositoryImpl repository = new ConversationRepositoryImpl(endpoint,
                RuntimeEnvironment.getApplication().getSharedPreferences("chat", Context.MODE_PRIVATE),
                Observable::just);

        repository.fetchUnreadMessages().blockingFirst();
        // Two messages with distinct ids (1 and 2) for conversation 7 are each counted, so that
        // conversation goes from 1 to 1 + 2 = 3.
        repository.registerUnreadMessageFromNotification(new Message(1, "hi", "text", 7, 2, null, null, null, null));
        repository.registerUnreadMessageFromNotification(new Message(2, "hi", "text", 7, 2, null, null, null, null));

        UnreadMessages stored = repository.getUnreadMessages();
        assertEquals(Integer.valueOf(2), stored.getNumbersMap().get(5));
        assertEquals(Integer.valueOf(3), stored.getNumbersMap().get(7));
        // The total of 3 from the fetch plus the two pushed messages gives 5.
        assertEquals(5, stored.getTotal());
    }
}
