/*
 * Shows a list of navigation choices one page of four at a time, and lets the user turn pages and
 * pick items by swipe, tap or voice. setItems keeps only NaviSpeechItem entries in allItems,
 * copies the requested page's slice into pageItems and posts updateAdapter, which attaches the
 * adapter, computes pageCount and reports the page to the listener. onMovePage changes pageIndex
 * at once but refills pageItems in a posted task. Selection is stored as an absolute index into
 * allItems while adapter rows are page-relative, so the code converts with pageIndex * pageSize
 * throughout.
 */
package net.fennora.sytaren.navi.layer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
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
import net.fennora.sytaren.utils.L;

public class VirtualMapPoiSelectView extends RecyclerView implements OnThemeChangedListener, IVoiceController {

    /**
     * These patterns are used only by the TXZ voice branch. matches() requires the whole
     * recognized text to fit, so extra words around a phrase do not match.
     */
    public static final Pattern firstPagePattern = Pattern.compile("第一页");
    public static final Pattern ordinalPattern = Pattern.compile("第(.*)个");
    public static final Pattern prevPagePattern = Pattern.compile("上一页");
    public static final Pattern nextPagePattern = Pattern.compile("(下一页)|翻页");

    /**
     * Created once in setItems and then reused. It stays null until the first setItems call, which
     * onThemeChanged checks for.
     */
    public ChoiceAdapter choiceAdapter;
    /**
     * Rows per page, fixed at 4 by initConfig. Every start/end slice and the row height are
     * derived from it.
     */
    public int pageSize;
    /**
     * Set only in updateAdapter, which runs posted after setItems. Until that runs, onMovePage
     * sees the previous value, which is 0 at first.
     */
    public int pageCount;
    public int touchSlop;

    /**
     * Zero-based page number. Page p covers allItems indices p*pageSize up to (p+1)*pageSize,
     * exclusive.
     */
    public int pageIndex;
    public final ArrayList<NaviSpeechItem> allItems = new ArrayList<>();
    /**
     * Backing list of the adapter, holding the current page's slice of allItems. It is cleared and
     * refilled, never replaced, so the adapter always reads the same list.
     */
    public final ArrayList<NaviSpeechItem> pageItems = new ArrayList<>();

    /**
     * Absolute index into allItems of the highlighted item, or -1 for none. It is not
     * page-relative.
     */
    public int selectedPosition = -1;

    public OnPageActionListener listener;
    /**
     * Raw Y of the latest down event, and whether this gesture has already turned a page. Both are
     * reset on every ACTION_DOWN.
     */
    public float downY;
    public boolean isMoved = false;

    /**
     * Static accessors over the fields, used by the nested holder and adapter through getOwner().
     */
    public static int getPageSize(VirtualMapPoiSelectView view) {
        return view.pageSize;
    }

    public static ArrayList<NaviSpeechItem> getPageItems(VirtualMapPoiSelectView view) {
        return view.pageItems;
    }

    public static int getPageIndex(VirtualMapPoiSelectView view) {
        return view.pageIndex;
    }

    public static OnPageActionListener getListener(VirtualMapPoiSelectView view) {
        return view.listener;
    }

    public static int getSelectedPosition(VirtualMapPoiSelectView view) {
        return view.selectedPosition;
    }

    /**
     * Runs posted from onMovePage, right after pageItems has been cleared, and refills it.
     */
    private void appendPage(int start, int end) {
        pageItems.addAll(allItems.subList(start, end));
        choiceAdapter.notifyDataSetChanged();
        if (listener != null) {
            listener.changeData(pageItems, pageIndex, pageCount);
        }
    }

    /**
     * Callbacks to the host. onClickItem receives an absolute index into allItems; changeData
     * receives the current page slice with its zero-based index and the page count.
     */
    public interface OnPageActionListener {
        void onClickItem(int index);

        void changeData(List<NaviSpeechItem> items, int index, int count);
    }

    public VirtualMapPoiSelectView(Context context) {
        this(context, null);
    }

    public VirtualMapPoiSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualMapPoiSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initConfig();
        initLayoutManager();
        initTouchListener();
    }

    private void initConfig() {
        pageSize = 4;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Items of any other type are dropped, so positions count only NaviSpeechItem entries.
     * Selection is cleared, while pageCount and the listener call wait for the posted
     * updateAdapter.
     */
    public void setItems(@NonNull List<?> items, int page) {
        allItems.clear();
        pageItems.clear();
        pageIndex = page;
        for (Object item : items) {
            if (item instanceof NaviSpeechItem) {
                allItems.add((NaviSpeechItem) item);
            }
        }
        // Example with 10 items: page 1 gives start 4, e 8, end 8; page 2 gives start 8, e 12,
        // clipped to end 10. A page past the end fails the start check and leaves pageItems empty,
        // so subList never throws.
        int start = page * pageSize;
        int e = page * pageSize + pageSize;
        int end = (e > allItems.size() - 1) ? allItems.size() : e;
        if (start >= 0 && start < allItems.size()) {
            pageItems.clear();
            pageItems.addAll(allItems.subList(start, end));
        }

        if (choiceAdapter == null) {
            choiceAdapter = new ChoiceAdapter();
        }

        resetIndex();

        post(this::updateAdapter);
    }

    private void updateAdapter() {
        setAdapter(choiceAdapter);
        // Rounds up so a partial last page counts: 10 items / 4 = 2.5 gives 3 pages, and an empty
        // list gives 0.
        pageCount = (int) Math.ceil(allItems.size() * 1.0 / pageSize);
        if (listener != null) {
            listener.changeData(pageItems, pageIndex, pageCount);
        }
    }

    public void resetIndex() {
        selectedPosition = -1;
    }

    private void initLayoutManager() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(@NonNull RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller linearSmoothScroller =
                        new LinearSmoothScroller(recyclerView.getContext()) {
                            private final float MILLISECONDS_PER_INCH = 150f;

                            @Override
                            public float calculateSpeedPerPixel(@NonNull DisplayMetrics displayMetrics) {
                                // Scroll time is 150 ms per inch of travel, spread over the screen
                                // density; at 160 dpi that is about 0.94 ms per pixel.
                                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                            }

                            @Override
                            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                                // 将目标item滑动到可见区域的最上面
                                return (boxStart - viewStart);
                            }
                        };
                //targetPosition是要滚动到的位置，position传过来是要滚动到的位置，而不是当前选中位置，所以不用处理。
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        });
    }

    private void initTouchListener() {
        // Pages turn on release, not while moving. A vertical travel larger than touchSlop between
        // down and up turns one page, and a finger moving up (positive downY - rawY) goes to the
        // next page.
        setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downY = event.getRawY();
                    isMoved = false;
                }
                break;
                case MotionEvent.ACTION_UP: {
                    // isMoved stops a second page turn within the same gesture. Only the next
                    // ACTION_DOWN clears it.
                    if (isMoved) {
                        break;
                    }
                    float rawY = event.getRawY();
                    if (Math.abs(downY - rawY) > touchSlop) {
                        onMovePage(downY - rawY);
                        isMoved = true;
                    }
                }
                break;
            }
            // Returning false lets RecyclerView still process the event, so scrolling and row
            // clicks keep working.
            return false;
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The start point is also recorded here because onInterceptTouchEvent sees the down event
        // even when a child row takes the gesture, and in that case the view's own touch listener
        // does not see it.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getRawY();
            isMoved = false;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Returns early while BaseProjectableActivity flags a view switch. Otherwise, detaching
        // resets the presenter through setMultiContinueListening(true).
        if (BaseProjectableActivity.sSwitchingView.get()) {
            return;
        }
        VoicePresenter.getPresenter().setMultiContinueListening(true);
    }

    public void setChangListener(OnPageActionListener l) {
        listener = l;
    }

    /**
     * Takes an absolute index. Example with pageSize 4 on page 1: index 6 lies in 4..7, so row 6 %
     * 4 = 2 is refreshed. selectedPosition is updated even when the index is off-page, but then no
     * row is refreshed.
     */
    public void onClickPosition(int position){
        int preIndex = selectedPosition;
        selectedPosition = position;
        int start = pageIndex * pageSize;
        int end = pageIndex * pageSize + pageSize;
        boolean isInPage = position >= start && position < end;
        position = position % pageSize;
        MapLogUtil.log(new StringBuilder("position = ").append(selectedPosition).append(", preIndex = ").append(preIndex)
                .append(", currentPage = ").append(pageIndex).append(", pageCount = "), pageSize, "PoiSelectView");
        if (selectedPosition != preIndex && isInPage) {
            if (preIndex != -1) {
                int finalPosition = position;
                // getIndexFromPosition yields -1 when the old selection is on another page; in
                // that case only the new row is notified.
                int preRow = getIndexFromPosition(preIndex);
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    if (preRow != -1) {
                        choiceAdapter.notifyItemChanged(preRow);
                    }
                    choiceAdapter.notifyItemChanged(finalPosition);
                });
            } else {
                int finalPosition1 = position;
                CBThreadPoolExecutor.runOnMainThread(() -> choiceAdapter.notifyItemChanged(finalPosition1));
            }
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
     * Returns true when the phrase is consumed. Only the iFlytek and TXZ engines are handled. Any
     * other engine yields false, as does iFlytek when supportMvwBreak() is false.
     */
    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        L.d("PoiSelectView", "text = " + text);
        MvWDispatcher dispatcher = MvWDispatcher.get();
        L.d("PoiSelectView", "isSpeaking = " + VoicePresenter.getPresenter().isSpeaking() + ",supportMvw = " + dispatcher.supportMvwOrder());

        if (EngineManager.isIFlytek()) {
            if (!dispatcher.supportMvwBreak()) {
                return false;
            }

            int action = -1;
            int result = -1;
            // Results are 1-based positions in the whole allItems list, not in the current page,
            // so result 5 picks allItems index 4 whatever page is shown.
            if ("第一个".equalsIgnoreCase(text) || "最前面那个".equalsIgnoreCase(text) || "最上面那个".equalsIgnoreCase(text)) {
                action = ACTION_SELECT;
                result = 1;
            } else if ("第二个".equalsIgnoreCase(text)) {
                action = ACTION_SELECT;
                result = 2;
            } else if ("第三个".equalsIgnoreCase(text)) {
                action = ACTION_SELECT;
                result = 3;
            } else if ("第四个".equalsIgnoreCase(text)) {
                action = ACTION_SELECT;
                result = 4;
            } else if ("第五个".equalsIgnoreCase(text)) {
                action = ACTION_SELECT;
                result = 5;
            } else if ("第六个".equalsIgnoreCase(text)) {
                action = ACTION_SELECT;
                result = 6;
            } else if ("第七个".equalsIgnoreCase(text)) {
                action = ACTION_SELECT;
                result = 7;
            } else if ("第八个".equalsIgnoreCase(text)) {
                action = ACTION_SELECT;
                result = 8;
            } else if ("第九个".equalsIgnoreCase(text)) {
                action = ACTION_SELECT;
                result = 9;
            } else if ("第十个".equalsIgnoreCase(text)) {
                action = ACTION_SELECT;
                result = 10;
            } else if ("最后面那个".equalsIgnoreCase(text) || "最下面那个".equalsIgnoreCase(text) || "最后一个".equalsIgnoreCase(text)) {
                action = ACTION_SELECT;
                // Picks the last item overall. The floor of 1 keeps the value positive on an empty
                // list, and handleMvwAction then drops it because 1 exceeds size 0.
                result = Math.max(allItems.size(), 1);
            } else if ("上一页".equalsIgnoreCase(text)) {
                action = ACTION_REWIND;
            } else if ("下一页".equalsIgnoreCase(text) || "翻页".equalsIgnoreCase(text)) {
                action = ACTION_FF;
            } else if ("返回".equalsIgnoreCase(text) || "取消".equalsIgnoreCase(text) || "退出".equalsIgnoreCase(text)) {
                action = ACTION_CLOSE;
            }

            // Unrecognized phrases leave action at -1 and fall through to return false.
            if (action != -1) {
                TTSPresenter.getPresenter(getContext()).stopSpeak();
                handleMvwAction(action, text, result);
                return true;
            }
        } else if (EngineManager.isTxz()) {
            // Unlike the iFlytek branch, every TXZ action is posted to the view's queue. true is
            // returned as soon as a pattern matches, even if the listener is null and nothing is
            // done.
            if (firstPagePattern.matcher(text).matches()) {
                // setItems clears allItems before reading the given list, so pass a copy
                post(() -> setItems(new ArrayList<>(allItems), 0));
                return true;
            } else if (prevPagePattern.matcher(text).matches()) {
                post(() -> onMovePage(-1f));
                return true;
            } else if (nextPagePattern.matcher(text).matches()) {
                post(() -> onMovePage(1f));
                return true;
            } else {
                Matcher matcher = ordinalPattern.matcher(text);
                if (matcher.matches()) {
                    // group(1) is the text between the ordinal markers.
                    // SpeechUtils.getIndexFromString turns it into a number treated as 1-based,
                    // and here it is passed on without the allItems range check used on the
                    // iFlytek path.
                    String index = matcher.group(1);
                    int selectIndex = SpeechUtils.getIndexFromString(index);
                    L.d("PoiSelectView", "index = " + index + ",select index = " + selectIndex);
                    if (listener != null) {
                        post(() -> listener.onClickItem(selectIndex - 1));
                    }
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public List<String> getMvwWords() {
        return null;
    }

    /**
     * Action codes shared by mvwSuccess and handleMvwAction; -1 there means no match.
     */
    private static final int ACTION_SELECT = 1;
    private static final int ACTION_REWIND = 2;
    private static final int ACTION_FF = 3;
    private static final int ACTION_CLOSE = 4;

    /**
     * result is used only for ACTION_SELECT, and text only for ACTION_CLOSE.
     */
    private void handleMvwAction(int action, String text, int result) {
        switch (action) {
            case ACTION_SELECT:
                // Out-of-range results are ignored silently. A valid result reaches the listener
                // as a 0-based absolute index.
                if (result > 0 && result <= allItems.size()) {
                    L.d("PoiSelectView", "onClickItem changListener = " + listener);
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        if (listener != null) {
                            listener.onClickItem(result - 1);
                        }
                    });
                }
                break;
            case ACTION_REWIND:
                // onMovePage is called directly here, and its status code chooses the spoken hint;
                // onMovePage still posts the page refill itself.
                int rewind = onMovePage(-1F);
                speakPageHint(rewind);
                break;
            case ACTION_FF:
                int ff = onMovePage(1F);
                speakPageHint(ff);
                break;
            case ACTION_CLOSE:
                // Closing is handled by giving the spoken text to VoicePresenter as a fake
                // recognition result.
                SRData data = new SRData();
                data.isFakeResult = true;
                data.setRawText(text);
                VoicePresenter.getPresenter().fakeAsrSuccess(data);
                break;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public int onMovePage(float dy) {
        if (pageCount == 1) { // 只有一页
            return 3;
        }

        if (dy > 0) { // 下滑
            int nextPage = pageIndex + 1;
            if (nextPage >= pageCount) { // 已经是最后一页
                return 1;
            }
            pageIndex = nextPage;
        } else if (dy < 0) { // 上滑
            // pageIndex + 1 < 2 is the same as pageIndex < 1, which means already on page 0.
            if (pageIndex + 1 < 2) { // 已经是第一页
                return -1;
            }
            pageIndex = pageIndex - 1;
        } else { // 静止
            return 0;
        }

        // Same clipping as setItems: with 10 items, moving to page 2 gives start 8 and end 10.
        int start = pageIndex * pageSize;
        int end = (pageIndex * pageSize + pageSize);
        end = (end > allItems.size() - 1) ? allItems.size() : end;

        if (start >= 0 && start < allItems.size()) {
            int finalEnd = end;
            // pageIndex changes immediately, while pageItems changes only when this posted task
            // runs.
            post(() -> {
                pageItems.clear();
                appendPage(start, finalEnd);
            });
        }
        return 0;
    }

    /**
     * Maps onMovePage's status code to a prompt spoken through breakAndContinueListening. Code 0
     * takes its string from the application instead of the view's context.
     */
    private void speakPageHint(int page) {
        String text = "";
        switch (page) {
            case -1:
                text = getContext().getString(R.string.speech_multi_page_first);
                break;
            case 0:
                text = MainApplication.getInstance().getString(R.string.continue_select_text);
                break;
            case 1:
                text = getContext().getString(R.string.speech_multi_page_last);
                break;
            case 3:
                text = getContext().getString(R.string.speech_multi_page_only_one);
                break;
        }
        // A code with no prompt stops speech instead.
        if (!TextUtils.isEmpty(text)) {
            VoicePresenter.getPresenter().breakAndContinueListening(text);
        } else {
            VoicePresenter.getPresenter().stopSpeak();
        }
    }

    /**
     * Snapshot of the current page for callers. startInPage is the id of the page's first item; it
     * is left at its default when that item is null, and set to 0 on an empty page.
     */
    public PageDataInfo getPageInfo() {
        PageDataInfo info = new PageDataInfo();
        info.countInPage = pageItems.size();
        info.pageCur = pageIndex;
        info.pageTotal = pageCount;
        if (pageItems.size() > 0) {
            NaviSpeechItem item = pageItems.get(0);
            if (item != null) {
                info.startInPage = item.getId();
            }
        } else {
            info.startInPage = 0;
        }
        return info;
    }

    /**
     * Converts an absolute index to a row on the current page. With pageSize 4 on page 2, index 9
     * gives row 1 and index 3 gives -1.
     */
    public int getIndexFromPosition(int position){
        boolean isInPage = position >= pageIndex * pageSize && position < (pageIndex + 1) * pageSize;
        return isInPage ? position % pageSize : -1;
    }

    public List<NaviSpeechItem> getNavSpeechItems() {
        return allItems;
    }

    public List<NaviSpeechItem> getCurrentNavSpeechItems() {
        return pageItems;
    }

    /**
     * Returns the page capacity, not the rows shown. A short last page has fewer rows, as given by
     * the adapter's getItemCount.
     */
    public int getItemCount() {
        return pageSize;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if (choiceAdapter != null) {
            setAdapter(choiceAdapter);
        }
    }

    /**
     * Holds one row's views. Click handling is bound once per holder in the constructor.
     */
    public class PoiSelectViewHolder extends RecyclerView.ViewHolder {
        public TextView indexText;
        public TextView titleText;
        public View itemBackground;

        public PoiSelectViewHolder(View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.speech_multi_choice_index_text);
            titleText = itemView.findViewById(R.id.speech_multi_choice_title_text);
            itemBackground = itemView.findViewById(R.id.ll_item_bg);
            bindClick(itemView);
        }

        private void bindClick(View view) {
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Adds the page offset to the row so the selection and the listener both get
                    // an absolute index; on page 1, row 3 becomes index 7.
                    int position = getBindingAdapterPosition();
                    int index = position + pageIndex * getPageSize(getOwner());
                    onClickPosition(index);
                    if (listener != null) {
                        listener.onClickItem(index);
                    }
                }
            });
        }

        /**
         * Resets colors, font and background on every bind, so a recycled holder loses any earlier
         * highlight. onBindViewHolder applies the highlight after this call.
         */
        public static void bind(PoiSelectViewHolder holder, int index) {
            NaviSpeechItem item = getPageItems(holder.getOwner()).get(index);
            if (item == null) return;
            int count = (getPageIndex(holder.getOwner()) * getPageSize(holder.getOwner()) + index) + 1;

            // Numbering is 1-based across all pages and zero-padded below 10: page 1 row 2 gives
            // count 7, shown as 07, while count 12 shows as 12.
            String indexStr = String.format(Locale.ENGLISH, (count <= 9) ? "0%d" : "%d", count);
            holder.indexText.setText(indexStr);

            String title = item.getTitle();
            if (title != null) {
                holder.titleText.setText(title);
                holder.titleText.setVisibility(VISIBLE);
            } else {
                holder.titleText.setVisibility(GONE);
            }
            Theme mapTheme = ThemeManager.get().getMapTheme();
            holder.indexText.setTextColor(mapTheme.color(net.fennora.sytaren.navi.R.color.c_t14));
            holder.titleText.setTextColor(mapTheme.color(net.fennora.sytaren.navi.R.color.c_t14));
            holder.indexText.setTypeface(Typeface.DEFAULT_BOLD);
            holder.titleText.setTypeface(Typeface.DEFAULT_BOLD);
            holder.itemBackground.setBackground(mapTheme.drawable(holder.getOwner().getContext(), net.fennora.sytaren.navi.R.drawable.theme_c_popup_bg_p2_selector));
        }

        private VirtualMapPoiSelectView getOwner() {
            return VirtualMapPoiSelectView.this;
        }
    }

    public class ChoiceAdapter extends RecyclerView.Adapter<PoiSelectViewHolder> {

        /**
         * Item ids are just row positions, so the same id refers to a different item after each
         * page change.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @NonNull
        @Override
        public PoiSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(net.fennora.sytaren.navi.R.layout.view_speech_nav_item_select_on_virtual_map, parent, false);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Each row takes an equal share of the list's current height, e.g. 400 px / 4 = 100
            // px, so one page fills the view.
            params.height = (getHeight() / getPageSize(VirtualMapPoiSelectView.this));
            return new PoiSelectViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull PoiSelectViewHolder holder, int position) {
            PoiSelectViewHolder.bind(holder, position);
            // Converts the row back to an absolute index to compare it with selectedPosition.
            int selectIndex = position + (getPageIndex(holder.getOwner()) * getPageSize(holder.getOwner()));
            if (selectIndex == getSelectedPosition(holder.getOwner())) {
                int themeColor = ThemeManager.get().getTheme(holder.getOwner().getContext()).color(net.fennora.sytaren.navi.R.color.c_map_navi);
                holder.indexText.setTextColor(themeColor);
                holder.titleText.setTextColor(themeColor);
            }
        }

        @Override
        public int getItemCount() {
            return getPageItems(VirtualMapPoiSelectView.this).size();
        }
    }

}
