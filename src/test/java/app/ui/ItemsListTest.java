/*
 * Exercises the item list's selection support and update reporting on a real, laid-out
 * RecyclerView under Robolectric. The test attaches an ItemsAdapter holding two ServiceItems to an
 * activity, then measures and lays out the view so rows sit at known positions. ItemLookup is
 * probed with synthetic touches, StableKeyProvider maps between positions and item ids, and a data
 * observer records how the adapter reports a content change.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import selection.DetailsLookup;
import service.ServiceItem;
import threads.server.R;

@RunWith(RobolectricTestRunner.class)
public class ItemsListTest {

    /**
     * Only the coordinates matter to the lookup; down and event times are zero.
     */
    private static DetailsLookup.Details<Long> touch(ItemLookup lookup, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        return lookup.getItemDetails(event);
    }

    @Test
    public void lookupAndKeysFollowTheShownItems() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme goes on the activity instance before setup runs, so it is in place when setup
        // creates the activity.
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ItemsAdapter adapter = new ItemsAdapter();
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        adapter.setItems(List.of(new ServiceItem(7, "a", "b7"), new ServiceItem(9, "b", "b9")));
        // An exact 400 by 800 pixel measure and layout turn both rows into real children, so
        // getChildAt(1) below finds the second row.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 400, 800);

        ItemLookup lookup = new ItemLookup(recyclerView);
        View second = recyclerView.getChildAt(1);
        DetailsLookup.Details<Long> details = touch(lookup, 10, second.getTop() + 1);
        // A touch one pixel inside the second row gives that item's id 9 as key and 1 as position.
        assertEquals(Long.valueOf(9), details.getSelectionKey());
        assertEquals(1, details.getPosition());
        // no row under the touch below the last one
        assertNull(touch(lookup, 10, second.getBottom() + 1));
        lookup.setEnabled(false);
        assertNull(touch(lookup, 10, second.getTop() + 1));

        StableKeyProvider keys = new StableKeyProvider(adapter);
        // Keys are the ServiceItem's first constructor value: position 0 holds id 7, id 9 sits at
        // 1, and an absent id 8 maps to NO_POSITION.
        assertEquals(Long.valueOf(7), keys.getKey(0));
        assertEquals(1, keys.getPosition(9L));
        assertEquals(RecyclerView.NO_POSITION, keys.getPosition(8L));

        // an item whose CID changed is the same item with new content: rebound, not replaced
        List<String> updates = new ArrayList<>();
        // Moves are not recorded, so the final assertion rules out inserts, removes and extra
        // change notices only.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                updates.add("changed " + positionStart);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updates.add("inserted " + positionStart);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updates.add("removed " + positionStart);
            }
        });
        // Same ids in the same order, with only the first item's third value changed; the
        // assertion right after relies on setItems notifying before it returns.
        adapter.setItems(List.of(new ServiceItem(7, "a", "c7"), new ServiceItem(9, "b", "b9")));
        assertEquals(List.of("changed 0"), updates);
    }
}
