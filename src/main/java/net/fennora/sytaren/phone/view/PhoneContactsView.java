/*
 * Shows the phone's contacts grouped by initial letter, as a vertical list, a letter grid and a
 * side letter index, all fed from the shared contacts list. The constructor registers the view as
 * the CustomContactsHelper singleton's listener, and onDestroy removes it. Results arrive through
 * loadContactsSuccess or loadContactsFail. onCreate defers adapter setup until the first global
 * layout, because grid cell sizes need the measured width and height. show() checks the
 * READ_CONTACTS permission and starts a load. Choosing a letter from the index, the sliding strip
 * or the grid scrolls the vertical list to the first contact with that letter.
 */
package net.fennora.sytaren.phone.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import net.fennora.sytaren.phone.listener.LoadCustomContactsListener;
import net.fennora.sytaren.phone.listener.PhoneTab;
import net.fennora.sytaren.phone.model.CustomContact;
import net.fennora.sytaren.phone.model.LetterCustomContact;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DensityUtils;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.MirrorLoadingView;

public class PhoneContactsView extends PhoneTab implements LoadCustomContactsListener, LetterListener, SelectPhoneLetterAdapter.OnSelectLetterListener {
    private static final String TAG = "PhoneContactsView";
    private RecyclerView contactList;
    private TextView indexText;
    private View indexLayout;
    private LinearLayoutManager layoutManager;
    private LetterCustomContactAdapter contactAdapter;
    private MirrorLoadingView loadingView;
    private MirrorCommonEmptyView emptyView;
    private RecyclerView letterIndexList;
    private SelectPhoneLetterAdapter letterIndexAdapter;
    private RecyclerView letterContactList;
    private LetterAdapter letterAdapter;

    public PhoneContactsView(@NonNull Context context) {
        super(context);
        CustomContactsHelper.getInstance().setListener(this);
    }

    @Override
    public String TAG() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_letter_custom_contact_land_container;
    }

    /**
     * Handed to every adapter's constructor and to invalidData. It is final and refilled in place
     * with clear/addAll, never replaced.
     */
    public final ArrayList<LetterCustomContact> contacts = new ArrayList<>();
    /**
     * Measured size of this view, captured once in the first global layout callback; both stay 0
     * until then.
     */
    private int height, width;
    /**
     * Column and row counts of the letter grid: 7 by 4 in landscape and 4 by 7 in portrait. The
     * row count only divides the available height in setupAdapters.
     */
    public int GRID_LINE_COUNT, GRID_ROW_COUNT;

    @Override
    public void onCreate() {
        contactList = findViewById(R.id.rcv_contact);
        indexText = findViewById(R.id.tv_index);
        letterContactList = findViewById(R.id.rcv_contact_letter);
        letterIndexList = findViewById(R.id.rcv_letter);
        emptyView = findViewById(R.id.ll_empty_contacts);
        loadingView = findViewById(R.id.loading_view_contacts);
        indexLayout = findViewById(R.id.fl_index);

        // The listener removes itself first, so the sizes and adapters are computed once; a later
        // layout pass does not recompute them.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);//移除Listener
                width = getWidth();
                height = getHeight();
                GRID_LINE_COUNT = OrientationManager.get().isLand(getContext()) ? 7 : 4;
                GRID_ROW_COUNT = OrientationManager.get().isLand(getContext()) ? 4 : 7;
                setupAdapters();
                bindIndexClick();
                // Runs after setupAdapters so the adapters already exist when onThemeChanged
                // re-sets them.
                onThemeChanged(ThemeManager.get().getTheme(getContext()));
            }
        });
    }

    private void setupAdapters() {
        Context context = getContext();
        SlidingCheckLayout slidingCheckLayout = findViewById(R.id.v_sliding);
        contactAdapter = new LetterCustomContactAdapter(contacts, context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        contactList.setLayoutManager(layoutManager);
        contactList.setAdapter(contactAdapter);
        contactList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Leaves a 4dp gap below each contact row.
                outRect.bottom = DimenUtil.dp2PixelSize(PhoneContactsView.this.getContext(), 4);
            }
        });

        // margin is each grid cell's width, and the local height (which shadows the field, read as
        // this.height) is each cell's height. Portrait example at 1px per dp: width 720 gives (720
        // - 64 - 30) / 4 = 156, and height 1400 gives (1316 - 30) / 7 = 183. Landscape takes 92%
        // of the width minus six 10dp gaps, split over 7 columns.
        int margin;
        int height;
        if (OrientationManager.get().isLand(context)) {
            margin = (int) ((width * 0.92f - DimenUtil.dp2Pixel(context, 10) * (GRID_LINE_COUNT - 1)) / GRID_LINE_COUNT);
            height = (int) ((this.height - DimenUtil.dp2Pixel(context, 40) - DimenUtil.dp2Pixel(context, 10 * GRID_LINE_COUNT)) / GRID_ROW_COUNT);
        } else {
            margin = (int) ((width - DimenUtil.dp2Pixel(context, 32) * 2 - DimenUtil.dp2Pixel(context, 10) * (GRID_LINE_COUNT - 1)) / GRID_LINE_COUNT);
            height = (int) ((this.height * 0.94f - DimenUtil.dp2Pixel(context, 10) * (GRID_LINE_COUNT - 1)) / GRID_ROW_COUNT);
        }
        letterAdapter = new LetterAdapter(this, context, contacts, margin, height);
        // Sets one grid span per column, so letters fill GRID_LINE_COUNT columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, GRID_LINE_COUNT);
        letterContactList.setLayoutManager(gridLayoutManager);
        letterContactList.setAdapter(letterAdapter);

        letterIndexAdapter = new SelectPhoneLetterAdapter(context, contacts, this);
        letterIndexList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        letterIndexList.setAdapter(letterIndexAdapter);
        letterIndexList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = DensityUtils.dpToPx(context, 3);
            }
        });
        letterContactList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 10dp right and bottom spacing per cell, the same 10dp gaps that the cell
                // size formulas subtract.
                outRect.right = DensityUtils.dpToPx(context, 10);
                outRect.bottom = DensityUtils.dpToPx(context, 10);
            }
        });

        // Inside an Activity, the sliding strip replaces the index text and its positions drive
        // onSelectLetterIndex. Elsewhere, the strip keeps its visibility from the layout and no
        // listener is set.
        if (context instanceof Activity) {
            slidingCheckLayout.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.GONE);
            slidingCheckLayout.setOnSlidingPositionListener(new SlidingCheckLayout.OnSlidingPositionListener() {
                @Override
                public void onSlidingRangePosition(int startPosition, int endPosition) {
                    L.d(TAG, "onSlidingRangePosition startPosition = " + startPosition + "  endPosition = " + endPosition);
                }

                @Override
                public void onSlidingPosition(int position) {
                    L.d(TAG, "onSlidingPosition position = " + position);
                    onSelectLetterIndex(position);
                }
            });
        }
    }

    private void bindIndexClick() {
        // Swaps the vertical list for the letter grid. onClickBack does the reverse swap.
        indexText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                indexText.setVisibility(GONE);
                contactList.setVisibility(GONE);
                letterContactList.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    public void loadContactsFail() {
        loadingView.setVisibility(GONE);
        indexLayout.setVisibility(GONE);
        contactList.setVisibility(GONE);
        letterContactList.setVisibility(GONE);
        // Without READ_CONTACTS, shows one of two permission messages chosen by Config.isLHU();
        // with it, the failure means there are no contacts.
        if (!PermissionCheck.checkPermissionGrant("android.permission.READ_CONTACTS")) {
            emptyView.setContent(Config.isLHU() ? R.string.contact_null_lhu : R.string.contact_null, 3);
        } else {
            emptyView.setContent(R.string.phone_no_contact, 3);
        }
    }

    public boolean isFirstLoad() {
        // Becomes false once a non-empty result has been stored, because an empty result returns
        // early without clearing contacts.
        return contacts.isEmpty();
    }

    @Override
    public void loadContactsSuccess(List<CustomContact> list) {
        L.i(TAG, "-----loadContactsSuccess------");
        loadingView.setVisibility(GONE);
        // For a null or empty result, the previous contacts and the letter grid's visibility are
        // left untouched.
        if (null == list || list.size() <= 0) {
            indexLayout.setVisibility(GONE);
            contactList.setVisibility(GONE);
            emptyView.setContent(R.string.phone_no_contact, 3);
            return;
        }
        emptyView.setVisible(GONE);
        indexLayout.setVisibility(VISIBLE);
        contactList.setVisibility(VISIBLE);
        // The index text is shown only outside an Activity, matching setupAdapters, where the
        // sliding strip takes its place.
        if (!(getContext() instanceof Activity)) {
            indexText.setVisibility(VISIBLE);
        }

        // Groups the contacts by letter and refills the shared list. invalidData and a fresh
        // setAdapter then make each RecyclerView rebind all of its rows.
        List<LetterCustomContact> tempList = CustomContactsHelper.getLetterContactLists(list);
        contacts.clear();
        contacts.addAll(tempList);
        letterAdapter.invalidData(contacts);
        letterIndexAdapter.invalidData(contacts);
        letterContactList.setAdapter(letterAdapter);
        letterIndexList.setAdapter(letterIndexAdapter);
        contactList.setAdapter(contactAdapter);
    }

    @Override
    public void onSelectLetterIndex(int position) {
        // Linear search for the first contact whose letter matches, ignoring case. With letters A,
        // A, B, D, "b" gives index 2. A null letter or a missing letter such as "C" keeps index 0,
        // which scrolls to the top.
        final String letter = letterIndexAdapter.getLetterForPosition(position);
        int index = 0;
        if (letter != null) {
            for (int iPos = 0; iPos < contacts.size(); iPos++) {
                LetterCustomContact info = contacts.get(iPos);
                if (null != info && letter.equalsIgnoreCase(info.getLetter())) {
                    index = iPos;
                    break;
                }
            }
        }

        int finalIndex = index;
        // Posted through runOnMainThread, so the layout manager is touched on the main thread
        // whichever thread called this method.
        CBThreadPoolExecutor.runOnMainThread(() -> layoutManager.scrollToPositionWithOffset(finalIndex, 0));
    }

    @Override
    public void onClickBack() {
        indexText.setVisibility(VISIBLE);
        contactList.setVisibility(VISIBLE);
        letterContactList.setVisibility(GONE);
    }

    @Override
    public void onDestroy() {
        // Stops the singleton helper from calling back into this view after it is destroyed.
        CustomContactsHelper.getInstance().setListener(null);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // The null checks cover themes applied before the first layout has created the adapters.
        // Re-setting an adapter rebinds every row with the new theme.
        if (null != contactAdapter) {
            contactList.setAdapter(contactAdapter);
        }
        if (null != letterAdapter) {
            letterContactList.setAdapter(letterAdapter);
        }
        loadingView.onThemeChanged(theme);
        emptyView.onThemeChanged(theme);
        indexText.setTextColor(theme.color(R.color.c_t12));
        indexText.setBackgroundColor(theme.color(R.color.c_l4));
        letterIndexList.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item_2));
        // Clips the index text to rounded corners with a 12dp radius.
        OutlineProvider.clipRoundRect(indexText, DimenUtil.dp2Pixel(getContext(), 12));
    }

    @Override
    public void searchLetter(String letter) {
        // Switches from the grid back to the vertical list before scrolling. The scroll then runs
        // directly, without the main thread post used in onSelectLetterIndex.
        onClickBack();
        int index = 0;
        if (letter != null) {
            int iPos = 0;
            while (iPos < contacts.size()) {
                LetterCustomContact info = contacts.get(iPos);
                if (null != info && letter.equalsIgnoreCase(info.getLetter())) {
                    index = iPos;
                    break;
                }
                iPos++;
            }
        }
        layoutManager.scrollToPositionWithOffset(index, 0);
    }

    @Override
    public void show() {
        super.show();
        // Shows the failure state at once, then requests the permission with code 4. If it is
        // granted, the contact change service starts and a forced load runs, with the spinner
        // shown only if nothing has loaded yet. If it is refused, the failure state is shown
        // again.
        if (!PermissionCheck.checkPermissionGrant("android.permission.READ_CONTACTS")) {
            loadContactsFail();
            PermissionCheck.startCheckPermission(4, isOpen -> {
                if (isOpen) {
                    CustomContactsHelper.getInstance().startContactsChangeService();
                    if (null != contactList && isFirstLoad()) {
                        emptyView.setVisible(GONE);
                        loadingView.setVisibility(VISIBLE);
                    }

                    CustomContactsHelper.getInstance().loadContactsByForce(true);
                } else {
                    loadContactsFail();
                }
            });
        } else {
            // The first successful show forces a load behind the spinner. Later shows hide the
            // grid and request a normal load with an empty string; the result arrives through
            // loadContactsSuccess or loadContactsFail.
            if (null != contactList && isFirstLoad()) {
                emptyView.setVisible(GONE);
                loadingView.setVisibility(VISIBLE);
                CustomContactsHelper.getInstance().loadContactsByForce(true);
            } else {
                letterContactList.setVisibility(GONE);
                CustomContactsHelper.getInstance().loadContacts(getContext(), "");
            }
        }
    }
}
