/*
 * Shows a list of voice-search choices on a virtual map screen, three rows per page, and keeps
 * paging and selection in step with the speech engine. setItemData stores the full list, cuts out
 * the requested page into pageItems and sets up the RecyclerView; setSelectedByVoice,
 * refreshItemData and the wake-word handler mvwSuccess later move pageIndex and selectedIndex and
 * rebuild pageItems on the UI thread. ChoiceAdapter and ViewHolder render only pageItems but turn
 * row positions into absolute 1-based numbers using pageIndex * 3. A tap or a matched ordinal wake
 * word is sent back to VoicePresenter as a synthetic recognition result. The constructor registers
 * this view with the voice bridge and wake-word dispatcher, and destroy undoes those
 * registrations.
 */
package net.fennora.sytaren.speech.mirror;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.entity.PageDataInfo;
import net.fennora.sytaren.common.inter.SpeechChoiceActionListener;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.asr.ErrorLog;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.view.MoveRecycleView;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;

/**
 * 虚拟屏多选列表，每页3项，翻页在本View内处理
 */
@SuppressLint("NotifyDataSetChanged")
public class VirtualMapMultiChoiceView extends FrameLayout implements OnThemeChangedListener, SpeechChoiceActionListener, MVWListener {

    public static final String TAG = "VirtualMapMultiChoiceView";

    public MoveRecycleView recyclerView;
    public TextView pageIndicator;
    public TextView titleText;
    public View titleLine;
    public View titleBg;
    public View contentBg;
    public float itemHeight;
    public SpeechConstant.CustomItem customItem;

    /**
     * Full result list as given to setItemData; all absolute indices below refer to positions in
     * this list.
     */
    public List<SpeechConstant.ItemEntry> items = new ArrayList<>();
    /**
     * Rows of the current page only, at most three, refilled in place from items whenever the page
     * changes so the adapter can see the new rows.
     */
    public final ArrayList<SpeechConstant.ItemEntry> pageItems = new ArrayList<>(); //每页的数据

    /**
     * Zero-based page number; a row's absolute index is pageIndex * 3 + its position in the page.
     */
    public int pageIndex = 0;       //page index
    public int pageCount = 0;
    /**
     * Zero-based absolute index of the highlighted item, or -1 when nothing is selected.
     */
    public int selectedIndex = -1; //item index
    /**
     * Absolute index of the first row on the current page, e.g. 3 on the second page.
     */
    public int pageStartIndex = 0;
    public ChoiceAdapter adapter = null;
    public VirtualMapMultiChoiceView(@NonNull Context context) {
        this(context, null);
    }

    public VirtualMapMultiChoiceView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualMapMultiChoiceView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The portrait or landscape layout is chosen once, at construction, and inflated directly
        // into this FrameLayout.
        View rootView = layoutInflater.inflate(OrientationManager.get().isSafeAreaPort(getContext()) ? R.layout.virtual_map_multi_choice_port : R.layout.virtual_map_multi_choice, this);
        bindViews(rootView);
        registerListeners();
    }

    private void registerListeners() {
        VoiceBridge.getImpl().registerSpeechChoiceAction(this);
        if (EngineManager.isIFlytek()) {
            // The page-break listener is added only for the iFlytek engine, while destroy removes
            // it unconditionally.
            MvWDispatcher.get().addPageBreakListener(this);
        }
        // Called after registering so the page wake-word domain is refreshed while this list is
        // showing.
        MVWPresenter.getInstance().updatePageDomain();
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.speech_multi_choice_listview);
        // The layout was inflated into this view, so findViewById on this reaches the same tree as
        // view.findViewById.
        titleText = findViewById(R.id.mirror_speech_search_poi_title);
        titleLine = findViewById(R.id.line_title);
        titleBg = findViewById(R.id.v_title);
        contentBg = findViewById(R.id.view_content_bg);
        pageIndicator = findViewById(R.id.tv_page);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void destroy() {
        MvWDispatcher.get().removePageBreakListener(this);
        VoiceBridge.getImpl().unRegisterMulSpeechChoiceAction(this);
    }

    @Override
    public void setItemData(List<SpeechConstant.ItemEntry> pItems, SpeechConstant.CustomItem item, int pageIndex, int indexPageDelta) {
        this.customItem = item;
        this.items = pItems;
        // The adapter is created before the null checks so it exists for later notify calls even
        // if this call returns early.
        if (adapter == null) {
            adapter = new ChoiceAdapter();
        }
        if (recyclerView == null || items == null) {
            return;
        }
        selectedIndex = -1;
        pageStartIndex = 0;
        int viewPageIndex = pageIndex;
        this.pageIndex = viewPageIndex;
        // Pages hold three items. With 7 items and pageIndex 2, startIndex is 6 and endIndex 9 is
        // clipped to 7, so only the seventh item is shown.
        int startIndex = viewPageIndex * 3;
        int endIndex = startIndex + 3;
        if (endIndex > items.size() - 1) {
            endIndex = items.size();
        }
        // An out-of-range page, including any page of an empty list, returns here before pageItems
        // and pageCount change, so the previous page stays on screen.
        if (startIndex < 0 || startIndex >= items.size()) {
            return;
        }
        pageItems.clear();
        pageItems.addAll(items.subList(startIndex, endIndex));

        if (recyclerView.getLayoutManager() == null) {
            // The layout manager is installed only once; later calls reuse it.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public void smoothScrollToPosition(@NonNull RecyclerView recyclerView, RecyclerView.State state, int position) {
                    LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        public float calculateSpeedPerPixel(@NonNull DisplayMetrics displayMetrics) {
                            // Sets scroll speed as 150 divided by the screen density in
                            // milliseconds per pixel, so a scroll takes about the same time on any
                            // density.
                            return (float) 150 / displayMetrics.densityDpi;
                        }

                        @Override
                        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                            //boxStart at top
                            return boxStart - viewStart;
                        }
                    };
                    linearSmoothScroller.setTargetPosition(position);
                    startSmoothScroll(linearSmoothScroller);
                }
            };
            recyclerView.setLayoutManager(layoutManager);
        }
        // 根据页码，动态算出页码的最大值
        if (items != null) {
            // Rounds up. For example, 7 items give 2 full pages plus one partial page, so
            // pageCount is 3, while 6 items give 2.
            pageCount = items.size() % 3 == 0 ? items.size() / 3 : items.size() / 3 + 1;
        }
        updatePageIndicator();
        // Three rows share a 160dp area. This must be set before setAdapter, because
        // onCreateViewHolder reads itemHeight to size each row.
        itemHeight = DimenUtil.dp2Pixel(getContext(), 160.0F) / 3.0F;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setSelectedByVoice(final int index) {
        // Only indexes from 0 to size - 1 are accepted. Anything else is logged and ignored,
        // leaving selectedIndex unchanged.
        if(index < 0 || index >= items.size()) {
            ErrorLog.logError("skip setSelectedByVoice by index = ", index, TAG);
            return;
        }
        // selectedIndex is set right away, but the page switch and redraw happen later on the UI
        // thread.
        selectedIndex = index;
        // run on ui thread
        post(() -> {
            // Searches for the page that contains index. For example, with 7 items index 4 falls
            // in page 1 (items 3 to 5), so pageIndex becomes 1 and pageStartIndex 3. The search
            // depends on pageCount set by setItemData.
            for (int i = 0; i < pageCount; i++) {
                int startIndex = i * 3;
                int endIndex = startIndex + 3;
                if (items != null) {
                    if (endIndex > items.size() - 1) {
                        endIndex = items.size();
                    }
                    if (index >= startIndex && index <= endIndex - 1 && startIndex >= 0 && startIndex < items.size()) {
                        pageIndex = i;
                        pageStartIndex = startIndex;
                        pageItems.clear();
                        pageItems.addAll(items.subList(startIndex, endIndex));
                        if (adapter != null) {
                            // Rebinding the rows also applies the highlight through
                            // highlightIfSelected.
                            adapter.notifyDataSetChanged();
                        }else{
                            adapter = new ChoiceAdapter();
                            recyclerView.setAdapter(adapter);
                        }
                        updatePageIndicator();
                        return;
                    }
                }
            }
        });
    }

    /**
     * type: 1 下一页，-1 上一页<br/>
     * 返回: 1 已是最后一页，-1 已是第一页，3 只有一页，0 已翻页或无操作
     */
    @Override
    public int refreshItemData(int type, int param) {
        if (type == 1) {
            int curPageIndex = pageIndex;
            int lastPageIndex = pageCount - 1;
            if (curPageIndex == lastPageIndex) {
                return lastPageIndex == 0 ? 3 : 1;
            }
            curPageIndex = curPageIndex + 1;
            pageIndex = curPageIndex;
            pageStartIndex = curPageIndex * 3;
            if (pageIndex >= pageCount) {
                pageIndex = pageCount;
            }
        } else if (type == -1) {
            int curPageIndex = pageIndex;
            if (curPageIndex == 0) {
                return pageCount == 1 ? 3 : -1;
            }
            curPageIndex = curPageIndex - 1;
            pageIndex = curPageIndex;
            pageStartIndex = curPageIndex * 3;
            if (pageIndex <= 0) {
                pageIndex = 0;
            }
        } else {
            return 0;
        }
        L.e(TAG, "-----------refreshItemData----------");
        // Rebuilds the current page from pageIndex on the UI thread with the same clipping used in
        // setItemData.
        post(() -> {
            if(adapter != null && items != null) {
                int startIndex = pageIndex * 3;
                int endIndex = startIndex + 3;
                if(endIndex > items.size() - 1){
                    endIndex = items.size();
                }
                if(startIndex >= 0 && startIndex < items.size()) {
                    pageItems.clear();
                    pageItems.addAll(items.subList(startIndex, endIndex));
                    adapter.notifyDataSetChanged();
                }
            }
            updatePageIndicator();
        });
        return 0;
    }

    @Override
    public void refreshText(final String text) {
        // The text is set on the main thread. The marquee scrolls only when the view is
        // single-line, selected and focusable, hence the group of setters.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            titleText.setText(text);
            titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleText.setSingleLine(true);
            titleText.setSelected(true);
            titleText.setFocusable(true);
            titleText.setMarqueeRepeatLimit(Integer.MAX_VALUE);
            titleText.setFocusableInTouchMode(true);
        });
    }

    @Override
    public void resetSelectIndex() {
        L.e(TAG, "-----------resetSelectIndex----------" + pageStartIndex);
        // Clearing the selection and rebinding removes the highlight from whichever row had it.
        selectedIndex = -1;
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void exitSpeechMultiPage(boolean reset) {
    }

    @Override
    public void onVoiceState(boolean state) {}

    @Override
    public List<String> getMvwWords() {
        return Arrays.asList("第一个",
                "最前面那个",
                "最上面那个",
                "第二个",
                "第三个",
                "第四个",
                "第五个",
                "第六个",
                "第七个",
                "第八个",
                "第九个",
                "第十个",
                "最后面那个",
                "最下面那个",
                "最后一个",
                "上一页",
                "下一页",
                "翻页",
                "返回",
                "取消",
                "退出");
    }


    /**
     * 根据refreshItemData的返回值播报提示
     */
    private void speakPageCommand(int type) {
        // Maps a refreshItemData result code to a prompt. A non-empty prompt is spoken while
        // listening continues; anything else just stops speech.
        String stringId = "";
        switch (type) {
            case 1:
                stringId = getContext().getString(R.string.speech_multi_page_last);
                break;
            case -1:
                stringId = getContext().getString(R.string.speech_multi_page_first);
                break;
            case 3:
                stringId = getContext().getString(R.string.speech_multi_page_only_one);
                break;
            case 0:
                stringId = MainApplication.getInstance().getString(R.string.continue_select_text);
                break;
        }

        if (!TextUtils.isEmpty(stringId)) {
            VoicePresenter.getPresenter().breakAndContinueListening(stringId);
        } else {
            VoicePresenter.getPresenter().stopSpeak();
        }
    }

    @Override
    public boolean mvwSuccess(String domain, IProcessInterceptor interceptor) {
        // Wake words are handled only when the dispatcher supports wake-word break-in; otherwise
        // this returns false and the word is not consumed.
        MvWDispatcher mvWDispatcher = MvWDispatcher.get();
        VoicePresenter presenter = VoicePresenter.getPresenter();
        int index = -1;
        // id is a 1-based ordinal over the whole list, not the current page, so the fifth item can
        // be chosen from any page.
        int id = -1;
        // 2 上一页，3 下一页，4 退出
        int type = -1;
        L.d(TAG, "mvwSuccess = " + domain + ",supportMvw = " + presenter.isSpeaking());
        if (mvWDispatcher.supportMvwBreak()) {
            if ("第一个".equalsIgnoreCase(domain) || "最前面那个".equalsIgnoreCase(domain) || "最上面那个".equalsIgnoreCase(domain)) {
                id = 1;
            } else if ("第二个".equalsIgnoreCase(domain)) {
                id = 2;
            } else if ("第三个".equalsIgnoreCase(domain)) {
                id = 3;
            } else if ("第四个".equalsIgnoreCase(domain)) {
                id = 4;
            } else if ("第五个".equalsIgnoreCase(domain)) {
                id = 5;
            } else if ("第六个".equalsIgnoreCase(domain)) {
                id = 6;
            } else if ("第七个".equalsIgnoreCase(domain)) {
                id = 7;
            } else if ("第八个".equalsIgnoreCase(domain)) {
                id = 8;
            } else if ("第九个".equalsIgnoreCase(domain)) {
                id = 9;
            } else if ("第十个".equalsIgnoreCase(domain)) {
                id = 10;
            }else if ("最后面那个".equalsIgnoreCase(domain) || "最下面那个".equalsIgnoreCase(domain) ||"最后一个".equalsIgnoreCase(domain)) {
                // The last item is the list size. The minimum of 1 keeps id valid when the list is
                // empty, and the range check below then drops it.
                id = Math.max(items.size(), 1);
            } else if ("上一页".equalsIgnoreCase(domain)) {
                type = 2;
            } else if ("下一页".equalsIgnoreCase(domain) || "翻页".equalsIgnoreCase(domain)) {
                type = 3;
            } else if ("返回".equalsIgnoreCase(domain) || "取消".equalsIgnoreCase(domain)
                        || "退出".equalsIgnoreCase(domain)) {
                type = 4;
            }
            // A recognized ordinal is consumed (returns true) even when it exceeds the list size,
            // in which case nothing happens.
            if (id != -1) {
                if (id > 0 && id <= items.size()) {
                    VoicePresenter.getPresenter().setMultiContinueListening(true);
                    SRData result = new SRData();
                    // The wake word is replayed as a fake recognition of the ordinal phrase, with
                    // the serial set to the 1-based id, so selection takes the same path as a
                    // spoken answer.
                    result.isFakeResult = true;
                    result.setRawText("第" + id + "个");
                    SRData.ASR_Result asrResult = new SRData.ASR_Result();
                    SRData.ResultObject ret = new SRData.ResultObject();
                    ret.setSerial(id + "");
                    asrResult.setResultObject(ret);
                    result.setResult(asrResult);
                    VoicePresenter.getPresenter().fakeAsrSuccess(result);
                }
                return true;
            }
            if (type != -1) {
                switch (type) {
                    case 3:
                        // Next page, then speak the prompt for the returned code, such as "last
                        // page" or "continue selecting".
                        index = refreshItemData(1, 0);
                        speakPageCommand(index);
                        break;
                    case 2:
                        index = refreshItemData(-1, 0);
                        speakPageCommand(index);
                        break;
                    case 4:
                        VoicePresenter.getPresenter().stopSpeak();
                        // Stops speech first, then triggers the mirror back action to leave the
                        // list.
                        LayerManager.get().pressMirrorBack();
                        break;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    @NonNull
    public String getStatFriendlyName() {
        return "虚拟屏列表选项";
    }

    @Override
    public PageDataInfo getPageInfo() {
        PageDataInfo info = new PageDataInfo();
        // startInPage is the absolute index of the first row. countInPage comes from the adapter,
        // so right after a page turn it can still count the old page until the posted refresh
        // runs.
        info.startInPage = pageIndex * 3;
        info.pageTotal = pageCount;
        info.pageCur = pageIndex;
        if (adapter != null) {
            info.countInPage = adapter.getItemCount();
        } else {
            info.countInPage = 0;
        }
        L.e(TAG, "getPageInfo startInPage: " + info.startInPage + " mSelectedIndex:" + selectedIndex);
        return info;
    }

    /**
     * 更新页码，只有一页时隐藏
     */
    private void updatePageIndicator() {
        // INVISIBLE, rather than GONE, keeps the indicator's space in the layout when there is
        // only one page.
        pageIndicator.setVisibility(pageCount == 1 ? INVISIBLE : VISIBLE);
        // Shows a 1-based page number, e.g. "2/3页" for pageIndex 1 of 3.
        pageIndicator.setText(String.format(Locale.getDefault(), "%d/%d页", pageIndex + 1, pageCount));
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Each view is null-checked because a theme change can arrive before the views are bound.
        if (titleText != null) titleText.setTextColor(theme.color(R.color.c_map_navi));
        if (pageIndicator != null) pageIndicator.setTextColor(theme.color(R.color.c_t7));
        if (titleLine != null) titleLine.setBackgroundColor(theme.color(R.color.c_l5));
        if (titleBg != null) titleBg.setBackground(theme.drawable(getContext(),R.drawable.theme_ivi_virtual_map_poi_select_tittle_bg));
        if (contentBg != null) contentBg.setBackground(theme.drawable(getContext(),R.drawable.theme_ivi_map_bg_card));
        // Setting the same adapter again recreates and rebinds the rows, so applyTheme picks up
        // the new theme.
        if (adapter != null) {recyclerView.setAdapter(adapter);}
    }

    /**
     * Adapts pageItems only; the row position is the index within the current page.
     */
    public class ChoiceAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public long getItemId(int position) {
            // Uses the in-page position as the id.
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ViewHolder.bindItem(holder, position);
            // Runs after bindItem, which applies default colours, so the selected row's colours
            // replace them.
            ViewHolder.highlightIfSelected(holder, position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View itemView = inflater.inflate(R.layout.virtual_map_multi_choice_list_item, parent, false);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Forces each row to a third of the 160dp list area; the float-to-int cast drops the
            // fraction.
            layoutParams.height = (int) itemHeight;
            itemView.setLayoutParams(layoutParams);
            return new ViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return pageItems.size();
        }
    }

    /**
     * Caches the row views and handles taps. Its static helpers reach the outer view through
     * getOuter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public TextView indexText;
        public TextView titleText;
        public TextView descriptionText;
        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_item_bg);
            indexText = itemView.findViewById(R.id.speech_multi_choice_index_text);
            titleText = itemView.findViewById(R.id.speech_multi_choice_title_text);
            descriptionText = itemView.findViewById(R.id.speech_multi_choice_description_text);
            bindClick(itemView);
        }

        private void bindClick(View itemView) {
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // clickIndex is the row's position in the page; selectIndex is the 1-based
                    // absolute number. For example, the third row on page 1 gives 3 + 2 + 1 = 6.
                    int clickIndex = getBindingAdapterPosition();
                    int pageIndex = VirtualMapMultiChoiceView.this.pageIndex * 3;
                    int selectIndex = pageIndex + clickIndex + 1;
                    if (EngineManager.isTxz()) {
                        if (customItem != null) {
                            // For the TXZ engine the 1-based number goes to the custom item
                            // instead of a fake recognition result.
                            customItem.setSelectIndex(selectIndex);
                        }
                        return;
                    } else if (selectedIndex <= 0) {
                        // selectedIndex is stored zero-based, while the fake result carries the
                        // 1-based number.
                        selectedIndex = pageIndex + clickIndex;
                        VoicePresenter.getPresenter().setMultiContinueListening(true);
                        SRData result = new SRData();
                        result.setRawText("第" + selectIndex + "个");
                        SRData.ASR_Result asrResult = new SRData.ASR_Result();
                        SRData.ResultObject ret = new SRData.ResultObject();
                        ret.setSerial(selectIndex + "");
                        asrResult.setResultObject(ret);
                        result.setResult(asrResult);
                        VoicePresenter.getPresenter().fakeAsrSuccess(result);
                    }
                }
            });
        }

        public static void highlightIfSelected(ViewHolder holder, int position) {
            // Compares the row's absolute index with selectedIndex. It uses pageIndex * 3, so it
            // relies on pageIndex already matching the rows in pageItems.
            int index = holder.getOuter().pageIndex * 3 + position;
            if (index == holder.getOuter().selectedIndex) {
                Theme theme = ThemeManager.get().getTheme(holder.getOuter().getContext());
                holder.indexText.setTextColor(theme.color(R.color.c_map_navi));
                holder.titleText.setTextColor(theme.color(R.color.c_map_navi));
                holder.descriptionText.setTextColor(theme.color(R.color.c_map_navi));
            } else {
                holder.applyTheme();
            }
        }

        public static void bindItem(ViewHolder holder, int position) {
            SpeechConstant.ItemEntry entry = holder.getOuter().pageItems.get(position);
            // Shows the 1-based absolute number, e.g. "4" for the first row of page 1.
            holder.indexText.setText(String.format(Locale.ENGLISH, "%d", holder.getOuter().pageIndex * 3 + (position + 1)));
            String title = entry != null ? entry.getTitle() : null;
            if (title != null) {
                // The entry's title is written into descriptionText and its description into
                // titleText; a null value hides that view.
                holder.descriptionText.setVisibility(VISIBLE);
                holder.descriptionText.setText(title);
            } else {
                holder.descriptionText.setVisibility(GONE);
            }
            String description = entry != null ? entry.getDescription() : null;
            if (description != null) {
                holder.titleText.setVisibility(VISIBLE);
                holder.titleText.setText(description);
            } else {
                holder.titleText.setVisibility(GONE);
            }
            // The custom background is applied only when the custom item returns one for this
            // context.
            if (holder.getOuter().customItem != null&&holder.getOuter().customItem.getMirrorItemBackGroundColor(holder.getOuter().getContext()) != null) {
                holder.itemLayout.setBackground(holder.getOuter().customItem.getMirrorItemBackGroundColor(holder.getOuter().getContext()));
            }
            holder.applyTheme();
        }


        /**
         * Default unselected look: index and main text in one colour, the secondary line in
         * another, bold type and the theme's selector background.
         */
        private void applyTheme() {
            Theme theme = ThemeManager.get().getTheme(VirtualMapMultiChoiceView.this.getContext());
            indexText.setTextColor(theme.color(R.color.c_t14));
            titleText.setTextColor(theme.color(R.color.c_t14));
            descriptionText.setTextColor(theme.color(R.color.c_t7));
            indexText.setTypeface(Typeface.DEFAULT_BOLD);
            titleText.setTypeface(Typeface.DEFAULT_BOLD);
            itemLayout.setBackground(theme.drawable(getContext(),R.drawable.theme_c_popup_bg_p2_selector));
        }

        private VirtualMapMultiChoiceView getOuter() {
            // Returns the enclosing list view, giving the static helpers access to its page state
            // and context.
            return VirtualMapMultiChoiceView.this;
        }
    }

}
