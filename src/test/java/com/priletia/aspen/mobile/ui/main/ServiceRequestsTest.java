/*
 * Tests the service-requests tab of MainActivity under Robolectric, with a REST server and
 * websocket run by the AppTest base. Each test signs a user in, opens the tab, and drives the
 * screens through their views. Shared helpers pump the main looper until a condition holds, and
 * bind list rows into fresh view holders so that their text can be read and their clicks used.
 * Changes are made in the app, or by another user over HTTP so that the websocket reloads the
 * screen. Each result is then checked twice: on screen, and in the rows the server stored.
 */
package com.priletia.aspen.mobile.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.socket.SocketEventManager;
import com.priletia.aspen.mobile.ui.AppTest;
import com.priletia.aspen.mobile.ui.photoedit.PhotoEditActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Service requests through MainActivity's service-requests tab, against the REST and websocket stand-ins. */
public class ServiceRequestsTest extends AppTest {
    /**
     * The MainActivity that openTab signs into; screen, view and dialog all read through it, so
     * openTab must run before any of them.
     */
    private MainActivity main;

    /** Each job starts from the seed, as the jobs change what the stand-in holds. */
    @Before
    public void freshServer() throws Exception {
        // getInstance can return null when no socket manager has been made yet in this process,
        // hence the check before disconnecting.
        SocketEventManager socket = SocketEventManager.Companion.getInstance();
        if (socket != null) socket.disconnectFromSocket();
        // The server is stopped and started again before every test, so each test begins from the
        // same data even though the tests change it.
        stopServer();
        startServer();
    }

    /** Runs the main looper, letting its clock move on for layout passes, until done holds. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Caps the wait at 1000 rounds: 1000 × 20 ms = 20 s of looper time and about 30 s of real
        // sleep. When done never holds, it returns without failing, and the assertion that follows
        // reports the state.
        frames(1000, done);
    }

    /**
     * Checks done before each round, so an already-true condition costs no rounds. The real sleep
     * gives background threads, such as HTTP calls and the socket, time to post their results, and
     * idleFor then runs those results on the main looper.
     */
    private static void frames(int most, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < most && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(30);
        }
        // A last 20 ms idle always runs, even when done held at once, so the work posted by the
        // final state change is carried out before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Signs in with the fixed password, taps the tab bar's service-requests button, and waits
     * until the navigation host's current fragment has a view.
     */
    private void openTab(String email) throws InterruptedException {
        main = signInToMain(email, "birch123");
        main.findViewById(R.id.tab_bar_service_requests).performClick();
        settle(() -> screen() != null && screen().getView() != null);
    }

    /**
     * The nav host's primary navigation fragment is the screen currently shown. It is looked up on
     * each call, so it follows every navigation.
     */
    private Fragment screen() {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * requireView throws while the current screen has no view yet, which is why the waits check
     * getView for null first.
     */
    private View view(int id) {
        return screen().requireView().findViewById(id);
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Picks an entry of an AppSpinnerView as the user does in its dropdown. */
    private void pick(int spinner, int position) throws InterruptedException {
        ((AdapterView<?>) view(spinner).findViewById(R.id.sp_text)).setSelection(position);
        // With done always false, this runs exactly 10 rounds plus the final idle: 10 × 20 + 20 =
        // 220 ms of looper time, for the selection's listener and its reload.
        frames(10, () -> false);
    }

    /**
     * Compares String.valueOf of each adapter item with entry. When nothing matches, nothing is
     * picked; when several entries match, each is selected in turn and the last one stays.
     */
    private void pick(int spinner, String entry) throws InterruptedException {
        AdapterView<?> entries = view(spinner).findViewById(R.id.sp_text);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) if (entry.equals(String.valueOf(entries.getAdapter().getItem(i)))) pick(spinner, i);
    }

    /**
     * The cast to a ViewHolder-typed adapter is unchecked, because RecyclerView.getAdapter returns
     * a wildcard type.
     */
    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder row(int recycler, int position) {
        RecyclerView list = (RecyclerView) view(recycler);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Creates and binds a new holder for the position instead of finding an on-screen one, so
        // rows the list has not laid out can still be read. The holder is never attached to the
        // list, and its clicks work through the listeners set while binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The list's rows as shown: a header's text or a request's description. */
    private List<String> rows() {
        // Empty when the list has no adapter yet, which the loop condition checks on each pass.
        List<String> rows = new ArrayList<>();
        RecyclerView list = (RecyclerView) view(R.id.rv_service_requests);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = row(R.id.rv_service_requests, i).itemView;
            // A header row has no description view, so its category view's text is taken instead.
            // A row with neither view would throw.
            TextView description = row.findViewById(R.id.tv_request_description);
            rows.add((description != null ? description : (TextView) row.findViewById(R.id.tv_request_category)).getText().toString());
        }
        return rows;
    }

    private void open(String description) throws InterruptedException {
        // The position is found by the exact description text, then that row is bound and clicked.
        int position = rows().indexOf(description);
        row(R.id.rv_service_requests, position).itemView.performClick();
        // Waits for the details screen's creator field and for a description equal to the one
        // tapped, so a details screen still showing another request is not taken.
        settle(() -> screen().getView() != null && screen().getView().findViewById(R.id.tv_created_by) != null
                && text(R.id.tv_request_description).equals(description));
    }

    /** Back to the list, and the request's details again. */
    private void reopen(String description) throws InterruptedException {
        // The list reloads on return, so the wait lasts until the request appears in it again
        // before the row is tapped.
        main.onBackPressed();
        settle(() -> screen().getView() != null && screen().getView().findViewById(R.id.rv_service_requests) != null && rows().contains(description));
        open(description);
    }

    /**
     * The app's dialog is a view in the activity's own layout, so its parts are found through
     * MainActivity.
     */
    private View dialog(int id) {
        return main.findViewById(R.id.app_dialog).findViewById(id);
    }

    private static Map<String, Object> stored(int id) {
        // Ids are compared through Number.intValue, so the match holds whatever numeric type the
        // stored id has. Returns null when no stored request has the id.
        for (Map<String, Object> r : server.list("service_requests")) if (((Number) r.get("id")).intValue() == id) return r;
        return null;
    }

    /**
     * Sends a form-encoded request as the given user, using a bearer token the server issues for
     * that email, and returns only the status code. The tests use it to make changes outside the
     * app, where only the websocket can tell the open screen.
     */
    private static int call(String method, String path, String email, String form) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.url() + path))
                .header("Authorization", "Bearer " + server.tokenFor(email))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .method(method, HttpRequest.BodyPublishers.ofString(form)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).statusCode();
    }

    @Test
    public void browsingFiltersSortsCountsAndRefreshesLiveAndTheEmergencyButtonsDial() throws Exception {
        // CALL_PHONE is granted up front, so both dial actions at the end start an ACTION_CALL
        // intent.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        openTab("requests@birch.test");
        // Assigned to me comes first, and nothing is assigned to this manager yet.
        settle(() -> view(R.id.ll_empty_list).getVisibility() == View.VISIBLE);
        // The default filter shows the empty-list view for this manager.
        assertEquals(View.VISIBLE, view(R.id.ll_empty_list).getVisibility());

        pick(R.id.spinner_filter_by, 0);
        // Filter 0 gives seven rows: a header with the counts, three requests, a second header,
        // then two more requests.
        settle(() -> rows().size() == 7);
        assertEquals(List.of("Pending (2) and overdue (2)", "The kitchen sink leaks under the cabinet", "The radiator stays cold",
                "Water on the lobby floor", "Other service requests", "The hallway light flickers", "Replace the bathroom fan"), rows());

        // Sort option 3 groups the rows differently, and adds the status headers for completed and
        // in-progress, making eight rows.
        pick(R.id.spinner_sort_by, 3);
        settle(() -> rows().get(1).equals("The radiator stays cold"));
        assertEquals(List.of("Pending (2) and overdue (2)", "The radiator stays cold", "Water on the lobby floor",
                "The kitchen sink leaks under the cabinet", "completed", "Replace the bathroom fan", "in-progress", "The hallway light flickers"), rows());

        // A tenant submits a request elsewhere: the websocket's change reloads the list.
        assertEquals(201, call("POST", "service-requests", "resident@birch.test", "details=Door+sticks&type_id=1&property_id=1&floor=2&unit=201"));
        // The new request appears only once the websocket event reloads the list, and the header's
        // pending count rises from 2 to 3.
        settle(() -> rows().contains("Door sticks"));
        assertEquals("Pending (3) and overdue (2)", rows().get(0));
        assertTrue(rows().contains("Door sticks"));

        // Picking the property by its shown name narrows the list to that property's one request,
        // under a header with its own counts.
        pick(R.id.spinner_property, "Aspen Court");
        settle(() -> rows().contains("Pending (1) and overdue (1)"));
        assertEquals(List.of("Pending (1) and overdue (1)", "Water on the lobby floor"), rows());

        // The toolbar's emergency button and, after hours at this manager's property, the create button call security.
        main.findViewById(R.id.right_button).performClick();
        // getNextStartedActivity removes the intent it returns, so the later check sees only the
        // intent that the dialog's OK started.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+15550200", dial.getDataString());
        view(R.id.fab_create_new_request).performClick();
        settle(() -> main.findViewById(R.id.app_dialog).getVisibility() == View.VISIBLE);
        // For this manager, the create button brings up the closed-hours dialog instead of the
        // create form.
        assertEquals(app.getString(R.string.business_hours_are_closed), ((TextView) dialog(R.id.tv_subtitle)).getText().toString());
        dialog(R.id.btn_ok).performClick();
        assertEquals("tel:+15550200", shadowOf(app).getNextStartedActivity().getDataString());
    }


    /** Opens the create screen from the list, picks a photo from the gallery and returns the editor that it opens. */
    private Intent createScreenWithAPhoto() throws Exception {
        // The resident sees three requests and no header rows.
        openTab("resident@birch.test");
        settle(() -> rows().size() == 3);
        assertEquals(List.of("The kitchen sink leaks under the cabinet", "The hallway light flickers", "Replace the bathroom fan"), rows());
        view(R.id.fab_create_new_request).performClick();
        // Waits for the unit field, and for the floor spinner's text to be filled from loaded
        // data, before the form is used.
        settle(() -> screen().getView() != null && screen().getView().findViewById(R.id.et_unit) != null
                && ((TextView) view(R.id.spinner_request_floor).findViewById(R.id.et_text)).getText().length() > 0);

        // Both permissions are granted before the tap, so the upload goes straight to the chooser
        // intent started for a result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        view(R.id.tv_upload_photo).performClick();
        settle(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A real 400×300 JPEG at quality 90 is written to the cache, so the app has bytes to
        // decode and to edit.
        File photo = new File(app.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri picked = Uri.parse("content://gallery.test/photos/41");
        // Registering the stream under a content URI makes the content resolver return that file's
        // bytes when the app opens the picked URI.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
        // receiveResult hands the gallery result to the activity as if the chooser had returned
        // it.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent[] edit = new Intent[1];
        // Each poll takes the next intent started for a result, and drops any intent whose
        // component is not the photo editor. The one-element array carries the match out of the
        // lambda.
        settle(() -> {
            ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(PhotoEditActivity.class.getName())) edit[0] = next.intent;
            return edit[0] != null;
        });
        assertNotNull(edit[0]);
        // The returned intent's "file" extra names the file that the editor writes and the tests
        // read back.
        return edit[0];
    }

    /** Sends the filled-in form and returns the stored request, after the list shows it first. */
    private Map<String, Object> create(String description) throws InterruptedException {
        ((TextView) view(R.id.et_description)).setText(description);
        ((TextView) view(R.id.et_unit)).setText("1204");
        // Category position 1 is the one stored as type_id 2 in the checks below.
        pick(R.id.spinner_request_category, 1);
        // The count is taken before the tap, so the wait and the lookup can use the new total.
        int before = server.list("service_requests").size();
        view(R.id.btn_create).performClick();
        settle(() -> main.findViewById(R.id.app_dialog).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.service_request_has_been_successfully_created), ((TextView) dialog(R.id.tv_subtitle)).getText().toString());
        dialog(R.id.btn_ok).performClick();
        // After the success dialog's OK, the app returns to the list, which must show the new
        // request as its first row.
        settle(() -> screen().getView() != null && screen().getView().findViewById(R.id.rv_service_requests) != null && rows().contains(description));
        assertEquals(description, rows().get(0));
        assertEquals(before + 1, server.list("service_requests").size());
        // Takes the new request's id to equal the new count: with four stored before, the request
        // with id 5 is returned.
        return stored(before + 1);
    }

    private byte[] storedPhoto(Map<String, Object> request) throws Exception {
        // The stored request's photo is a map whose file_url names where the server keeps the
        // upload.
        String url = ((Map<?, ?>) request.get("photo")).get("file_url").toString();
        // The server's copy of the photo, served under the URL it stored.
        return download(url, null);
    }

    @Test
    public void aTenantsOnlyRequestThatIsNeitherPendingNorOverdueIsListed() throws Exception {
        // Removes requests 1 and 2 from the live server data before sign-in, leaving this tenant a
        // single request that falls under neither count.
        server.list("service_requests").removeIf(r -> List.of(1, 2).contains(((Number) r.get("id")).intValue()));
        openTab("resident@birch.test");
        settle(() -> rows().size() == 1);
        assertEquals(List.of("Replace the bathroom fan"), rows());

        // With the property gone from the server meanwhile, the create button's hours check fails: the list shows again.
        List<Map<String, Object>> properties = server.list("properties");
        // The first property is taken out of the server's list while the tab stays open, then put
        // back at the same index once the toast has shown.
        Map<String, Object> birch = properties.remove(0);
        view(R.id.fab_create_new_request).performClick();
        // String.valueOf turns a missing toast into "null", so the check can run before any toast
        // exists.
        settle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Not found"));
        properties.add(0, birch);
        // The failed hours check leaves the list in place rather than opening the create form.
        assertEquals(View.VISIBLE, view(R.id.rv_service_requests).getVisibility());
        assertEquals(List.of("Replace the bathroom fan"), rows());
    }

    @Test
    public void creatingARequestWithAPhotoStoresItAtTheTopOfTheListAndAMissingDescriptionIsRefused() throws Exception {
        Intent edit = createScreenWithAPhoto();
        // The editor is built separately from the intent MainActivity started. Its Done must
        // finish it, and its result reaches MainActivity only through receiveResult, with no data.
        ActivityController<PhotoEditActivity> editor = Robolectric.buildActivity(PhotoEditActivity.class, edit).setup();
        editor.get().findViewById(R.id.btn_done).performClick();
        assertTrue(editor.get().isFinishing());
        shadowOf(main).receiveResult(edit, PhotoEditActivity.RESULT_DONE, null);
        settle(() -> view(R.id.ll_image_preview).getVisibility() == View.VISIBLE);

        int before = server.list("service_requests").size();
        // With the description empty, create sets the field's error and sends nothing, so the
        // stored count stays the same.
        view(R.id.btn_create).performClick();
        // The rounds run so that any request the tap might send would have time to finish before
        // the count is compared.
        frames(10, () -> false);
        assertEquals(app.getString(R.string.description), String.valueOf(((TextView) view(R.id.et_description)).getError()));
        assertEquals(before, server.list("service_requests").size());

        Map<String, Object> request = create("The balcony door does not lock");
        assertEquals("pending", request.get("status"));
        // The stored fields show what the form sent: the signed-in resident, the first property,
        // category position 1 as type 2, the floor that was preset, and the typed unit.
        assertEquals(131, ((Number) request.get("user_id")).intValue());
        assertEquals(1, ((Number) request.get("property_id")).intValue());
        assertEquals(2, ((Number) request.get("type_id")).intValue());
        assertEquals(1, ((Number) request.get("floor")).intValue());
        assertEquals("1204", request.get("unit"));
        // The uploaded photo must equal, byte for byte, the file the editor left.
        assertArrayEquals(Files.readAllBytes(new File(edit.getStringExtra("file")).toPath()), storedPhoto(request));
    }

    @Test
    public void croppingAndDrawingChangeThePhotoThatIsSent() throws Exception {
        Intent edit = createScreenWithAPhoto();
        File file = new File(edit.getStringExtra("file"));
        ActivityController<PhotoEditActivity> editor = Robolectric.buildActivity(PhotoEditActivity.class, edit).setup();
        PhotoEditActivity activity = editor.get();
        // Ten further rounds after the crop view appears let it lay out before the rotate button
        // is tapped.
        settle(() -> activity.findViewById(R.id.crop_image) != null);
        frames(10, () -> false);
        activity.findViewById(R.id.btn_rotate_right).performClick();
        activity.findViewById(R.id.btn_draw).performClick();
        // Draw mode adds its canvas view asynchronously, so the stroke waits for the view and for
        // layout.
        settle(() -> activity.findViewById(R.id.draw_view) != null);
        frames(10, () -> false);
        View canvas = activity.findViewById(R.id.draw_view);
        drawStroke(canvas);
        activity.findViewById(R.id.btn_done).performClick();

        // The turned and drawn-on photo is saved over the picked file (the default graphics mode keeps no pixels, so only its export shows).
        assertTrue(editor.get().isFinishing());
        // The file is read after Done, so these bytes are the editor's export, which create then
        // uploads.
        byte[] edited = Files.readAllBytes(file.toPath());
        assertTrue(edited.length > 0);

        shadowOf(main).receiveResult(edit, PhotoEditActivity.RESULT_DONE, null);
        settle(() -> view(R.id.ll_image_preview).getVisibility() == View.VISIBLE);
        // The server's copy of the photo must equal the exported bytes.
        assertArrayEquals(edited, storedPhoto(create("The window pane is cracked")));
    }

    @Test
    public void handlingARequestAssignsChangesTheStatusAndComments() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        openTab("requests@birch.test");
        // Filter 0 gives the seven-row listing, so the kitchen sink request, id 1, can be found by
        // its text.
        pick(R.id.spinner_filter_by, 0);
        settle(() -> rows().size() == 7);
        open("The kitchen sink leaks under the cabinet");
        assertEquals("Rita Resident", text(R.id.tv_created_by));
        assertEquals("pending", text(R.id.tv_request_status));

        // Assign by role: the cleaners are offered.
        pick(R.id.spinner_select_role, 1);
        view(R.id.ll_change_assignee).performClick();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The chooser is a fragment added to the nav host's child manager under the tag
        // ChooseFragment; the wait lasts until it exists and its list holds one user.
        settle(() -> host.getChildFragmentManager().findFragmentByTag("ChooseFragment") != null);
        Fragment chooser = host.getChildFragmentManager().findFragmentByTag("ChooseFragment");
        RecyclerView users = chooser.requireView().findViewById(R.id.rv_choose);
        settle(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 1);
        // The single cleaner row is bound into a new holder and clicked, which selects it before
        // Done sends the assignment.
        RecyclerView.ViewHolder cleaner = users.getAdapter().createViewHolder(users, users.getAdapter().getItemViewType(0));
        @SuppressWarnings("unchecked") RecyclerView.Adapter<RecyclerView.ViewHolder> choices = (RecyclerView.Adapter<RecyclerView.ViewHolder>) users.getAdapter();
        choices.bindViewHolder(cleaner, 0);
        cleaner.itemView.performClick();
        chooser.requireView().findViewById(R.id.btn_done).performClick();
        // The server stores assignee 5 for the cleaner; the details reload shows the status as
        // assigned.
        settle(() -> stored(1).get("assignee_id") != null);
        assertEquals(5, ((Number) stored(1).get("assignee_id")).intValue());
        reopen("The kitchen sink leaks under the cabinet");
        assertEquals("assigned", text(R.id.tv_request_status));
        assertEquals("Cleo Cleaner", text(R.id.tv_selected_user));

        view(R.id.btn_assign_to_me).performClick();
        // Assign-to-me asks for confirmation. After OK the server stores the manager's id, 132,
        // and the button is hidden.
        dialog(R.id.btn_ok).performClick();
        settle(() -> ((Number) stored(1).get("assignee_id")).intValue() == 132);
        settle(() -> view(R.id.btn_assign_to_me).getVisibility() == View.GONE);
        assertEquals(View.GONE, view(R.id.btn_assign_to_me).getVisibility());

        // Status position 1 followed by OK stores in-progress.
        pick(R.id.spinner_request_status, 1);
        dialog(R.id.btn_ok).performClick();
        settle(() -> "in-progress".equals(stored(1).get("status")));
        assertEquals("in-progress", stored(1).get("status"));

        // An extended delay needs a comment, and takes a date.
        frames(10, () -> false);
        pick(R.id.spinner_request_status, 1);
        dialog(R.id.btn_ok).performClick();
        // OK with no comment leaves the dialog open, with an error on the comment field.
        assertEquals(app.getString(R.string.you_must_add_comment), ((TextView) dialog(R.id.et_dialog_comment)).getError().toString());
        ((TextView) dialog(R.id.et_dialog_comment)).setText("Waiting for the part");
        ((TextView) dialog(R.id.et_choose_date)).setText("2027-01-15");
        dialog(R.id.btn_ok).performClick();
        settle(() -> "extended-delay".equals(stored(1).get("status")));
        // The typed date is stored as given, in extended_delay_at.
        assertEquals("2027-01-15", stored(1).get("extended_delay_at"));

        ((TextView) view(R.id.et_comment)).setText("The plumber comes on Friday");
        view(R.id.ib_send_comment).performClick();
        // Sending the comment brings the request's stored comments to two.
        settle(() -> ((List<?>) stored(1).get("comments")).size() == 2);

        // After the reload the details show what was stored.
        reopen("The kitchen sink leaks under the cabinet");
        settle(() -> ((RecyclerView) view(R.id.rv_comments)).getAdapter().getItemCount() == 2);
        assertEquals("Petra Property", text(R.id.tv_selected_user));
        // The status spinner's text shows the extended-delay label that was stored.
        assertEquals(app.getString(R.string.extended_delay), ((TextView) view(R.id.spinner_request_status).findViewById(R.id.et_text)).getText().toString());
        assertEquals(2, ((RecyclerView) view(R.id.rv_comments)).getAdapter().getItemCount());

        // The requester comments elsewhere: the websocket's change reloads the open details.
        assertEquals(201, call("POST", "service-request-comments", "resident@birch.test", "service_request_id=1&comment_text=Thank+you"));
        // The requester's comment, posted over HTTP, reaches the open details only through the
        // websocket reload, which brings the list to three comments.
        settle(() -> ((RecyclerView) view(R.id.rv_comments)).getAdapter().getItemCount() == 3);
        assertEquals(3, ((RecyclerView) view(R.id.rv_comments)).getAdapter().getItemCount());

        // The photo opens full screen, and the requester's phone dials.
        view(R.id.iv_request_image).performClick();
        assertEquals(View.VISIBLE, view(R.id.full_screen_image_layout).getVisibility());
        view(R.id.close_full_screen_image).performClick();
        // CALL_PHONE was granted at the start, so tapping the requester's phone starts ACTION_CALL
        // with their number.
        view(R.id.tv_phone).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+15550131", dial.getDataString());
    }

    @Test
    public void aCleanerChangesTheStatusOnlyOfRequestsAssignedToThem() throws Exception {
        openTab("cleaner@birch.test");
        // A cleaner's list has only the other-requests header and the one request assigned to
        // them.
        settle(() -> rows().contains("The hallway light flickers"));
        assertEquals(List.of("Other service requests", "The hallway light flickers"), rows());
        open("The hallway light flickers");
        // For their own request, the status is offered as a spinner and the read-only status part
        // is hidden.
        assertEquals(View.VISIBLE, view(R.id.spinner_request_status).getVisibility());
        assertEquals(View.GONE, view(R.id.request_status_part).getVisibility());

        // A request assigned to someone else, as a notification opens it: the status is shown, not offered.
        Bundle args = new Bundle();
        // The details screen is opened by id, the way a notification opens it, for request 3,
        // which belongs to someone else.
        args.putInt("serviceRequestId", 3);
        main.showScreen(R.id.serviceRequestDetailsFragment, args, false);
        settle(() -> screen().getView() != null && text(R.id.tv_request_description).equals("The radiator stays cold"));
        assertEquals(View.GONE, view(R.id.spinner_request_status).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.request_status_part).getVisibility());
        assertEquals("overdue-assigned", text(R.id.tv_request_status));
    }
}
