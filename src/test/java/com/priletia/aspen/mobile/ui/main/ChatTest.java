/*
 * Drives the chat screens of the app end to end under Robolectric, with a shared test server
 * behind it. Each test starts at the splash screen, signs a user in to the main activity, clicks
 * views, and reads the rows of RecyclerViews. It asserts both on the server's in-memory records
 * and on the ChatSessionViewModel of the fragment on screen. A second party acts through socket.io
 * subscriptions and OkHttp calls to the server's chat host, so its messages, reads and blocks
 * reach the app while it runs. Results arrive from background threads, so every check waits in
 * awaitUi, which advances the looper clock and real time together.
 */
package com.priletia.aspen.mobile.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.ui.AppTest;
import com.priletia.aspen.mobile.ui.main.chat.session.ChatSessionFragment;
import com.priletia.aspen.mobile.ui.main.chat.session.PDFFragment;
import com.priletia.aspen.mobile.ui.main.chat.session.PhotoFullScreenFragment;
import com.priletia.aspen.mobile.ui.splash.SplashActivity;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;

import rs.garvetor.chat.model.Message;
import rs.garvetor.chat.model.MessageStatus;
import rs.garvetor.chat.ui.chat.ChatSessionInitState;
import rs.garvetor.chat.ui.chat.ChatSessionViewModel;
import rs.garvetor.chat.ui.chat.VoiceRecordingState;

/** Chat against the REST stand-in and the chat backend; a second socket client plays the other member.
 *  The tests share the stand-ins' data and run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatTest extends AppTest {
    /**
     * Set by start and read by every view helper; it is null until a test has called start.
     */
    private MainActivity main;

    /** Robolectric starts no content provider of the manifest; Picasso's gives Picasso.get() its context. */
    @org.junit.Before
    public void startPicasso() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    @Test
    public void a_managerBrowsesSearchesAndStartsANewChat() throws Exception {
        start("chatmanager@birch.test");
        main.findViewById(R.id.tab_bar_conversations).performClick();
        // The list fills after a network load, so the test waits for both counters to show before
        // reading names or counts.
        awaitUi(() -> texts(R.id.rv_conversations, R.id.tv_unread_counter).size() == 2);
        assertEquals(List.of("Omar Olsen", "Nora Newton"), texts(R.id.rv_conversations, R.id.tv_conversation_name));
        assertEquals(List.of("1", "1"), texts(R.id.rv_conversations, R.id.tv_unread_counter));

        // The editable field sits inside the search view, so it is found through the search view
        // first.
        type((EditText) main.findViewById(R.id.sv_search_text).findViewById(R.id.et_search), "nora");
        // Filtering is not applied at once; awaitUi advances the clock until only the matching row
        // is left.
        awaitUi(() -> texts(R.id.rv_conversations, R.id.tv_conversation_name).equals(List.of("Nora Newton")));
        assertEquals(List.of("Nora Newton"), texts(R.id.rv_conversations, R.id.tv_conversation_name));

        // New chat: the tenants the stand-in offers, searched by name; the chosen one, a tenant of another property,
        // gets a conversation there that opens and that the manager reads.
        main.findViewById(R.id.fab_create_new_conversation).performClick();
        // Right after the click the chooser may exist without a view, and requireView would throw,
        // so the wait checks both.
        awaitUi(() -> dialog() != null && dialog().getView() != null);
        // The chooser shows as a dialog with its own window, so its rows are read from its own
        // view rather than the activity's.
        View choose = dialog().requireView();
        type((EditText) choose.findViewById(R.id.sv_choose).findViewById(R.id.et_search), "theo");
        awaitUi(() -> texts(choose, R.id.rv_choose, R.id.choose_item_text).equals(List.of("Theo Thorne")));
        assertEquals(List.of("Theo Thorne"), texts(choose, R.id.rv_choose, R.id.choose_item_text));
        ((RecyclerView) choose.findViewById(R.id.rv_choose)).getChildAt(0).performClick();
        choose.findViewById(R.id.btn_done).performClick();
        // Waiting for the message list as well ensures the chat fragment's view is inflated, not
        // only that navigation moved.
        awaitUi(() -> current() instanceof ChatSessionFragment && main.findViewById(R.id.rv_messages) != null);
        // The new conversation is expected at index 2 of the server's list, appended after the two
        // conversations shown above.
        Map<String, Object> created = server.list("chat_conversations").get(2);
        assertEquals(1704, ((Number) created.get("tenant_id")).intValue());
        assertEquals(2, ((Number) created.get("property_id")).intValue());
        // This ties the opened session to the record the server has just created.
        assertEquals(created.get("id"), chat().conversation.getId());
        // The init state is set asynchronously after the session opens, so the test waits for
        // Success before asserting it.
        awaitUi(() -> chat().getChatSessionInitState().getValue() instanceof ChatSessionInitState.Success);
        assertTrue(chat().getChatSessionInitState().getValue() instanceof ChatSessionInitState.Success);
    }

    @Test
    public void b_unreadCountsOnlyTheOthersMessagesAfterTheLastSeen() throws Exception {
        // Both messages are posted before the app starts, so the conversation list computes its
        // counts from them on load.
        rest("POST", "messages", server.tokenFor("omar@birch.test"), "{\"conversation_id\": 2, \"message\": \"Also, is the gym open?\"}");
        rest("POST", "messages", server.tokenFor("chatmanager@birch.test"), "{\"conversation_id\": 1, \"message\": \"Any news?\"}");
        start("chatmanager@birch.test");
        main.findViewById(R.id.tab_bar_conversations).performClick();
        // counter returns null while the list is absent, and "2".equals(null) is false, so the
        // wait simply keeps looping.
        awaitUi(() -> "2".equals(counter("Omar Olsen")));
        // Omar's two; Nora's one, the manager's own later message not counted; none in Theo's new one.
        assertEquals(List.of("2", "1", ""), List.of(counter("Omar Olsen"), counter("Nora Newton"), counter("Theo Thorne")));

        // Opening a conversation reads its newest message, which clears its count.
        rowNamed("Omar Olsen").performClick();
        // The server's unread summary is polled until the opened conversation's count is gone and
        // only the other one's remains.
        awaitUi(() -> rest("GET", "conversations/unread", server.tokenFor("chatmanager@birch.test"), null).contains("\"total\":1"));
        JSONObject unread = new JSONObject(rest("GET", "conversations/unread", server.tokenFor("chatmanager@birch.test"), null));
        assertEquals(1, unread.getInt("total"));
        assertEquals(1, unread.getJSONArray("conversations").length());
        // The one conversation still unread is conversation 1; conversation 2 was just opened.
        assertEquals(1, unread.getJSONArray("conversations").getJSONObject(0).getInt("conversation_id"));
    }

    @Test
    public void c_managerAndTenantChatLiveWithReceiptsAndBlocking() throws Exception {
        String nora = server.tokenFor("nora@birch.test");
        // socket.io callbacks add to these lists from its own thread while the test thread reads
        // them, hence the copy-on-write lists.
        List<JSONObject> toNora = new CopyOnWriteArrayList<>(), reads = new CopyOnWriteArrayList<>();
        // Subscribes to a per-user message channel and to conversation 1's read channel, so sends
        // fill toNora and receipts fill reads.
        Socket socket = member(nora, toNora, reads, "private-message-to-user.1702", "private-conversation-message-read.1");
        // The finally block disconnects the socket, so no later test inherits a live subscriber.
        try {
            start("chatmanager@birch.test");
            main.findViewById(R.id.tab_bar_conversations).performClick();
            awaitUi(() -> texts(R.id.rv_conversations, R.id.tv_conversation_name).contains("Nora Newton"));
            rowNamed("Nora Newton").performClick();
            awaitUi(() -> texts(R.id.rv_messages, R.id.tv_message).contains("It works again, thank you!"));
            // Opening it reads Nora's newest message: she gets the receipt.
            awaitUi(() -> !reads.isEmpty());
            // The receipt names message 3, the newest of that conversation in the server data.
            assertEquals(3, reads.get(0).getJSONObject("message").getInt("id"));

            // Typing hides the gallery and file buttons.
            type(main.findViewById(R.id.et_message), "We will come at noon.");
            // The gallery button is awaited, and the file button is then asserted directly after
            // the same layout pass.
            awaitUi(() -> main.findViewById(R.id.btn_gallery).getVisibility() == View.GONE);
            assertEquals(View.GONE, main.findViewById(R.id.btn_attach_file).getVisibility());
            main.findViewById(R.id.btn_action).performClick();
            // The member's socket proves the send reached the backend, independent of the list
            // shown in the app.
            awaitUi(() -> !toNora.isEmpty());
            assertEquals("We will come at noon.", toNora.get(0).getJSONObject("message").getString("body"));
            // The server-assigned id is kept both to mark the message read and to find it in the
            // view model.
            int sent = toNora.get(0).getJSONObject("message").getInt("id");
            assertTrue(texts(R.id.rv_messages, R.id.tv_outgoing_text_message).contains("We will come at noon."));

            // Nora answers: her message shows at once; she reads the manager's: it shows as seen.
            rest("POST", "messages", nora, "{\"conversation_id\": 1, \"message\": \"See you then\"}");
            awaitUi(() -> texts(R.id.rv_messages, R.id.tv_message).contains("See you then"));
            rest("POST", "messages/read", nora, "{\"message_id\": " + sent + "}");
            // The read receipt arrives over the socket, so the status changes only after the
            // looper has processed it.
            awaitUi(() -> find(sent).getStatus() == MessageStatus.SEEN);
            assertEquals(MessageStatus.SEEN, find(sent).getStatus());

            // Nora blocks the conversation: the input is blocked and a message fails; unblocked, a tap resends it.
            rest("PATCH", "conversations/1/block", nora, "{\"block\": 1}");
            awaitUi(() -> chat().getBlockedInput().get());
            type(main.findViewById(R.id.et_message), "Are you there?");
            main.findViewById(R.id.btn_action).performClick();
            // Index 0 holds the newest message, the one just typed, which fails while the
            // conversation is blocked.
            awaitUi(() -> chat().getMessages().get(0).getStatus() == MessageStatus.FAILED);
            assertEquals(MessageStatus.FAILED, chat().getMessages().get(0).getStatus());
            rest("PATCH", "conversations/1/block", nora, "{\"block\": 0}");
            awaitUi(() -> !chat().getBlockedInput().get());
            ((RecyclerView) main.findViewById(R.id.rv_messages)).findViewHolderForAdapterPosition(0)
                    .itemView.findViewById(R.id.tv_outgoing_text_message).performClick();
            awaitUi(() -> toNora.size() == 2);
            assertEquals("Are you there?", toNora.get(1).getJSONObject("message").getString("body"));
        } finally {
            socket.disconnect();
        }
    }

    @Test
    public void c_tenantSeesTheAwayMessageOutsideThePropertysHoursOnly() throws Exception {
        // Aspen Court keeps no working hours today: Theo's chat there shows the away message.
        start("theo@birch.test");
        // A tenant's chat tab opens their single conversation directly, with no conversation list
        // in between.
        main.findViewById(R.id.tab_bar_chat).performClick();
        awaitUi(() -> current() instanceof ChatSessionFragment && chat().getChatSessionInitState().getValue() instanceof ChatSessionInitState.Success);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_away_message).getVisibility());

        // Open all day today: the chat opened again shows none.
        Map<String, Object> court = server.list("properties").stream().filter(p -> ((Number) p.get("id")).intValue() == 2).findFirst().get();
        // put returns the previous hours, which are kept for restoring; the key is today's day
        // name in lower case, and 00:00 to 24:00 spans the whole day.
        Object hours = court.put("working_hours", Map.of(LocalDate.now().getDayOfWeek().name().toLowerCase(), List.of("00:00", "24:00")));
        // The chat is left and then reopened, because the away message is decided when the chat
        // opens.
        main.findViewById(R.id.tab_bar_home).performClick();
        awaitUi(() -> !(current() instanceof ChatSessionFragment));
        main.findViewById(R.id.tab_bar_chat).performClick();
        awaitUi(() -> current() instanceof ChatSessionFragment && chat().getChatSessionInitState().getValue() instanceof ChatSessionInitState.Success);
        assertTrue(main.findViewById(R.id.tv_away_message).getVisibility() != View.VISIBLE);
        // Puts back the previous hours, so the tests that follow see the original schedule.
        court.put("working_hours", hours);
    }

    @Test
    public void d_tenantSendsAPhotoAndAFileAndOpensThem() throws Exception {
        // With the permissions granted up front, the pickers launch without any permission prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start("omar@birch.test");
        main.findViewById(R.id.tab_bar_chat).performClick();
        awaitUi(() -> texts(R.id.rv_messages, R.id.tv_outgoing_text_message).contains("Can I book the rooftop on Friday?"));
        // The tenant's conversation is conversation 2, the same one the first tests counted.
        assertEquals(2, chat().conversation.getId());

        // A photo from the gallery (EasyImage answers through onActivityResult).
        main.findViewById(R.id.btn_gallery).performClick();
        // The gallery click starts an activity for result, and the test waits until that request
        // is recorded.
        awaitUi(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        File photo = new File(app.getCacheDir(), "door.jpg");
        // A real 64 by 48 JPEG is written with ImageIO, so the app has an actual image file to
        // read and upload.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The result, carrying the photo's file URI, goes back to the pending request, which the
        // picker library reads in onActivityResult.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // An upload is complete once the newest stored message holds a file id.
        awaitUi(() -> lastStored().get("file_id") != null);
        Map<String, Object> image = file(lastStored());
        assertTrue(String.valueOf(image.get("mime")).startsWith("image/"));

        // A file (ACTION_GET_CONTENT): stored as it was sent, and opened as a PDF from the REST host.
        byte[] pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n".getBytes();
        File report = new File(app.getCacheDir(), "report.pdf");
        Files.write(report.toPath(), pdf);
        main.findViewById(R.id.btn_attach_file).performClick();
        // Taking the next started request also consumes it, so it is not seen again later.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        // The picker arrives as a chooser intent that wraps an ACTION_GET_CONTENT intent in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        // The newest message must reference a file other than the photo's, so the photo message is
        // not mistaken for the file.
        awaitUi(() -> lastStored().get("file_id") != null && !lastStored().get("file_id").equals(image.get("id")));
        Map<String, Object> stored = file(lastStored());
        // The stored bytes equal the bytes that were sent, byte for byte.
        assertTrue(java.util.Arrays.equals(pdf, (byte[]) stored.get("bytes")));

        // Download: a DownloadManager request for the file on the REST host.
        awaitUi(() -> texts(R.id.rv_messages, R.id.tv_file_name).size() == 1);
        // Clicks the download button of the first row that has one.
        inRow(R.id.rv_messages, R.id.btn_download).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        awaitUi(() -> downloads.getRequestCount() == 1);
        assertEquals(1, downloads.getRequestCount());
        // The expected URI is the server URL plus files/ and the stored file's id; request 1 is
        // read only when request 0 is null.
        assertEquals(server.url() + "files/" + stored.get("id"),
                shadowOf(downloads.getRequest(0) != null ? downloads.getRequest(0) : downloads.getRequest(1)).getUri().toString());

        // The PDF opens: fetched from the REST host into the viewer's file.
        inRow(R.id.rv_messages, R.id.ll_outgoing_file_message).performClick();
        // The file is written in the background, so the wait holds until adobe.pdf in the cache
        // reaches the PDF's length.
        awaitUi(() -> current() instanceof PDFFragment && new File(app.getCacheDir(), "adobe.pdf").length() == pdf.length);
        assertTrue(java.util.Arrays.equals(pdf, Files.readAllBytes(new File(app.getCacheDir(), "adobe.pdf").toPath())));

        // The photo opens full screen.
        main.onBackPressed();
        // After going back, the chat fragment's view is recreated, and its rows must bind again
        // before one can be clicked.
        awaitUi(() -> current() instanceof ChatSessionFragment && main.findViewById(R.id.rv_messages) != null);
        awaitUi(() -> inRow(R.id.rv_messages, R.id.ll_outgoing_image_message) != null);
        inRow(R.id.rv_messages, R.id.ll_outgoing_image_message).performClick();
        awaitUi(() -> current() instanceof PhotoFullScreenFragment);
        assertTrue(current() instanceof PhotoFullScreenFragment);
    }

    @Test
    public void e_anEmptyMessageIsNotSentAndHoldingTheButtonRecordsAVoiceNote() throws Exception {
        start("theo@birch.test");
        main.findViewById(R.id.tab_bar_chat).performClick();
        // Waiting for network idle and the empty-state flag ensures the tenant's conversation has
        // loaded with no messages in it.
        awaitUi(() -> current() instanceof ChatSessionFragment && chat().getNetworkIdle().get() && chat().getShowNoMessages().get());
        // The number of stored messages is taken first, so that any send would show as a change in
        // it.
        int before = server.list("chat_messages").size();
        EditText input = main.findViewById(R.id.et_message);
        type(input, "Hi");
        // Typing and then clearing leaves the field empty after a change, which is the state in
        // which the button is pressed.
        type(input, "");
        main.findViewById(R.id.btn_action).performClick();
        // Twenty looper steps of 50 ms, a real sleep, and a final idle give any background send
        // time to reach the server before the count is checked.
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.list("chat_messages").size());
        assertTrue(chat().getMessages().isEmpty());

        // Holding the button of the empty input records a voice note. Robolectric's recorder writes no file,
        // so sending it fails and the note shows as failed.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        View action = main.findViewById(R.id.btn_action);
        // The arguments are down time, event time, action, x, y and meta state; the press starts
        // at time 0.
        action.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Recording is already in progress once the down event has been dispatched, with no looper
        // run needed.
        assertEquals(VoiceRecordingState.IN_PROGRESS, chat().getVoiceRecordingState().get());
        // Releasing at 10 ms ends the recording and hands the note to the send path.
        action.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        awaitUi(() -> !chat().getMessages().isEmpty() && chat().getMessages().get(0).getStatus() == MessageStatus.FAILED);
        assertEquals("audio/aac", chat().getMessages().get(0).getFile().getMime());
        assertEquals(MessageStatus.FAILED, chat().getMessages().get(0).getStatus());
        // The failed voice note left no record on the server.
        assertEquals(before, server.list("chat_messages").size());
    }

    // ---- helpers ----

    /** From the start: the splash loads the configuration (chat on), then the user signs in to Main. */
    private void start(String email) throws Exception {
        // setup takes the splash activity through create, start and resume.
        Robolectric.buildActivity(SplashActivity.class).setup();
        awaitStarted();
        // signInToMain hands back the main activity, which every view helper then reads through
        // main.
        main = signInToMain(email, "chat123");
    }

    /** Runs the main looper with its clock (layout passes, debounces) until done holds. */
    private static void awaitUi(BooleanSupplier done) throws InterruptedException {
        // At most 600 rounds of 50 ms of looper clock plus 50 ms of sleep, about 30 s; on a
        // timeout it returns quietly, and the caller's assert then fails.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            // idleFor runs the looper tasks due within 50 ms of its paused clock, while the sleep
            // lets network and socket threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // One more step after the condition holds lets the views catch up with the last change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void type(EditText field, String text) {
        field.setText(text);
        // setText fires the text watchers, and idle then runs the work they posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> texts(int list, int text) {
        return texts(main.getWindow().getDecorView(), list, text);
    }

    /** The texts of the shown rows of a list, top to bottom. */
    private static List<String> texts(View root, int list, int text) {
        List<String> texts = new ArrayList<>();
        View view = root.findViewById(list);
        // An empty list is returned when the list is missing or hidden, so conditions on a screen
        // that is not shown stay false.
        if (!(view instanceof ViewGroup) || !view.isShown()) return texts;
        ViewGroup rows = (ViewGroup) view;
        // Only attached children are read, which means rows laid out on screen, not every item in
        // the adapter.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(text);
            if (row != null && row.getVisibility() == View.VISIBLE) texts.add(row.getText().toString());
        }
        return texts;
    }

    private Fragment current() {
        // The nav host's primary navigation fragment is the destination now on screen.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The view of that id in the first shown row of the list that has one. */
    private View inRow(int list, int id) {
        ViewGroup rows = main.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View view = rows.getChildAt(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }

    private View rowNamed(String name) {
        ViewGroup rows = main.findViewById(R.id.rv_conversations);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_conversation_name)).getText().toString())) return rows.getChildAt(i);
        return null;
    }

    /** The counter shown on the conversation row of that name ("" when hidden). */
    private String counter(String name) {
        ViewGroup rows = main.findViewById(R.id.rv_conversations);
        // The null check on rows makes this return null when the list is absent, so it is safe to
        // call inside awaitUi.
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView counter = row.findViewById(R.id.tv_unread_counter);
            if (name.equals(((TextView) row.findViewById(R.id.tv_conversation_name)).getText().toString()))
                return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "";
        }
        return null;
    }

    /** The chooser that "new chat" shows as a dialog. */
    private Fragment dialog() {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("ChooseFragment");
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The chooser is looked up in the activity's fragment manager first, then in the nav
        // host's child manager.
        return dialog != null ? dialog : host.getChildFragmentManager().findFragmentByTag("ChooseFragment");
    }

    private ChatSessionViewModel chat() {
        // Scoped to the fragment on screen, ViewModelProvider returns the view model stored for
        // that fragment, creating one if none exists.
        return new ViewModelProvider(current()).get(ChatSessionViewModel.class);
    }

    private Message find(int id) {
        // A linear search by id that returns null when the message is absent.
        for (Message message : chat().getMessages()) if (message.getId() == id) return message;
        return null;
    }

    private static Map<String, Object> lastStored() {
        List<Map<String, Object>> messages = server.list("chat_messages");
        // The last record is the newest stored message; this throws when the server holds no
        // messages.
        return messages.get(messages.size() - 1);
    }

    private static Map<String, Object> file(Map<String, Object> message) {
        // Matches the message's file id against the stored files, returning null when none
        // matches.
        for (Map<String, Object> file : server.list("chat_files")) if (file.get("id").equals(message.get("file_id"))) return file;
        return null;
    }

    /** The other member: a socket.io client on the chat backend's host, joined to the channels with its token. */
    private static Socket member(String token, List<JSONObject> sent, List<JSONObject> read, String... channels) throws Exception {
        Socket socket = IO.socket(server.echo().url());
        // Each handler takes the event's second argument as the JSON payload.
        socket.on("message.sent", args -> sent.add((JSONObject) args[1]));
        socket.on("message.read", args -> read.add((JSONObject) args[1]));
        socket.connect();
        // Waits up to about 30 s for the connection before subscribing.
        for (int i = 0; i < 600 && !socket.connected(); i++) Thread.sleep(50);
        for (String channel : channels) {
            // Each subscribe carries the member's bearer token in auth headers, which the backend
            // checks before joining the channel.
            socket.emit("subscribe", new JSONObject().put("channel", channel)
                    .put("auth", new JSONObject().put("headers", new JSONObject().put("Authorization", "Bearer " + token))));
        }
        // Waits until the server counts a listener on every channel, so no event is lost before
        // the test acts.
        for (String channel : channels) for (int i = 0; i < 600 && server.echo().listeners(channel) == 0; i++) Thread.sleep(50);
        return socket;
    }

    /** A call of the other member to the chat backend. */
    private static String rest(String method, String path, String token, String json) {
        // GET calls pass no JSON and get a null body, because OkHttp rejects a body on GET.
        RequestBody body = json == null ? null : RequestBody.create(json, MediaType.get("application/json"));
        Request request = new Request.Builder().url(server.echo().url() + "/api/" + path)
                .header("authorization", "Bearer " + token).method(method, body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            // Wrapping IOException in AssertionError lets rest be called inside BooleanSupplier
            // lambdas, which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }
}
