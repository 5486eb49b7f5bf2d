/*
 * Checks the paging of MessagesScrollListener. The layout manager's item count and last visible
 * position come from two fields that each scroll step sets before calling onScrolled, and
 * onLoadMore records each page it is asked for. The steps assert that each page is requested only
 * once and that no request follows a load that added no items. They also assert that when the list
 * shrinks back to its first page, counting starts again at page 2.
 */
package rs.garvetor.chat.ui.chat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessagesScrollListenerTest {

    private int itemCount;
    private int lastVisible;

    @Test
    public void asksForEachPageOnceAndStartsOverWhenTheListIsReloaded() {
        // The overrides return the test's fields, so the item count and last visible position need
        // no real layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(RuntimeEnvironment.getApplication()) {
            @Override
            public int getItemCount() {
                return itemCount;
            }

            @Override
            public int findLastVisibleItemPosition() {
                return lastVisible;
            }
        };
        List<Integer> pages = new ArrayList<>();
        MessagesScrollListener listener = new MessagesScrollListener(layoutManager, 1, 10) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                pages.add(page);
            }
        };
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());

        scroll(listener, view, 10, 2);  // page 1 shown, near its end: page 2
        scroll(listener, view, 10, 5);  // page 2 not here yet: nothing
        scroll(listener, view, 20, 8);  // page 2 added, far from the end: nothing
        scroll(listener, view, 20, 12); // near the end: page 3
        scroll(listener, view, 20, 19); // page 3 brought nothing (no more pages): nothing
        scroll(listener, view, 10, 3);  // reloaded from page 1: page 2 again

        // Pages 2 and 3 are requested once each, then page 2 again after the list is reloaded with
        // 10 items.
        assertEquals(Arrays.asList(2, 3, 2), pages);
    }

    private void scroll(MessagesScrollListener listener, RecyclerView view, int count, int last) {
        itemCount = count;
        lastVisible = last;
        // dx 0 and dy 1 stand for a small downward scroll.
        listener.onScrolled(view, 0, 1);
    }
}
