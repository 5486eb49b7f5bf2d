/*
 * Drives ChatSessionViewModel through sending a text message, a send that fails and a resend of
 * the failed one, and checks each message's status and position. The repository is a dynamic
 * proxy: each sendMessage call creates a new PublishSubject and queues it in sends, so the test
 * decides when and how each send completes. Other methods return Observable.never() when their
 * return type is Observable, and null otherwise. The helper type fills the message field, puts the
 * action button in MESSAGE mode and presses it, as the screen would.
 */
package rs.garvetor.chat.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import rs.garvetor.chat.model.Conversation;
import rs.garvetor.chat.model.Message;
import rs.garvetor.chat.model.MessageStatus;
import rs.garvetor.chat.repository.ConversationRepository;
import rs.garvetor.chat.repository.NetworkSessionRepositoryImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatSessionViewModelTest {

    /**
     * Holds the sends in the order they were made; poll takes the oldest one that has not been
     * answered.
     */
    private final Deque<PublishSubject<Message>> sends = new ArrayDeque<>();

    @Test
    public void aTextMessageIsPendingThenSentOrFailedAndAFailedOneIsResentInPlace() {
        ConversationRepository repository = (ConversationRepository) Proxy.newProxyInstance(
                ConversationRepository.class.getClassLoader(), new Class<?>[]{ConversationRepository.class},
                (proxy, method, args) -> {
                    // Streams other than sendMessage never emit, so only the sends below change
                    // the message list.
                    if (!method.getName().equals("sendMessage")) return method.getReturnType() == Observable.class ? Observable.never() : null;
                    PublishSubject<Message> send = PublishSubject.create();
                    sends.add(send);
                    return send;
                });
        ChatSessionViewModel viewModel = new ChatSessionViewModel(repository, new NetworkSessionRepositoryImpl(
                RuntimeEnvironment.getApplication().getSharedPreferences("chat", Context.MODE_PRIVATE)));
        viewModel.setConversation(new Conversation(7, "c", "", null, null, null, null, null, null, null, null, null, 0));
        viewModel.setCurrentUserId(2);

        type(viewModel, "hello");
        // The new message sits at index 0, so the list holds the newest message first.
        assertEquals(MessageStatus.PENDING, viewModel.getMessages().get(0).getStatus());
        Message sent = new Message(31, "hello", "text", 7, 2, null, null, "2030-06-01 10:00:00", null);
        // When the send emits the server's message, the view model puts that very instance in
        // place of its pending entry and marks it SENT.
        sends.poll().onNext(sent);
        assertSame(sent, viewModel.getMessages().get(0));
        assertEquals(MessageStatus.SENT, sent.getStatus());

        type(viewModel, "again");
        sends.poll().onError(new RuntimeException());
        assertEquals(MessageStatus.FAILED, viewModel.getMessages().get(0).getStatus());

        // Clicking the failed message at index 0 resends it in place: the list stays at two
        // entries, the entry goes back to PENDING, and a new subject is queued for the resend.
        viewModel.onMessageClick(0, null);
        assertEquals(2, viewModel.getMessages().size());
        assertEquals(MessageStatus.PENDING, viewModel.getMessages().get(0).getStatus());
        sends.poll().onNext(new Message(32, "again", "text", 7, 2, null, null, "2030-06-01 10:01:00", null));
        assertEquals(32, viewModel.getMessages().get(0).getId());
        assertEquals(MessageStatus.SENT, viewModel.getMessages().get(0).getStatus());
        // The first sent message keeps its place at index 1, untouched by the resend.
        assertSame(sent, viewModel.getMessages().get(1));
    }

    private void type(ChatSessionViewModel viewModel, String text) {
        viewModel.getMessage().set(text);
        viewModel.getActionButtonMode().set(ActionButtonMode.MESSAGE);
        viewModel.onActionButtonClick();
    }
}
