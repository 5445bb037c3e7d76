/*
 * Shows a list of navigation result items one page at a time and lets the user page and pick by
 * touch or by voice. setItems keeps every NaviSpeechItem in allItems, copies the current page's
 * slice into pageItems, and posts refreshAdapter, which attaches ChoiceAdapter, computes pageCount
 * and reports to the OnPageActionListener. A vertical swipe or a voice command reaches onMovePage,
 * which changes currentPage at once but refills pageItems in a posted task. selectedIndex is
 * relative to the page and drives the highlight in onBindViewHolder; item picks go out through the
 * listener's onClickItem.
 */
package net.fennora.sytaren.navi.layer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.layer.MapLogUtil;
import net.fennora.sytaren.common.base.BaseProjectableActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.entity.PageDataInfo;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.IVoiceController;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.utils.SpeechUtils;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.ScreenUtils;

public class PoiSelectView extends RecyclerView implements OnThemeChangedListener, IVoiceController {

    /**
     * These four patterns are used only on the Txz engine path, and matches() requires the whole
     * utterance to fit; INDEX_PATTERN captures whatever lies between its two characters as group
     * 1.
     */
    public static final Pattern FIRST_PAGE_PATTERN = Pattern.compile("第一页");
    public static final Pattern INDEX_PATTERN = Pattern.compile("第(.*)个");
    public static final Pattern PREV_PAGE_PATTERN = Pattern.compile("上一页");
    public static final Pattern NEXT_PAGE_PATTERN = Pattern.compile("(下一页)|翻页");

    /**
     * Rows per page, 4, 5 or 6 from getCommonItemCount; it is both the paging stride and the
     * divisor for row height.
     */
    public int pageSize;

    /**
     * Every NaviSpeechItem from the last setItems call, in input order; other element types are
     * dropped.
     */
    public final ArrayList<NaviSpeechItem> allItems = new ArrayList<>();

    // data for current page
    public final ArrayList<NaviSpeechItem> pageItems = new ArrayList<>();
    /**
     * Row index within the current page, not within allItems; -1 means no row is highlighted, and
     * setItems restores it through resetIndex.
     */
    public int selectedIndex = -1;
    /**
     * Zero-based; the first row of page p is allItems[p * pageSize].
     */
    public int currentPage;
    /**
     * Only assigned in refreshAdapter as ceil(allItems.size() / pageSize), e.g. 10 items at 4 per
     * page gives 3; until that posted task runs it still holds the previous list's value.
     */
    public int pageCount;

    public OnPageActionListener pageListener;
    public ChoiceAdapter adapter;

    public PoiSelectView(Context context) {
        this(context, null);
    }

    public PoiSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Gesture state shared by onInterceptTouchEvent and the touch listener; touchDownY is a raw
     * screen Y, and swiping limits each gesture to one page move.
     */
    public float touchDownY;
    public int touchSlop;
    public boolean swiping = false;

    /**
     * Must run before the touch listener fires, since swipe detection compares against touchSlop
     * and paging uses pageSize.
     */
    private void initSizes() {
        pageSize = getCommonItemCount(getContext());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * On ACTION_UP a vertical travel beyond touchSlop pages by dy = downY - upY, so a finger moved
     * upward gives dy > 0 and the next page. onMovePage's return code is ignored here, so a swipe
     * speaks no prompt. Returning false leaves the event to RecyclerView's own handling.
     */
    private void initTouchListener() {
        this.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = event.getRawY();
                    swiping = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if (!swiping && Math.abs(touchDownY - event.getRawY()) > touchSlop) {
                        onMovePage(touchDownY - event.getRawY());
                        swiping = true;
                    }
                    break;
            }
            return false;
        });
    }

    /**
     * The custom smooth scroller scrolls at 150 / densityDpi ms per pixel, e.g. 0.9375 ms at 160
     * dpi, and calculateDtToFit always aligns the target row's top with the list's top, whatever
     * snap preference is passed.
     */
    private void initLayoutManager() {
        this.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(@NonNull RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public float calculateSpeedPerPixel(@NonNull DisplayMetrics displayMetrics) {
                        return 150f / displayMetrics.densityDpi;
                    }

                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        return (boxStart - viewStart);
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        });
    }

    /**
     * Sizes are set first because the touch listener and later paging read pageSize and touchSlop.
     */
    public PoiSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
        initLayoutManager();
        initTouchListener();
    }

    /**
     * Returns the page capacity, not how many rows the current page holds; the adapter's count is
     * pageItems.size().
     */
    public int getItemCount() {
        return pageSize;
    }

    /**
     * Checks run in order: portrait, a mirror ratio of at least 80/55 (about 1.45) or an LHU
     * config give 4; a ratio of at least 1.33 gives 5; anything lower gives 6. A ratio of 1.4, for
     * example, gives 5.
     */
    public static int getCommonItemCount(Context context) {
        if (OrientationManager.get().isPort(context)  || OrientationManager.get().getMirrorRatio() >= 80/55.0f || Config.isLHU()) {
            return 4;
        } else if (OrientationManager.get().getMirrorRatio() >= 1.33f) {
            return 5;
        } else {
            return 6;
        }
    }

    /**
     * Returns the live field, so changes a caller makes show up in this view's state.
     */
    public List<NaviSpeechItem> getNavSpeechItems() {
        return allItems;
    }

    public List<NaviSpeechItem> getCurrentNavSpeechItems() {
        return pageItems;
    }

    /**
     * startInPage takes the id of the first item on the page; if that item is null it keeps
     * PageDataInfo's default, and it is 0 for an empty page.
     */
    public PageDataInfo getPageInfo() {
        PageDataInfo pageDataInfo = new PageDataInfo();
        pageDataInfo.countInPage = pageItems.size();
        pageDataInfo.pageCur = currentPage;
        pageDataInfo.pageTotal = pageCount;
        if (pageItems.size() > 0) {
            NaviSpeechItem navSpeechItem = pageItems.get(0);
            if (navSpeechItem != null) {
                pageDataInfo.startInPage = navSpeechItem.getId();
            }
        } else {
            pageDataInfo.startInPage = 0;
        }
        return pageDataInfo;
    }

    /**
     * Maps an absolute item position to its row on the current page, or -1 when it lies elsewhere;
     * with pageSize 4 and currentPage 2, positions 8..11 give 0..3 and 12 gives -1.
     */
    public int getIndexFromPosition(int position) {
        if (position >= currentPage * pageSize && position < (currentPage + 1) * pageSize) {
            return position % pageSize;
        }
        return -1;
    }

    /**
     * While sSwitchingView is set the detach is treated as a view switch and multi-continue
     * listening is left as it is.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (BaseProjectableActivity.sSwitchingView.get()) {
            return;
        }
        VoicePresenter.getPresenter().setMultiContinueListening(true);
    }

    /**
     * Intercept sees ACTION_DOWN before any child row can take it, so touchDownY and swiping are
     * reset for every new gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = event.getRawY();
            swiping = false;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Takes an absolute position; isMiss is true only when that position lies on the current page.
     */
    public void onClickPosition(int position) {
        boolean isMiss = false;
        if (position >= currentPage * pageSize && position < (currentPage + 1) * pageSize) {
            isMiss = true;
        }

        // selectedIndex is assigned before the checks, so it changes even when no redraw follows;
        // e.g. pageSize 4 and position 6 give selectedIndex 2.
        int preIndex = selectedIndex;
        selectedIndex = position % pageSize;
        MapLogUtil.log(new StringBuilder("position = ").append(position).append(", preIndex = ").append(preIndex)
                .append(", currentPage = ").append(currentPage).append(", pageCount = "), pageSize, "PoiSelectView");
        // Redraws only when the row changed and lies on the current page.
        if (selectedIndex == preIndex || !isMiss) {
            return;
        }
        // Both the old and the new rows are rebound on the main thread so the highlight moves;
        // with no previous selection only the new row needs it.
        if (preIndex != -1) {
            CBThreadPoolExecutor.runOnMainThread(() -> {
                adapter.notifyItemChanged(preIndex);
                adapter.notifyItemChanged(selectedIndex);
            });
        } else {
            CBThreadPoolExecutor.runOnMainThread(() -> adapter.notifyItemChanged(selectedIndex));
        }
    }

    public void resetIndex() {
        selectedIndex = -1;
    }

    public void setChangListener(OnPageActionListener listener) {
        this.pageListener = listener;
    }

    /**
     * onClickItem receives a position counted from the start of allItems, from both the touch and
     * the voice paths; changeData receives the current page's list, page index and page count.
     */
    public interface OnPageActionListener {
        void onClickItem(int position);

        void changeData(List<NaviSpeechItem> cur, int index, int count);
    }

    /**
     * index is a zero-based page. The end is clamped to the list size: with 10 items, pageSize 4
     * and index 2, start 8 and end 12 become 8..10, two rows. A start outside the list leaves
     * pageItems empty.
     */
    public void setItems(@NonNull List<?> items, int index) {
        allItems.clear();
        pageItems.clear();
        currentPage = index;
        for (Object item : items) {
            if (item instanceof NaviSpeechItem) {
                allItems.add((NaviSpeechItem) item);
            }
        }
        int start = currentPage * pageSize;
        int end = currentPage * pageSize + pageSize;
        if (end > allItems.size() - 1) {
            end = allItems.size();
        }
        if (start >= 0 && start < allItems.size()) {
            pageItems.clear();
            pageItems.addAll(allItems.subList(start, end));
        }
        // The adapter is made once and reused; it reads pageItems and the paging fields directly,
        // so it needs no new data.
        if (adapter == null) {
            adapter = new ChoiceAdapter();
        }
        resetIndex();
        // Posted, so the adapter attach, pageCount and the listener callback run on the UI thread
        // after the current message finishes.
        post(this::refreshAdapter);
    }

    /**
     * Setting the adapter again rebinds every row, which also clears stale highlights since
     * resetIndex ran just before.
     */
    private void refreshAdapter() {
        this.setAdapter(adapter);
        pageCount = (int) Math.ceil(1.0 * allItems.size() / pageSize);
        if (pageListener != null) {
            pageListener.changeData(pageItems, currentPage, pageCount);
        }
    }

    /**
     * Adds to pageItems without clearing it; onMovePage's posted task clears the list first so the
     * page is replaced, not extended.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void appendPage(int start, int end) {
        pageItems.addAll(allItems.subList(start, end));
        adapter.notifyDataSetChanged();
        if (pageListener != null) {
            pageListener.changeData(pageItems, currentPage, pageCount);
        }
    }

    /**
     * Presents pageItems only, so adapter positions are rows within the current page.
     */
    public class ChoiceAdapter extends Adapter<PoiSelectViewHolder> {

        @Override
        public int getItemCount() {
            return pageItems.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * bindItem resets every text color to the theme defaults, so the highlight colors must be
         * applied after it to win for the selected row.
         */
        @Override
        public void onBindViewHolder(@NonNull PoiSelectViewHolder holder, final int position) {
            holder.bindItem(holder, position);
            Theme theme = ThemeManager.get().getMapTheme();
            if (position == selectedIndex) {

                holder.indexText.setTextColor(theme.colorStateList(net.fennora.sytaren.navi.R.color.theme_color_voice_map_search));
                holder.titleText.setTextColor(theme.colorStateList(net.fennora.sytaren.navi.R.color.theme_color_voice_map_search));
                holder.subTitleText.setTextColor(theme.colorStateList(net.fennora.sytaren.navi.R.color.theme_color_voice_map_search));
                holder.descriptionText.setTextColor(theme.colorStateList(net.fennora.sytaren.navi.R.color.theme_color_voice_map_search));
            }
        }

        @NonNull
        @Override
        public PoiSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // In landscape a row takes 1/pageSize of the list's current height; otherwise 240dp is
            // shared out, e.g. 60dp per row at pageSize 4.
            View v = LayoutInflater.from(getContext()).inflate(net.fennora.sytaren.navi.R.layout.view_speech_nav_item_select, parent, false);
            if (OrientationManager.get().isLand(getContext())) {
                v.getLayoutParams().height = PoiSelectView.this.getHeight() / pageSize;
            } else {
                v.getLayoutParams().height = ScreenUtils.dp2px(getContext(), 240) / pageSize;
            }
            return new PoiSelectViewHolder(v);
        }
    }

    /**
     * Holds the views of one row; the click listener is set once here and reads the row position
     * at click time.
     */
    public class PoiSelectViewHolder extends ViewHolder {

        public TextView indexText;
        public TextView titleText;
        public TextView subTitleText;
        public TextView descriptionText;
        public View itemBackground;

        public PoiSelectViewHolder(View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.speech_multi_choice_index_text);
            titleText = itemView.findViewById(R.id.speech_multi_choice_title_text);
            subTitleText = itemView.findViewById(R.id.speech_multi_choice_subtitle_text);
            descriptionText = itemView.findViewById(R.id.speech_multi_choice_description_text);
            itemBackground = itemView.findViewById(R.id.ll_item_bg);
            bindClickListener(itemView);
        }

        /**
         * getBindingAdapterPosition is the row within the page; adding the page offset gives the
         * absolute position, e.g. page 1, pageSize 5, row 2 gives 7. The highlight is updated
         * before the listener is told.
         */
        private void bindClickListener(View itemView) {
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    int index = getBindingAdapterPosition();
                    int position = currentPage * pageSize + index;
                    PoiSelectView.this.onClickPosition(position);
                    if (pageListener != null) {
                        pageListener.onClickItem(position);
                    }
                }
            });
        }

        /**
         * The label is the 1-based absolute number, zero-padded below 10: 3 gives "03", 12 gives
         * "12". A null item returns early, leaving whatever the recycled row showed.
         */
        public void bindItem(PoiSelectViewHolder holder, int index) {
            NaviSpeechItem item = pageItems.get(index);
            if (null == item) {
                return;
            }
            int number = currentPage * pageSize + index + 1;
            String label;
            if (number > 9) {
                label = String.format(Locale.ENGLISH, "%d", number);
            } else {
                label = String.format(Locale.ENGLISH, "0%d", number);
            }
            holder.indexText.setText(label);

            // A null title or subtitle hides its view; the description is always set, even when
            // null.
            String titleText = item.getTitle();
            if (titleText != null) {
                holder.titleText.setText(titleText);
                holder.titleText.setVisibility(VISIBLE);
            } else {
                holder.titleText.setVisibility(GONE);
            }

            String subTitleText = item.getSubTitle();
            if (subTitleText != null) {
                holder.subTitleText.setText(subTitleText);
                holder.subTitleText.setVisibility(VISIBLE);
            } else {
                holder.subTitleText.setVisibility(GONE);
            }

            String descriptionText = item.getDescription();
            holder.descriptionText.setText(descriptionText);

            // Colors and background are reset on every bind so a recycled row that was highlighted
            // returns to normal.
            Theme theme = ThemeManager.get().getMapTheme();
            holder.indexText.setTextColor(theme.color(net.fennora.sytaren.navi.R.color.c_t1));
            holder.titleText.setTextColor(theme.color(net.fennora.sytaren.navi.R.color.c_t1));
            holder.subTitleText.setTextColor(theme.color(net.fennora.sytaren.navi.R.color.c_t2));
            holder.descriptionText.setTextColor(theme.color(net.fennora.sytaren.navi.R.color.c_t2));
            holder.itemBackground.setBackground(theme.drawable(getContext(), net.fennora.sytaren.navi.R.drawable.theme_c_popup_bg_p2_selector));
        }
    }

    @Override
    public String getStatFriendlyName() {
        return "虚拟屏列表选项";
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"navigation_result_list"};
    }

    /**
     * Maps onMovePage's code to speech: -1 first page, 0 page changed, 1 last page, 3 only one
     * page. Any other code gives an empty prompt, which stops speech.
     */
    private void speakPrompt(int res) {
        String prompt;
        switch (res) {
            case -1:
                prompt = getContext().getString(R.string.speech_multi_page_first);
                break;
            case 0:
                prompt = MainApplication.getInstance().getString(R.string.continue_select_text);
                break;
            case 1:
                prompt = getContext().getString(R.string.speech_multi_page_last);
                break;
            case 3:
                prompt = getContext().getString(R.string.speech_multi_page_only_one);
                break;
            default:
                prompt = "";
                break;
        }
        if (!TextUtils.isEmpty(prompt)) {
            VoicePresenter.getPresenter().breakAndContinueListening(prompt);
        } else {
            VoicePresenter.getPresenter().stopSpeak();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public int onMovePage(float dy) {
        if (pageCount == 1) {
            return 3;
        }
        if (dy > 0) {
            int step = 1;
            int nextPage = currentPage + step;
            if (nextPage >= pageCount) {
                return 1;
            }
            currentPage = nextPage;
        } else if (dy < 0) {
            int step = 1;
            int nextPage = currentPage - step;
            if (nextPage < 0) {
                return -1;
            }
            currentPage = nextPage;
        } else {
            return 0;
        }
        // Same clamping as setItems: with 10 items and pageSize 4, page 2 gives start 8 and end
        // 10.
        int start = currentPage * pageSize;
        int end = currentPage * pageSize + pageSize;
        if (end > allItems.size() - 1) {
            end = allItems.size();
        }
        if (start >= 0 && start < allItems.size()) {
            // The page is emptied and refilled by the posted task. A start outside the list still
            // returns 0, with pageItems left unchanged.
            int finalEnd = end;
            post(() -> {
                pageItems.clear();
                appendPage(start, finalEnd);
            });
        }
        return 0;
    }

    /**
     * Setting the same adapter again rebinds every row, and bindItem reapplies the theme colors
     * and background.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if (adapter != null) {
            this.setAdapter(adapter);
        }
    }

    @Override
    public List<String> getMvwWords() {
        return null;
    }

    /**
     * Returns true when the utterance is taken as a command for this list, false otherwise. On
     * iFlytek with break support, exact command words map to an operation code and TTS is stopped
     * before handleMvwAction runs; on Txz, the patterns drive posted calls.
     */
    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor processInterceptor) {
        L.d("PoiSelectView", "text = " + text);
        MvWDispatcher mvwDispatcher = MvWDispatcher.get();
        L.d("PoiSelectView", "isSpeaking = " + VoicePresenter.getPresenter().isSpeaking() + ",supportMvw = " + mvwDispatcher.supportMvwOrder());
        if (EngineManager.isIFlytek()) {
            if (mvwDispatcher.supportMvwBreak()) {
                int operation = -1;
                // index is 1-based and checked against allItems, so it is passed on without the
                // current page's offset.
                int index = 1;
                if ("第一个".equalsIgnoreCase(text) || "最前面那个".equalsIgnoreCase(text) || "最上面那个".equalsIgnoreCase(text)) {
                    operation = 1;
                    index = 1;
                } else if ("第二个".equalsIgnoreCase(text)) {
                    index = 2;
                    operation = 1;
                } else if ("第三个".equalsIgnoreCase(text)) {
                    index = 3;
                    operation = 1;
                } else if ("第四个".equalsIgnoreCase(text)) {
                    index = 4;
                    operation = 1;
                } else if ("第五个".equalsIgnoreCase(text)) {
                    index = 5;
                    operation = 1;
                } else if ("第六个".equalsIgnoreCase(text)) {
                    index = 6;
                    operation = 1;
                } else if ("第七个".equalsIgnoreCase(text)) {
                    index = 7;
                    operation = 1;
                } else if ("第八个".equalsIgnoreCase(text)) {
                    index = 8;
                    operation = 1;
                } else if ("第九个".equalsIgnoreCase(text)) {
                    index = 9;
                    operation = 1;
                } else if ("第十个".equalsIgnoreCase(text)) {
                    index = 10;
                    operation = 1;
                } else if ("最后面那个".equalsIgnoreCase(text) || "最下面那个".equalsIgnoreCase(text) || "最后一个".equalsIgnoreCase(text)) {
                    // With an empty list index becomes 1, which handleMvwAction's range check then
                    // rejects.
                    index = Math.max(allItems.size(), 1);
                    operation = 1;
                } else if ("上一页".equalsIgnoreCase(text)) {
                    operation = 2;
                } else if ("下一页".equalsIgnoreCase(text) || "翻页".equalsIgnoreCase(text)) {
                    operation = 3;
                } else if ("退出".equalsIgnoreCase(text) || "取消".equalsIgnoreCase(text) || "返回".equalsIgnoreCase(text)) {
                    operation = 4;
                }
                if (operation != -1) {
                    TTSPresenter.getPresenter(getContext()).stopSpeak();
                    handleMvwAction(operation, text, index);
                    return true;
                }
            }
        } else if (EngineManager.isTxz()) {
            if (FIRST_PAGE_PATTERN.matcher(text).matches()) {
                // copy first: setItems clears allItems before reading the list
                this.post(() -> setItems(new ArrayList<>(allItems), 0));
                return true;
            } else if (PREV_PAGE_PATTERN.matcher(text).matches()) {
                // Posted page moves ignore the return code, so this path speaks no prompt.
                this.post(() -> onMovePage(-1));
                return true;
            } else if (NEXT_PAGE_PATTERN.matcher(text).matches()) {
                this.post(() -> onMovePage(1));
                return true;
            } else {
                // The captured words are turned into a number by SpeechUtils, and index - 1 is
                // posted to the listener as parsed; true is returned even with no listener set.
                Matcher matcher = INDEX_PATTERN.matcher(text);
                if (matcher.matches()) {
                    String indexString = matcher.group(1);
                    int index = SpeechUtils.getIndexFromString(indexString);
                    L.d("PoiSelectView", "index = " + indexString + ",select index = " + index);
                    if (pageListener != null) {
                        this.post(() -> pageListener.onClickItem(index - 1));
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Codes: 1 picks the item at index counted from 1, 2 and 3 page back or forward and speak the
     * result, 4 exits.
     */
    private void handleMvwAction(int operation, String text, int index) {
        switch (operation) {
            case 1:
                // Only 1..allItems.size() is accepted; the listener is read again on the main
                // thread, since it may change before the task runs.
                if (index > 0 && index <= allItems.size()) {
                    L.d("PoiSelectView", "onClickItem changListener = " + pageListener);
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        if (pageListener != null) {
                            pageListener.onClickItem(index - 1);
                        }
                    });
                }
                break;
            case 2: {
                speakPrompt(onMovePage(-1.0f));
                break;
            }
            case 3: {
                speakPrompt(onMovePage(1.0f));
                break;
            }
            case 4: {
                // The exit word is fed back as a fake recognition result, so VoicePresenter
                // handles it like normal speech input.
                SRData srText = new SRData();
                srText.isFakeResult = true;
                srText.setRawText(text);
                VoicePresenter.getPresenter().fakeAsrSuccess(srText);
                break;
            }
            default:
                break;
        }
    }
}
