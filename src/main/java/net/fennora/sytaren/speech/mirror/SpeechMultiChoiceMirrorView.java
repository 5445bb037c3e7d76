/*
 * Shows a paged list of choice items in a voice dialog and lets the user pick one by wake-word
 * phrase, tap, vertical swipe or steering key. After the first layout, pageSize is set from the
 * list's height and ready is set. Until then, setItemData keeps reposting itself. Each page turn
 * copies one slice of items into pageItems, and ChoiceAdapter binds that slice. Voice, tap and key
 * selections are turned into fake ASR results, which carry a 1-based serial counted across the
 * whole list, and passed to VoicePresenter. pageIndex, pageSize, pageCount, focusIndex and
 * selectedIndex are shared by the adapter, the listeners and getPageInfo.
 */
package net.fennora.sytaren.speech.mirror;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseProjectableActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.entity.PageDataInfo;
import net.fennora.sytaren.common.inter.SpeechChoiceActionListener;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.asr.ErrorLog;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.TTSPlayEntry;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.speech.view.MoveRecycleView;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class SpeechMultiChoiceMirrorView extends FrameLayout implements OnThemeChangedListener, SpeechChoiceActionListener, MVWListener {
    public static final String TAG = "SpeechMultiChoiceMirrorView";
    /**
     * Full item list for the dialog; replaced as a whole by setItemData, never copied.
     */
    public List<SpeechConstant.ItemEntry> items = new ArrayList<>();
    /**
     * Slice of items for the current page; the only list ChoiceAdapter reads, refilled on each
     * page change.
     */
    public ArrayList<SpeechConstant.ItemEntry> pageItems = new ArrayList<>();
    public ChoiceAdapter adapter = null;
    /**
     * Zero-based index into items of the chosen entry, or -1 when nothing is chosen; tap selection
     * only goes through while it is at most 0.
     */
    public int selectedIndex = -1;
    /**
     * Zero-based current page; the first item shown is pageIndex * pageSize in items.
     */
    public int pageIndex = 0;
    /**
     * Zero-based index into the whole items list used by key navigation; page turns move it to the
     * first item of the new page.
     */
    public int focusIndex = 0;
    /**
     * Items per page; 3 until updateItemHeight recomputes it from the measured list height.
     */
    public int pageSize = 3;
    /**
     * Number of pages, computed in setItemData as items.size() divided by pageSize and rounded up.
     */
    public int pageCount = 0;
    public MoveRecycleView listView;
    public LinearLayout pageLayout;
    public TextView pageText;
    public LinearLayout rootLayout;
    public TextView searchResultText;
    /**
     * Set once the view leaves the window for real; onRightUpKey does nothing after that.
     */
    public boolean detached = false;
    /**
     * Becomes true after updateItemHeight has set pageSize; setItemData waits for it.
     */
    public boolean ready = false;
    public ViewGroup parentLayout;
    public OnLayoutChangeListener layoutChangeListener;
    public SpeechConstant.CustomItem customItem;
    public Context context;

    public SpeechMultiChoiceMirrorView(@NonNull Context context) {
        this(context, null);
    }

    public SpeechMultiChoiceMirrorView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeechMultiChoiceMirrorView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept in a field so updateItemHeight can remove the same listener instance it added.
        layoutChangeListener = this::onLayoutChanged;
        this.context = context;
        bindViews();
        registerListeners();
        // Views must be bound first, because both registration and the touch listener use
        // parentLayout and listView.
        setupTouchListener();
    }

    private void bindViews() {
        listView = LayoutInflater.from(context).inflate(R.layout.speech_mirror_multi_choice_list_land, this).findViewById(R.id.speech_multi_choice_listview);
        pageLayout = findViewById(R.id.ll_page);
        pageText = findViewById(R.id.tv_page_now);
        searchResultText = findViewById(R.id.tv_search_result);
        parentLayout = findViewById(R.id.rll_parent);
        rootLayout = findViewById(R.id.ll_root);
    }

    /**
     * Turns a vertical swipe on the list into a page turn. Moving up by more than the touch slop
     * goes to the next page, and moving down goes to the previous one.
     */
    private void setupTouchListener() {
        final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        listView.setOnTouchListener(new MoveRecycleView.OnDownListener() {
            // Ensures only one page turn per gesture; reset on each down event.
            boolean moved = false;
            float downY;

            @Override
            public void onDownClick(float y) {
                downY = y;
                moved = false;
            }

            // Returns false in every case so the list still receives and handles the touch events
            // itself.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getRawY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            //手指在屏幕消失
                            if (Math.abs(downY - event.getRawY()) > touchSlop) {
                                // Stops any prompt being spoken before the page changes; no page
                                // tip is spoken for swipes.
                                VoicePresenter.getPresenter().stopSpeak();
                                SpeechMultiChoiceMirrorView.this.refreshItemData((downY - event.getRawY()) > 0 ? 1 : -1, 0);
                                moved = true;
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Page-break phrases are only registered with the dispatcher for the iFlytek engine. The page
     * domain update runs in every case.
     */
    private void registerListeners() {
        parentLayout.addOnLayoutChangeListener(layoutChangeListener);
        if (EngineManager.isIFlytek()) {
            MvWDispatcher.get().addPageBreakListener(this);
        }
        MVWPresenter.getInstance().updatePageDomain();
    }

    /**
     * Delays the measurement by 100 ms and passes the new bounds through.
     */
    public final void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        postDelayed(() -> updateItemHeight(bottom, top), 100L);
    }

    /**
     * Sets pageSize from the list height, counting one row per 80 dp. Example: height 500 px at
     * density 2.0, where 80 dp is 160 px, gives 500 / 160 = 3 rows. Integer division drops the
     * remainder.
     */
    private void updateItemHeight(int bottom, int top) {
        int height = bottom - top;
        // Removes the listener, so later layout changes do not recompute pageSize once data is
        // paged.
        parentLayout.removeOnLayoutChangeListener(layoutChangeListener);

        this.pageSize = height / (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0f, getResources().getDisplayMetrics());
        L.d(TAG, "height = " + height + ",itemHeight = " + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0f, getResources().getDisplayMetrics()));
        // Unblocks setItemData, which polls this flag every 100 ms.
        ready = true;
    }

    /**
     * Returns the exact phrases mvwSuccess recognizes; any other text falls through to its else
     * branch and is not handled.
     */
    @Override
    public List<String> getMvwWords() {
        return Arrays.asList("第一个", "最前面那个", "最上面那个", "第二个", "第三个", "第四个", "第五个", "第六个", "第七个", "第八个", "第九个", "第十个", "最后面那个", "最下面那个", "最后一个", "上一页", "下一页", "翻页", "返回", "取消", "退出");
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        boolean mvwProcess = true;
        int index = -1;
        MvWDispatcher manager = MvWDispatcher.get();
        VoicePresenter presenter = VoicePresenter.getPresenter();
        L.d(TAG, "mvwSuccess = " + text + ",supportMvw = " + presenter.isSpeaking());
        if (manager.supportMvwBreak()) {
            int mvwIndex = 0;
            if ("第一个".equalsIgnoreCase(text) || "最前面那个".equalsIgnoreCase(text) || "最上面那个".equalsIgnoreCase(text)) {
                mvwIndex = 1;
                index = 1;
            } else if ("第二个".equalsIgnoreCase(text)) {
                mvwIndex = 1;
                index = 2;
            } else if ("第三个".equalsIgnoreCase(text)) {
                mvwIndex = 1;
                index = 3;
            } else if ("第四个".equalsIgnoreCase(text)) {
                mvwIndex = 1;
                index = 4;
            } else if ("第五个".equalsIgnoreCase(text)) {
                mvwIndex = 1;
                index = 5;
            } else if ("第六个".equalsIgnoreCase(text)) {
                mvwIndex = 1;
                index = 6;
            } else if ("第七个".equalsIgnoreCase(text)) {
                mvwIndex = 1;
                index = 7;
            } else if ("第八个".equalsIgnoreCase(text)) {
                mvwIndex = 1;
                index = 8;
            } else if ("第九个".equalsIgnoreCase(text)) {
                mvwIndex = 1;
                index = 9;
            } else if ("第十个".equalsIgnoreCase(text)) {
                mvwIndex = 1;
                index = 10;
            } else if ("最后面那个".equalsIgnoreCase(text) || "最下面那个".equalsIgnoreCase(text) || "最后一个".equalsIgnoreCase(text)) {
                mvwIndex = 1;
                // The "last" phrases resolve to the last item of the whole list, not of the page;
                // with an empty list this gives 1, which then fails the range check.
                index = Math.max(items.size(), 1);
            } else if ("上一页".equalsIgnoreCase(text)) {
                mvwIndex = 2;
            } else if ("下一页".equalsIgnoreCase(text) || "翻页".equalsIgnoreCase(text)) {
                mvwIndex = 3;
            } else if ("返回".equalsIgnoreCase(text) || "取消".equalsIgnoreCase(text) || "退出".equalsIgnoreCase(text)) {
                mvwIndex = 4;
            } else {
                mvwProcess = false;
            }

            if (mvwProcess) {
                switch (mvwIndex) {
                    case 1:
                        // The position is checked against the whole items list, so "the fourth"
                        // with 3 items does nothing but is still reported as handled.
                        if (index > 0 && index <= items.size()) {
                            VoicePresenter.getPresenter().setMultiContinueListening(true);
                            SRData data = new SRData();
                            // Marks the result as synthesized, so it is told apart from a real
                            // recognition; the serial is the 1-based position as a string.
                            data.isFakeResult = true;
                            data.setRawText("" + "第" + index + "个");
                            SRData.ASR_Result asr_result = new SRData.ASR_Result();
                            SRData.ResultObject resultObject = new SRData.ResultObject();
                            resultObject.setSerial("" + index);
                            asr_result.setResultObject(resultObject);
                            data.setResult(asr_result);
                            VoicePresenter.getPresenter().fakeAsrSuccess(data);
                        }
                        break;
                    case 2:
                        // refreshItemData returns a status that speakPageTip turns into a spoken
                        // prompt.
                        speakPageTip(refreshItemData(-1, 0));
                        break;
                    case 3:
                        speakPageTip(refreshItemData(1, 0));
                        break;
                    case 4:
                        VoicePresenter.getPresenter().stopSpeak();
                        // Stops speech before leaving the mirror layer so the prompt does not keep
                        // playing over the previous screen.
                        LayerManager.get().pressMirrorBack();
                        break;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Speaks the prompt for the result of a page turn, or stops speaking when there is none.
     */
    private void speakPageTip(int result) {
        // Maps the refreshItemData status to a prompt. -1 means already on the first page, 1
        // already on the last, 3 only one page, and 0 a successful turn that asks the user to keep
        // choosing.
        String tip;
        switch (result) {
            case -1:
                tip = getContext().getString(R.string.speech_multi_page_first);
                break;
            case 0:
                tip = MainApplication.getInstance().getString(R.string.continue_select_text);
                break;
            case 1:
                tip = getContext().getString(R.string.speech_multi_page_last);
                break;
            case 3:
                tip = getContext().getString(R.string.speech_multi_page_only_one);
                break;
            default:
                tip = "";
                break;
        }
        // Any other status gives an empty tip, so speech is only stopped and listening is not
        // resumed.
        if (!TextUtils.isEmpty(tip)) {
            VoicePresenter.getPresenter().breakAndContinueListening(tip);
            return;
        }
        VoicePresenter.getPresenter().stopSpeak();
    }


    @Override
    public void onDetachedFromWindow() {
        // While sSwitchingView is set, detaching is ignored entirely. Listeners stay registered,
        // detached stays false and super is not called.
        if (BaseProjectableActivity.sSwitchingView.get()) {
            return;
        }
        super.onDetachedFromWindow();
        MvWDispatcher.get().removePageBreakListener(this);
        // The page domain is refreshed after the listener is removed so it no longer includes this
        // view's phrases.
        MVWPresenter.getInstance().updatePageDomain();
        this.detached = true;
    }

    @Override
    public void onVoiceState(boolean isIdle) {

    }


    /**
     * Binds pageItems, the current page only; positions are relative to the page, not to items.
     */
    public class ChoiceAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            // Changes to pageItems must be followed by notifyDataSetChanged, or the count and the
            // bound rows differ.
            return pageItems.size();
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.speech_multi_choice_list_item_mirror, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SpeechMultiChoiceMirrorView.ViewHolder holder, int position) {
            ViewHolder.bindData(holder, position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the position within the current page.
            return position;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView indexText;
        public ImageView headImage;
        public TextView titleText;
        public TextView subtitleText;
        public TextView descriptionText;
        public LinearLayout itemBackground;

        public ViewHolder(View view) {
            super(view);
            indexText = view.findViewById(R.id.speech_multi_choice_index_text);
            headImage = view.findViewById(R.id.speech_multi_choice_head_image);
            titleText = view.findViewById(R.id.speech_multi_choice_title_text);
            subtitleText = view.findViewById(R.id.speech_multi_choice_subtitle_text);
            descriptionText = view.findViewById(R.id.speech_multi_choice_description_text);
            itemBackground = view.findViewById(R.id.ll_item_bg);
            bindClick(view);
        }

        private void bindClick(View view) {
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    int index = getAdapterPosition();
                    // Serial is the 1-based position in the whole list. Example: pageIndex 1,
                    // pageSize 3 and the first row give 1*3 + 1 = 4.
                    int serial = pageIndex * pageSize + (index + 1);
                    // For the Txz engine, the serial is handed to customItem and no fake ASR
                    // result is sent; with a null customItem the tap does nothing.
                    if (EngineManager.isTxz()) {
                        if (customItem != null) {
                            customItem.setSelectIndex(serial);
                        }
                    } else {
                        if (selectedIndex <= 0) {
                            // Zero-based equivalent of serial, so here it is serial - 1.
                            selectedIndex = pageIndex * pageSize + index;
                            // Keeps the dialog listening after the selection is processed, as for
                            // a spoken choice.
                            VoicePresenter.getPresenter().setMultiContinueListening(true);
                            SRData data = new SRData();
                            data.setRawText("" + "第" + serial + "个");
                            SRData.ASR_Result asr_result = new SRData.ASR_Result();
                            SRData.ResultObject resultObject = new SRData.ResultObject();
                            resultObject.setSerial(String.valueOf(serial));
                            asr_result.setResultObject(resultObject);
                            data.setResult(asr_result);
                            VoicePresenter.getPresenter().fakeAsrSuccess(data);
                        }
                    }

                }
            });
        }

        /**
         * Fills one row from pageItems at the page-relative position. The index label shows the
         * 1-based position in the whole list. Title, subtitle and description are each hidden when
         * null.
         */
        public static void bindData(ViewHolder holder, int position) {
            final SpeechConstant.ItemEntry entry = holder.outerView().pageItems.get(position);
            holder.indexText.setText(String.format(Locale.ENGLISH, "%d", (holder.outerView().pageIndex * holder.outerView().pageSize + (position + 1))));
            if (entry != null) {
                // The head image is shown only when the entry's drawable is a ColorDrawable and
                // hidden when there is no drawable; in other cases its visibility is left as it
                // was.
                if (entry.hasDrawable(position)) {
                    Drawable drawable = entry.getDrawable(holder.headImage);
                    if (drawable != null && drawable instanceof ColorDrawable) {
                        holder.headImage.setVisibility(VISIBLE);
                    }
                } else {
                    holder.headImage.setVisibility(GONE);
                }
            }
            String title = null;
            if (entry != null) {
                title = entry.getTitle();
            }
            if (title != null) {
                holder.titleText.setText(title);
                holder.titleText.setVisibility(VISIBLE);
            } else {
                holder.titleText.setVisibility(GONE);
            }
            String subTitle = null;
            if (entry != null) {
                subTitle = entry.getSubTitle();
            }
            if (subTitle != null) {
                holder.subtitleText.setText(subTitle);
                holder.subtitleText.setVisibility(VISIBLE);
            } else {
                holder.subtitleText.setVisibility(GONE);
            }
            String description = null;
            if (entry != null) {
                description = entry.getDescription();
            }
            if (description != null) {
                holder.descriptionText.setText(description);
                holder.descriptionText.setVisibility(VISIBLE);
            } else {
                holder.descriptionText.setVisibility(GONE);
            }
            // The custom background is applied first, so a non-null theme below replaces it with
            // the theme selector drawable.
            if (holder.outerView().customItem != null && holder.outerView().customItem.getMirrorItemBackGroundColor(holder.outerView().getContext()) != null) {
                holder.itemBackground.setBackground(holder.outerView().customItem.getMirrorItemBackGroundColor(holder.outerView().getContext()));
            }
            // Colors come from the current theme on every bind, which is why onThemeChanged resets
            // the adapter to rebind rows.
            Theme theme = ThemeManager.get().getTheme(holder.outerView().getContext());
            if (theme != null) {
                holder.indexText.setTextColor(theme.color(R.color.c_t1));
                holder.titleText.setTextColor(theme.color(R.color.c_t1));
                holder.subtitleText.setTextColor(theme.color(R.color.c_t2));
                holder.descriptionText.setTextColor(theme.color(R.color.c_t1));
                holder.itemBackground.setBackground(theme.drawable(holder.outerView().getContext(), R.drawable.theme_mul_sel_bg_selector));

            }
        }

        private SpeechMultiChoiceMirrorView outerView() {
            return SpeechMultiChoiceMirrorView.this;
        }
    }

    @Override
    public int refreshItemData(int direction, int countInPage) {
        if (direction == 0) {
            return 0;
        }
        if (direction == 1) {
            //如果是最后一页，那么提示已经是最后一页
            if (pageIndex == pageCount - 1) {
                if (pageCount == 1) {
                    return 3;
                } else {
                    return 1;
                }
            }
            pageIndex++;
            // Moves the key focus to the first item of the new page. Example: page 2 with pageSize
            // 3 puts focus on index 6.
            focusIndex = pageIndex * pageSize;
            if (pageIndex >= pageCount) {
                pageIndex = pageCount;
            }
        } else if (direction == -1) {
            //如果是第一页，提示已经是第一页
            if (pageIndex == 0) {
                if (pageCount == 1) {
                    return 3;
                } else {
                    return -1;
                }
            }
            pageIndex--;
            focusIndex = pageIndex * pageSize;
            if (pageIndex <= 0) {
                pageIndex = 0;
            }
        } else {
            return 0;
        }
        L.e(TAG, "-----------refreshItemData----------");
        // The slice is rebuilt on the UI thread after the method has already returned 0. Example:
        // 7 items, pageSize 3, page 2 give start 6 and end 9, clamped to 7, so one item is shown.
        post(() -> {
            if (adapter != null && items != null) {
                int startIndex = pageIndex * pageSize;
                int endIndex = startIndex + pageSize;
                if (endIndex > items.size() - 1) {
                    endIndex = items.size();
                }
                // An empty list or an out-of-range start leaves pageItems unchanged, but the page
                // label is still refreshed.
                if (startIndex >= 0 && startIndex < items.size()) {
                    pageItems.clear();
                    pageItems.addAll(items.subList(startIndex, endIndex));
                    adapter.notifyDataSetChanged();
                }
            }
            updatePageLabel();
        });
        return 0;
    }


    @Override
    public void resetSelectIndex() {
        L.e(TAG, "-----------resetSelectIndex----------" + focusIndex);
        selectedIndex = -1;
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).runOnUiThread(() -> {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public PageDataInfo getPageInfo() {
        PageDataInfo pageDataInfo = new PageDataInfo();
        pageDataInfo.startInPage = pageSize * pageIndex;
        pageDataInfo.pageTotal = pageCount;
        pageDataInfo.pageCur = pageIndex;
        if (adapter != null) {
            pageDataInfo.countInPage = adapter.getItemCount();
        } else {
            pageDataInfo.countInPage = 0;
        }
        L.e(TAG, "getPageInfo startInPage: " + pageDataInfo.startInPage + " mSelectedIndex:" + selectedIndex);
        return pageDataInfo;
    }

    @Override
    public String getStatFriendlyName() {
        return "虚拟屏列表选项";
    }


    /**
     * @param items       数据
     * @param pageIndex   当前页面
     * @param defSelected 默认选中的数据，-1为不默认选中
     */
    public final void applyItemData(List<SpeechConstant.ItemEntry> items, SpeechConstant.CustomItem customItem, int pageIndex, int defSelected) {
        setItemData(items, customItem, pageIndex, defSelected);
    }

    @Override
    public void setItemData(List<SpeechConstant.ItemEntry> items, SpeechConstant.CustomItem customItem, int pageIndex, int defSelected) {
        this.customItem = customItem;
        if (!ready) {
            // Retries every 100 ms until updateItemHeight has run, so the page slice uses the
            // measured pageSize.
            postDelayed(() -> applyItemData(items, customItem, pageIndex, defSelected), 100L);
            return;
        }
        this.items = items;
        if (adapter == null) {
            adapter = new ChoiceAdapter();
        }
        if (listView != null && this.items != null) {
            // A new list always resets focus to index 0 and takes the caller's page and default
            // selection.
            selectedIndex = defSelected;
            focusIndex = 0;
            this.pageIndex = pageIndex;
            int startIndex = pageIndex * pageSize;
            int endIndex = startIndex + pageSize;
            if (endIndex > this.items.size() - 1) {
                endIndex = this.items.size();
            }
            // If the start of the requested page is outside the list, nothing is shown and
            // pageCount and the label keep their old values.
            if (startIndex >= 0 && startIndex < this.items.size()) {
                pageItems.clear();
                pageItems.addAll(this.items.subList(startIndex, endIndex));
                // The layout manager is installed only once and reused for later data.
                if (listView.getLayoutManager() == null) {
                    listView.setLayoutManager(new LinearLayoutManager(getContext()) {
                        @Override
                        public void smoothScrollToPosition(@NonNull RecyclerView recyclerView, RecyclerView.State state, int position) {
                            LinearSmoothScroller linearSmoothScroller =
                                    new LinearSmoothScroller(recyclerView.getContext()) {
                                        @Override
                                        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                                                    int snapPreference)
                                        {
                                            // Always aligns the target row's top with the list's
                                            // top, whatever the snap preference.
                                            return (boxStart - viewStart);
                                        }
                                        @Override
                                        public float calculateSpeedPerPixel(@NonNull DisplayMetrics displayMetrics) {
                                            // Milliseconds per pixel for the scroll. Example:
                                            // densityDpi 320 gives about 0.47 ms per pixel.
                                            return  150F / displayMetrics.densityDpi;
                                        }
                                    };
                            linearSmoothScroller.setTargetPosition(position);
                            startSmoothScroll(linearSmoothScroller);
                        }
                    });
                }
                listView.setAdapter(adapter);
                if (this.items != null) {
                    // Rounds up. Example: 7 items with pageSize 3 give 7 % 3 = 1, so 7 / 3 + 1 = 3
                    // pages.
                    pageCount = this.items.size() % pageSize == 0 ? this.items.size() / pageSize : this.items.size() / pageSize + 1;
                }
                updatePageLabel();
            }
        }
    }

    @Override
    public void setSelectedByVoice(int index) {
        // index is zero-based into items. Negative values and any value >= items.size() are logged and skipped.
        if (index < 0 || index >= items.size()) {
            ErrorLog.logError("skip setSelectedByVoice by index = ", index, TAG);
            return;
        }
        // selectedIndex is set at once, but the page jump happens later on the UI thread.
        selectedIndex = index;
        post(() -> {
            // Scans pages for the one containing index. Example: index 4 with pageSize 3 matches
            // page 1, covering indexes 3 to 5.
            for (int page = 0; page < pageCount; page++) {
                int startIndex = page * pageSize;
                int endIndex = startIndex + this.pageSize;
                if (null != items) {
                    if (endIndex > items.size() - 1) {
                        endIndex = items.size();
                    }
                    if (index >= startIndex && index <= endIndex - 1 && startIndex >= 0 && startIndex < items.size()) {
                        pageIndex = page;
                        focusIndex = page * pageSize;
                        pageItems.clear();
                        pageItems.addAll(items.subList(startIndex, endIndex));
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // Creates and attaches the adapter if data arrived before one existed,
                            // instead of only notifying.
                            adapter = new ChoiceAdapter();
                            listView.setAdapter(adapter);
                        }
                        updatePageLabel();
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void exitSpeechMultiPage(boolean isFinish) {

    }


    private void updatePageLabel() {
        // INVISIBLE keeps the label's space in the layout, so the list does not move when there is
        // only one page.
        pageLayout.setVisibility(pageCount == 1 ? INVISIBLE : VISIBLE);
        // Page numbers are shown 1-based, so pageIndex 0 of 3 pages reads as 1/3.
        pageText.setText(String.format(Locale.getDefault(), "%d/%d页", pageIndex + 1, pageCount));
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // An Activity context gets the phone background. Otherwise the background depends on
        // whether the car-side service supports showing speech text.
        if (getContext() instanceof Activity) {
            rootLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_layer_default_phone));
        } else {
            if (PXCService.getInstance(getContext()).getPXCForCar().isSupportSpeechVrShowText()) {
                rootLayout.setBackgroundColor(ThemeManager.get().getTheme(getContext()).color(R.color.c_dock));
            } else {
                rootLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_layer_default));
            }
        }
        pageText.setTextColor(theme.color(R.color.c_t2));
        searchResultText.setTextColor(theme.color(R.color.c_t2));
        if (adapter != null) {
            // Setting the same adapter again forces every row to rebind and pick up the new theme
            // colors in bindData.
            listView.setAdapter(adapter);
        }
    }

    /**
     * Moves key focus back one item across the whole list, wrapping from the first to the last,
     * and reads the focused item aloud. It always returns false, so the key is never consumed.
     */
    public boolean onLeftUpKey(int keyCode) {
        focusIndex--;
        if (focusIndex < 0) {
            if (items != null) {
                focusIndex = items.size() - 1;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (items != null && !items.isEmpty()) {
            final String text = items.get(focusIndex).ttsContent();
            // Ends recognition and turns off continued listening before queuing the item's speech
            // at SELF level.
            VoicePresenter.getPresenter().endASR();
            VoicePresenter.getPresenter().setMultiContinueListening(false);
            // Falls back to the application context when no context was stored.
            final Context context = this.context == null ? MainApplication.getInstance() : this.context;
            TTSPresenter.getPresenter(context).addEntry(new TTSPlayEntry() {
                @Override
                public String ttsContentHead() {
                    return text;
                }

                @NonNull
                @Override
                public TTS_SPEAK_LEVEL playLevel() {
                    return TTS_SPEAK_LEVEL.SELF;
                }
            });
        }
        return false;
    }

    /**
     * Moves key focus forward one item, wrapping from the last to index 0, and reads it aloud.
     * Nothing happens once detached or with an empty list, and it always returns false.
     */
    public boolean onRightUpKey(int keyCode) {
        if (detached) {
            return false;
        }
        if (items == null || items.size() == 0) {
            return false;
        }
        focusIndex++;
        if (focusIndex > items.size() - 1) {
            focusIndex = 0;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        final String text = items.get(focusIndex).ttsContent();
        VoicePresenter.getPresenter().endASR();
        VoicePresenter.getPresenter().setMultiContinueListening(false);

        final Context context = this.context == null ? MainApplication.getInstance() : this.context;
        TTSPresenter.getPresenter(context).addEntry(new TTSPlayEntry() {

            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                return TTS_SPEAK_LEVEL.SELF;
            }

            @Override
            public String ttsContentHead() {
                L.i(TAG, "------------" + items.size() + "----------" + focusIndex);
                return text;
            }
        });

        return false;
    }

    /**
     * Confirms the item under key focus by sending a fake ASR result with its 1-based serial.
     * Example: focusIndex 4 sends serial 5. Unlike mvwSuccess, it does not set isFakeResult.
     */
    public boolean onRightDownKey(int keyCode) {
        VoicePresenter.getPresenter().setMultiContinueListening(true);
        selectedIndex = focusIndex;
        SRData data = new SRData();
        data.setRawText("第" + (focusIndex + 1) + "个");
        SRData.ASR_Result asr_result = new SRData.ASR_Result();
        SRData.ResultObject resultObject = new SRData.ResultObject();
        resultObject.setSerial(focusIndex + 1 + "");
        asr_result.setResultObject(resultObject);
        data.setResult(asr_result);
        VoicePresenter.getPresenter().fakeAsrSuccess(data);

        // The fake result has already been sent by this point; the check only guards the access to
        // the first item below.
        if (items == null || items.size() == 0) {
            return false;
        }
        SpeechConstant.ItemEntry entry = items.get(0);
        entry.hasDrawable(0);
        return false;
    }

}
