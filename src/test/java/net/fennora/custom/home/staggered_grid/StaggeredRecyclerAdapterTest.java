package net.fennora.custom.home.staggered_grid;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import net.fennora.custom.home.staggered_grid.viewholder.IViewFinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The car home's cards: a card added to the shown grid is reported to the list as inserted at its place. */
@RunWith(RobolectricTestRunner.class)
public class StaggeredRecyclerAdapterTest {

    @Test
    public void anAddedCardIsReportedAsInserted() {
        StaggeredRecyclerAdapter<StaggeredGridItem> adapter = new StaggeredRecyclerAdapter<>(RuntimeEnvironment.getApplication());
        adapter.add(new Card("speech"));
        StringBuilder events = new StringBuilder();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                events.append("inserted ").append(positionStart).append(',').append(itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                events.append("changed ").append(positionStart).append(',').append(itemCount);
            }
        });
        adapter.add(new Card("setting"));
        assertEquals("inserted 1,1", events.toString());
    }

    private static class Card extends StaggeredGridItem {
        Card(String key) {
            super(key);
        }

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public int getItemLayout() {
            return 0;
        }

        @Override
        public void onBindViewHolder(IViewFinder viewFinder, int position) {
        }
    }
}
