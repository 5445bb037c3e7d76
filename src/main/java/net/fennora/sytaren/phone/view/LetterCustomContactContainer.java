/*
 * Binds one shared list of letter-grouped custom contacts to three RecyclerViews: a vertical
 * contact list, a grid of letter tiles, and a column of index letters. invalidContacts rebuilds
 * that list and hands it to the grid and index adapters. Tapping the index text view swaps the
 * list for the grid, and onClickBack swaps it back. Picking a letter from the index column, the
 * sliding layout or searchLetter scrolls the list to the first group with that letter. The
 * constructor must call bindViews before setIndexClickListener and onThemeChanged, because both of
 * those use indexTextView.
 */
package net.fennora.sytaren.phone.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.common.view.SlidingCheckLayout;
import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.adapter.LetterAdapter;
import net.fennora.sytaren.phone.adapter.LetterCustomContactAdapter;
import net.fennora.sytaren.phone.adapter.SelectPhoneLetterAdapter;
import net.fennora.sytaren.phone.helper.CustomContactsHelper;
import net.fennora.sytaren.phone.listener.LetterListener;
import net.fennora.sytaren.phone.model.CustomContact;
import net.fennora.sytaren.phone.model.LetterCustomContact;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DensityUtils;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;

public class LetterCustomContactContainer implements OnThemeChangedListener, LetterListener,
        SelectPhoneLetterAdapter.OnSelectLetterListener {
    /**
     * Static, so every instance shares one value. searchLetter sets it, and tapping the index text
     * view or calling clearSearchKeyword sets it back to null.
     */
    private static String searchKeyword;
    private final Context context;
    /**
     * Passed to all three adapters when they are built. invalidContacts refills this same list in
     * place and never replaces it.
     */
    private final ArrayList<LetterCustomContact> contacts = new ArrayList<>();
    private RecyclerView contactRecyclerView;
    private RecyclerView letterContactRecyclerView;
    private RecyclerView letterRecyclerView;
    private TextView indexTextView;
    private LetterCustomContactAdapter contactAdapter;
    private LetterAdapter letterAdapter;
    /**
     * GRID_LINE_COUNT is the grid's column count, used as the GridLayoutManager span.
     * GRID_ROW_COUNT is only used to divide the available height into tile heights.
     */
    private final int GRID_LINE_COUNT;
    private final int GRID_ROW_COUNT;
    private int height;
    private int width;
    private SelectPhoneLetterAdapter selectLetterAdapter;
    private LinearLayoutManager linearLayoutManager;
    private SlidingCheckLayout slidingLayout;

    public LetterCustomContactContainer(Context context, View view, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        // Landscape gives 7 columns by 4 rows and portrait gives 4 columns by 7 rows, so both
        // layouts hold 28 tiles.
        GRID_LINE_COUNT = OrientationManager.get().isLand(context) ? 7 : 4;
        GRID_ROW_COUNT = OrientationManager.get().isLand(context) ? 4 : 7;
        bindViews(view);
        setIndexClickListener();
        onThemeChanged(ThemeManager.get().getTheme(context));
    }

    private void bindViews(View view) {
        contactRecyclerView = view.findViewById(R.id.rcv_contact);
        indexTextView = view.findViewById(R.id.tv_index);
        letterContactRecyclerView = view.findViewById(R.id.rcv_contact_letter);
        letterRecyclerView = view.findViewById(R.id.rcv_letter);
        slidingLayout = view.findViewById(R.id.v_sliding);
        contactAdapter = new LetterCustomContactAdapter(contacts, context);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        contactRecyclerView.setLayoutManager(linearLayoutManager);
        contactRecyclerView.setAdapter(contactAdapter);

        int columnWidth;
        int columnHeight;
        if (OrientationManager.get().isLand(context)) {
            // In landscape, tiles share 92% of the width after removing six 10dp gaps. For
            // example, if dp2Pixel(10) gives 10 and the width is 1000, then (920 - 60) / 7 = 122
            // after truncation. The height loses 40dp plus 10dp per column and is split over 4
            // rows.
            columnWidth = (int) ((width * 0.92f - DimenUtil.dp2Pixel(context, 10f) * (GRID_LINE_COUNT - 1))
                    / GRID_LINE_COUNT);
            columnHeight = (int) ((height - DimenUtil.dp2Pixel(context, 40f) - DimenUtil.dp2Pixel(context,
                    10 * GRID_LINE_COUNT)) / GRID_ROW_COUNT);
        } else {
            // In portrait, a 32dp margin comes off each side and three 10dp gaps come off between
            // columns. For example, at a width of 720 where 1dp is 1px, (720 - 64 - 30) / 4 = 156.
            // The height uses 94% less the gaps, divided over 7 rows.
            columnWidth = (int) ((width - DimenUtil.dp2Pixel(context, 32f) * 2 - DimenUtil.dp2Pixel(context,
                    10f) * (GRID_LINE_COUNT - 1)) / GRID_LINE_COUNT);
            columnHeight = (int) ((height * 0.94f - DimenUtil.dp2Pixel(context, 10f) * (GRID_LINE_COUNT - 1))
                    / GRID_ROW_COUNT);
        }

        letterAdapter = new LetterAdapter(this, context, contacts, columnWidth, columnHeight);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, GRID_LINE_COUNT);
        letterContactRecyclerView.setLayoutManager(gridLayoutManager);
        letterContactRecyclerView.setAdapter(letterAdapter);

        selectLetterAdapter = new SelectPhoneLetterAdapter(context, contacts, this);
        letterRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        letterRecyclerView.setAdapter(selectLetterAdapter);
        // Adds a 3dp gap above each index letter.
        letterRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                outRect.top = DensityUtils.dpToPx(context, 3);
            }
        });

        // The 10dp right and bottom offset on each tile matches the 10dp gaps already subtracted
        // when sizing the columns.
        letterContactRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                outRect.right = DensityUtils.dpToPx(context, 10);
                outRect.bottom = DensityUtils.dpToPx(context, 10);
            }
        });

        // This runs only when the host is an Activity. The sliding layout then replaces the index
        // text view, and each position it reports goes through onSelectLetterIndex. Range
        // callbacks are only logged.
        if (context instanceof Activity) {
            slidingLayout.setVisibility(View.VISIBLE);
            indexTextView.setVisibility(View.GONE);
            slidingLayout.setOnSlidingPositionListener(new SlidingCheckLayout.OnSlidingPositionListener() {
                @Override
                public void onSlidingRangePosition(int startPosition, int endPosition) {
                    L.d("LetterCustomContactContainer", "onSlidingRangePosition startPosition = "
                            + startPosition + "  endPosition = " + endPosition);
                }

                @Override
                public void onSlidingPosition(int position) {
                    L.d("LetterCustomContactContainer", "onSlidingPosition position = " + position);
                    onSelectLetterIndex(position);
                }
            });
        }

    }


    /**
     * A tap clears the shared keyword, hides both the list and this label, and shows the letter
     * grid.
     */
    private void setIndexClickListener() {
        indexTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clearSearchKeyword();
                indexTextView.setVisibility(View.GONE);
                contactRecyclerView.setVisibility(View.GONE);
                letterContactRecyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    public int getContactSize() {
        return contacts.size();
    }

    /**
     * The incoming list, which may be null, is regrouped by CustomContactsHelper. The result then
     * replaces the shared list in place.
     */
    public void invalidContacts(@Nullable List<CustomContact> contacts) {
        List<LetterCustomContact> letterCustomContacts = CustomContactsHelper.getLetterContactLists(contacts);
        this.contacts.clear();
        this.contacts.addAll(letterCustomContacts);
        letterAdapter.invalidData(this.contacts);
        selectLetterAdapter.invalidData(this.contacts);
    }

    /**
     * Returns true whenever the shared list is empty, which includes a load that produced no
     * groups.
     */
    public boolean isFirstLoad() {
        return contacts.isEmpty();
    }

    @Override
    public void onClickBack() {
        indexTextView.setVisibility(View.VISIBLE);
        contactRecyclerView.setVisibility(View.VISIBLE);
        letterContactRecyclerView.setVisibility(View.GONE);
    }

    /**
     * The index is a position in the index column. The scroll is posted through runOnMainThread,
     * so the layout manager is changed on the main thread whichever thread delivers the selection.
     * An offset of 0 puts the group at the top of the list.
     */
    @Override
    public void onSelectLetterIndex(int index) {
        final int finalIndex = getPositionForLetter(index);
        CBThreadPoolExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                linearLayoutManager.scrollToPositionWithOffset(finalIndex, 0);
            }
        });
    }

    /**
     * Turns the index position into a letter, then scans for the first group whose letter matches,
     * ignoring case. For example, with groups A, C, B, the letter "b" gives 2. A null letter or a
     * letter with no group gives 0, which scrolls to the top.
     */
    private int getPositionForLetter(int index) {
        String letter = selectLetterAdapter.getLetterForPosition(index);
        int letterPosition = 0;
        if (letter != null) {
            for (int i = 0; i < contacts.size(); i++) {
                LetterCustomContact letterContact = contacts.get(i);
                if (letterContact != null) {
                    if (letter.equalsIgnoreCase(letterContact.getLetter())) {
                        letterPosition = i;
                        break;
                    }
                }
            }
        }
        return letterPosition;
    }

    /**
     * First returns to the list view, so the scroll applies to a visible list. It then repeats the
     * same first-match scan as getPositionForLetter, but uses the given letter directly. The
     * scroll is not posted.
     */
    @Override
    public void searchLetter(String letter) {
        onClickBack();
        searchKeyword = letter;
        int finalIndex = 0;
        if (letter != null) {
            for (int i = 0; i < contacts.size(); i++) {
                LetterCustomContact letterContact = contacts.get(i);
                if (letterContact != null) {
                    if (letter.equalsIgnoreCase(letterContact.getLetter())) {
                        finalIndex = i;
                        break;
                    }
                }
            }
        }
        int scrollFinalIndex = finalIndex;
        linearLayoutManager.scrollToPositionWithOffset(scrollFinalIndex, 0);
    }

    /**
     * Rebinding every row lets the list and grid adapters pick up colours from the new theme. The
     * index label is recoloured and clipped to 12dp rounded corners.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onThemeChanged(@NonNull Theme theme) {
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
        if (letterAdapter != null) {
            letterAdapter.notifyDataSetChanged();
        }
        indexTextView.setTextColor(theme.color(R.color.c_t12));
        indexTextView.setBackgroundColor(theme.color(R.color.c_l4));
        OutlineProvider.clipRoundRect(indexTextView, DimenUtil.dp2Pixel(context, 12f));
    }

    /**
     * Rebinds all three adapters from the current shared list.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void showView() {
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
        if (letterAdapter != null) {
            letterAdapter.notifyDataSetChanged();
        }
        if (selectLetterAdapter != null) {
            selectLetterAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(searchKeyword)) {
            if (context instanceof Activity) {

            }
        }
    }

    /**
     * Static, so it clears the keyword for every instance.
     */
    public static void clearSearchKeyword() {
        searchKeyword = null;
    }
}
