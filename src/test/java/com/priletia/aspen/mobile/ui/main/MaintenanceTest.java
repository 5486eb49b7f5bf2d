/*
 * Robolectric tests drive the maintenance screens of the signed-in main activity against a test
 * server whose data lists they read and change directly. The helpers build on one another: layout
 * forces a measure and layout pass, row uses it to read a text from one bound row, openOrder uses
 * row to find an order and open its pager, and page switches that pager and waits for the child
 * fragment. Each test signs in first, then opens an order before asking for a page, since page
 * needs the pager that openOrder returns. The first test adds orders to the shared server list and
 * removes them again in its finally block.
 */
package com.priletia.aspen.mobile.ui.main;

import static com.priletia.aspen.mobile.ui.main.ProfileTest.confirmDialog;
import static com.priletia.aspen.mobile.ui.main.ProfileTest.openFromSideMenu;
import static com.priletia.aspen.mobile.ui.main.ProfileTest.screen;
import static com.priletia.aspen.mobile.ui.main.ProfileTest.select;
import static com.priletia.aspen.mobile.ui.main.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.ui.AppTest;
import com.priletia.aspen.mobile.ui.main.choose.ChooseFragment;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceAttachmentsFragment;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceCommentsFragment;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceDetailsFragment;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceListFragment;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenancePagerFragment;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceTaskDetailsFragment;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceTasksFragment;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Preventive-maintenance orders from the side menu: the list, an order's pages, and the changes made there. */
public class MaintenanceTest extends AppTest {

    /**
     * Measures the list at exactly 480 by 800 and lays it out at the origin, so that it binds
     * holders for the rows in view; without a layout pass, findViewHolderForAdapterPosition finds
     * nothing.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * scrollToPosition only takes effect at the next layout, so layout runs after it. Returning
     * null for an unbound position or a row without the view lets callers poll inside await
     * instead of failing at once.
     */
    private static String row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null || holder.itemView.findViewById(id) == null ? null : text(holder.itemView, id);
    }

    /** Opens the order named so from the list (sorted by date, the first page). */
    private MaintenancePagerFragment openOrder(MainActivity main, String name) throws InterruptedException {
        openFromSideMenu(main, main.getString(R.string.side_menu_maintenance));
        RecyclerView list = screen(main, MaintenanceListFragment.class).requireView().findViewById(R.id.rv_preventive_maintenance);
        // The list fills asynchronously, so it waits for the adapter to show more than one item
        // before searching.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // Each row is scrolled into view in turn by row, so an order beyond the 800-pixel viewport
        // is still found.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (name.equals(row(list, i, R.id.tv_name))) {
                // The holder bound by row's layout is still at position i. Idling the main looper
                // runs the posted fragment transaction, so screen can find the pager.
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return screen(main, MaintenancePagerFragment.class);
            }
        }
        throw new AssertionError("no order " + name);
    }

    /** The pager's page of this class, shown and with its view. */
    private static <T extends Fragment> T page(MaintenancePagerFragment pager, int index, Class<T> type) throws InterruptedException {
        ((ViewPager) pager.requireView().findViewById(R.id.pager)).setCurrentItem(index);
        // A one-element array because the await lambda can only capture effectively final locals.
        Fragment[] found = new Fragment[1];
        await(() -> {
            // A page that is not yet created has a null view, so await keeps polling until the
            // ViewPager has built it.
            for (Fragment f : pager.getChildFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return type.cast(found[0]);
    }

    @Test
    public void theOrdersAreListedByDateOrPriorityInPages() throws Exception {
        // Fifteen more old, low-priority orders at the property, so that the orders fill more than the app's page of 21.
        List<Map<String, Object>> orders = server.list("maintenance_orders"), added = new java.util.ArrayList<>();
        // Fifteen copies of the first order, with ids 100 to 114, an early due date and priority
        // 3, push the list past one page.
        for (int i = 0; i < 15; i++) {
            // Copied into a new map, so the original order's own entries stay as they were.
            Map<String, Object> order = new java.util.LinkedHashMap<>(orders.get(0));
            order.put("id", 100 + i);
            order.put("due_date", "2026-01-01");
            order.put("priority", 3);
            added.add(order);
        }
        // The server list is changed in place; the finally block removes the copies so later tests
        // see the usual data.
        orders.addAll(added);
        try {
            MainActivity main = signInToMain("petra@birch.test", "birch123");
            openFromSideMenu(main, main.getString(R.string.side_menu_maintenance));
            View screen = screen(main, MaintenanceListFragment.class).requireView();
            RecyclerView list = screen.findViewById(R.id.rv_preventive_maintenance);

            // Latest due date first; the first page (21 of the property's 22 orders) and the loading row of the next.
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 22);
            assertEquals("Boiler valve replacement", row(list, 0, R.id.tv_name));
            assertEquals("Boiler service", row(list, 4, R.id.tv_name));
            assertEquals("Elevator ropes", row(list, 6, R.id.tv_name));

            // Scrolled to its end, the list asks for the next page: the last order, and no loading row.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 150);
            // 50000 pixels is more than the content, so the list scrolls to its end.
            list.scrollBy(0, 50000);
            // The count stays 22: the loading row is replaced by the last order, which then sits
            // at position 21.
            await(() -> list.getAdapter().getItemCount() == 22 && "Boiler service".equals(row(list, 21, R.id.tv_name)));

            // By priority, highest first.
            select(screen.findViewById(R.id.spinner_sort_by), 1);
            // The list reloads asynchronously, so the first check waits and the next two can
            // assert directly.
            await(() -> "Elevator ropes".equals(row(list, 1, R.id.tv_name)));
            assertEquals("Boiler service", row(list, 0, R.id.tv_name));
            assertEquals("Boiler valve replacement", row(list, 2, R.id.tv_name));
        } finally {
            orders.removeAll(added);
        }
    }

    @Test
    public void anOrderIsReassignedByRoleAndCompleted() throws Exception {
        MainActivity main = signInToMain("petra@birch.test", "birch123");
        MaintenancePagerFragment pager = openOrder(main, "Elevator inspection");
        View details = page(pager, 0, MaintenanceDetailsFragment.class).requireView();
        await(() -> "Bob Operator".equals(text(details, R.id.tv_maintenance_assignee)));
        assertEquals("Birch Tower", text(details, R.id.tv_maintenance_property));

        // Another role, then a user of it.
        select(details.findViewById(R.id.spinner_select_role), 1);
        details.findViewById(R.id.ll_change_assignee).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChooseFragment[] chooser = new ChooseFragment[1];
        await(() -> {
            for (Fragment f : pager.getChildFragmentManager().getFragments()) if (f instanceof ChooseFragment && f.getView() != null) chooser[0] = (ChooseFragment) f;
            // Waits for the chooser to exist, to have a view and to show its users.
            return chooser[0] != null && ((RecyclerView) chooser[0].requireView().findViewById(R.id.rv_choose)).getAdapter().getItemCount() == 1;
        });
        RecyclerView users = chooser[0].requireView().findViewById(R.id.rv_choose);
        int petraRow = 0;  // the role's users, Petra among them
        while (!"Petra Admin".equals(row(users, petraRow, R.id.choose_item_text))) petraRow++;
        // Clicking the row selects Petra, and Done confirms the choice.
        users.findViewHolderForAdapterPosition(petraRow).itemView.performClick();
        chooser[0].requireView().findViewById(R.id.btn_done).performClick();
        // The server's own map for this order, so the awaits below see its fields change as the
        // app's requests land.
        Map<String, Object> order = server.list("maintenance_orders").get(1);
        await(() -> "Petra Admin".equals(text(details, R.id.tv_maintenance_assignee)));
        // The server stored Petra's user id, 20, as the assignee.
        assertEquals(20, ((Number) order.get("assignee_id")).intValue());

        details.findViewById(R.id.complete_button).performClick();
        // Waits for the server to mark the order completed before dismissing the dialog that
        // follows.
        await(() -> "Completed".equals(order.get("status")));
        confirmDialog(main);

        // Reopened, the order shows as completed: nothing left to complete.
        MaintenancePagerFragment again = openOrder(main, "Elevator inspection");
        View reloaded = page(again, 0, MaintenanceDetailsFragment.class).requireView();
        await(() -> "Petra Admin".equals(text(reloaded, R.id.tv_maintenance_assignee)));
        assertEquals(View.GONE, reloaded.findViewById(R.id.complete_button).getVisibility());
    }

    @Test
    public void anAttachmentDownloadsAndATasksStepsAreSaved() throws Exception {
        MainActivity main = signInToMain("petra@birch.test", "birch123");
        MaintenancePagerFragment pager = openOrder(main, "Boiler service");

        RecyclerView attachments = page(pager, 1, MaintenanceAttachmentsFragment.class).requireView().findViewById(R.id.rv_attachments);
        await(() -> attachments.getAdapter() != null && attachments.getAdapter().getItemCount() == 2);
        assertEquals("Boiler manual.pdf", row(attachments, 0, R.id.tv_name));
        // Storage permissions are granted before the click, so the download request is enqueued in
        // this test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        attachments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_button_download).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric's DownloadManager shadow records each enqueued request; exactly one is
        // expected.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(System.getProperty("aspen.files.url") + "/api/files/31", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // The manual downloads, with the request's token, as the PDF it is.
        byte[] manual = download(System.getProperty("aspen.files.url") + "/api/files/31", shadowOf(shadowOf(downloads).getRequest(0)).getRequestHeaders().get(0).second);
        // ISO-8859-1 maps each byte to one character, so the first four bytes compare as the PDF
        // signature.
        assertEquals("%PDF", new String(manual, 0, 4, java.nio.charset.StandardCharsets.ISO_8859_1));

        // Page 2 of the pager holds the tasks.
        RecyclerView tasks = page(pager, 2, MaintenanceTasksFragment.class).requireView().findViewById(R.id.rv_tasks);
        await(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 2);
        assertEquals("Inspect the burner", row(tasks, 0, R.id.tv_task_name));
        // Clicking the task row opens its details, where the steps are built as child views.
        tasks.findViewHolderForAdapterPosition(0).itemView.performClick();
        View task = screen(main, MaintenanceTaskDetailsFragment.class).requireView();
        android.view.ViewGroup steps = task.findViewById(R.id.steps_container);
        await(() -> steps.getChildCount() == 2);
        ((CheckBox) steps.getChildAt(0).findViewById(R.id.step_checkbox)).setChecked(true);
        ((TextView) steps.getChildAt(1).findViewById(R.id.et_value)).setText("1.5");
        // Saves the checkbox of step 0 and the value of step 1 together.
        task.findViewById(R.id.save_button).performClick();

        // The server's own step list for task 1; the await polls it until the saved value arrives.
        List<Map<String, Object>> saved = stepsOfTask(1);
        await(() -> "1.5".equals(saved.get(1).get("value")));
        // The server stores a checked step as 1.
        assertEquals(1, ((Number) saved.get(0).get("checked")).intValue());
        confirmDialog(main);

        // After the reload the task shows the saved steps.
        MaintenancePagerFragment again = screen(main, MaintenancePagerFragment.class);
        RecyclerView reloaded = page(again, 2, MaintenanceTasksFragment.class).requireView().findViewById(R.id.rv_tasks);
        await(() -> reloaded.getAdapter() != null && reloaded.getAdapter().getItemCount() == 2);
        // Called for its scroll and layout, so that a holder exists at position 0 before the
        // click.
        row(reloaded, 0, R.id.tv_task_name);
        reloaded.findViewHolderForAdapterPosition(0).itemView.performClick();
        android.view.ViewGroup shown = screen(main, MaintenanceTaskDetailsFragment.class).requireView().findViewById(R.id.steps_container);
        await(() -> shown.getChildCount() == 2);
        assertTrue(((CheckBox) shown.getChildAt(0).findViewById(R.id.step_checkbox)).isChecked());
        assertEquals("1.5", text(shown.getChildAt(1), R.id.et_value));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> stepsOfTask(int id) {
        for (Map<String, Object> task : server.list("maintenance_order_tasks")) {
            if (((Number) task.get("id")).intValue() == id) return (List<Map<String, Object>>) task.get("maintenance_order_task_steps");
        }
        // An unknown id fails the test.
        throw new AssertionError("no task " + id);
    }

    @Test
    public void aCommentIsStoredAndAnEmptyOneIsNotSent() throws Exception {
        MainActivity main = signInToMain("petra@birch.test", "birch123");
        MaintenancePagerFragment pager = openOrder(main, "Boiler service");
        View comments = page(pager, 3, MaintenanceCommentsFragment.class).requireView();
        RecyclerView list = comments.findViewById(R.id.rv_comments);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Parts are ordered.", row(list, 0, R.id.tv_request_description));

        // Sending with the comment field still empty; after idling, the server still holds the one
        // comment.
        comments.findViewById(R.id.iv_send_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.list("maintenance_order_comments").size());

        ((TextView) comments.findViewById(R.id.et_comment)).setText("Burner cleaned, runs fine.");
        comments.findViewById(R.id.iv_send_comment).performClick();
        // Waits for the server to store the second comment.
        await(() -> server.list("maintenance_order_comments").size() == 2);
        RecyclerView reloaded = comments.findViewById(R.id.rv_comments);
        await(() -> reloaded.getAdapter() != null && reloaded.getAdapter().getItemCount() == 2);
        // The new comment shows first, ahead of the older one.
        assertEquals("Burner cleaned, runs fine.", row(reloaded, 0, R.id.tv_request_description));
        assertEquals("Petra Admin", row(reloaded, 0, R.id.tv_user_name));
        // The new comment is appended to the server list, at index 1, with Petra's user id, 20.
        assertEquals(20, ((Number) server.list("maintenance_order_comments").get(1).get("user_id")).intValue());
    }
}
