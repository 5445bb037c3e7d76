/*
 * Shows the candidate results of a voice query as a list the user picks from, by touch, by the
 * hardware wheel keys or by saying an ordinal wake word for the first five positions. Every commit
 * is turned into a synthetic recognition result (raw text "第N个" with serial N, 1-based) and handed
 * to VoicePresenter.fakeAsrSuccess. currentIndex marks the highlighted row that ChoiceAdapter
 * paints, and selectedIndex marks the committed row, or -1 when none is committed. refreshItemData
 * pages through the list with pageIndex and pageSize, and onOrientationChanged sets pageSize. The
 * wake-word listener is added in initViews and removed in onDetachedFromWindow, unless a view
 * switch is in progress.
 */
package net.fennora.sytaren.speech.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.fennora.sytaren.ble.listener.OnWrcKeyListener;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseProjectableActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.common.view.OnItemSingleClickListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.TTSPlayEntry;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

/**
 * 语音助手多结果选择应用布局
 */
public class SpeechMultiChoiceView extends FrameLayout implements OnWrcKeyListener, OnThemeChangedListener {
    /**
     * Log tag for the L calls in this view.
     */
    public static final String TAG = "SpeechMultiChoiceView";

    /**
     * Context given to the constructor. It supplies the inflater, serves as the TTSPresenter
     * context (MainApplication is used when it is null), and is cast to BaseActivity to post UI
     * updates and back presses, which are skipped for any other host.
     */
    private Context hostContext = null;
    private LayoutInflater inflater = null;
    private ListView listView = null;
    private TextView titleView = null;
    private TextView subtitleView = null;
    private ImageView backButton = null;
    private ImageView speechIcon;
    private VoiceView voiceView;
    /**
     * Raw list whose elements are cast to SpeechConstant.ItemEntry on every read. It stays null
     * until setItemData, and every reader treats null like an empty list.
     */
    private List items = null;
    /**
     * When non-null, ChoiceAdapter builds each row through its bindView instead of the default row
     * layout.
     */
    private SpeechConstant.CustomItem customItem = null;
    private ChoiceAdapter adapter = null;
    /**
     * Committed choice, 0-based, with -1 meaning none. A tap commits only while it is negative,
     * onBackPressed sends a cancel only while it is -1, and resetSelectIndex sets it back to -1.
     */
    private int selectedIndex = -1;
    /**
     * Highlighted row, 0-based. getView gives the row at this position the selection colour, and
     * the wheel keys move it with wrap-around.
     */
    public int currentIndex = 0;
    /**
     * 1-based page number that refreshItemData reads and moves.
     */
    public int pageIndex = 1;
    private boolean detached = false;
    /**
     * Rows per page: 3 in landscape and 6 in portrait. initViews starts it at 6.
     */
    private int pageSize = 3;

    public SpeechMultiChoiceView(@NonNull Context context) {
        super(context);
        this.hostContext = context;
        // initViews reads hostContext, so the field must be set before the call. The other two
        // constructors follow the same order.
        initViews();
    }

    public SpeechMultiChoiceView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hostContext = context;
        initViews();
    }

    public SpeechMultiChoiceView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.hostContext = context;
        initViews();
    }

    /**
     * Listens for the five ordinal wake words. On a match it builds the same synthetic result that
     * a tap or a right-down key produces.
     */
    private MVWListener mvwListener = new MVWListener() {
        @Override
        public List<String> getMvwWords() {
            return Arrays.asList("第一个", "第二个", "第三个", "第四个", "第五个");
        }

        @Override
        public boolean mvwSuccess(String mvwCommand, IProcessInterceptor interceptor) {
            // Stays -1 when the command matches none of the words, so the method returns false and
            // nothing is sent.
            int index = -1;
            if ("第一个".equalsIgnoreCase(mvwCommand)) {
                index = 1;
            } else if ("第二个".equalsIgnoreCase(mvwCommand)) {
                index = 2;
            } else if ("第三个".equalsIgnoreCase(mvwCommand)) {
                index = 3;
            } else if ("第四个".equalsIgnoreCase(mvwCommand)) {
                index = 4;
            } else if ("第五个".equalsIgnoreCase(mvwCommand)) {
                index = 5;
            }
            // Worked example: "第三个" gives index 3, so the raw text is "第3个" and the serial is "3".
            // selectedIndex is not changed on this path.
            if (index > 0) {
                // Every commit path in this class sets this flag true before faking a result,
                // while the wheel-browsing paths set it false.
                VoicePresenter.getPresenter().setMultiContinueListening(true);
                SRData srData = new SRData();
                srData.setRawText("第" + index + "个");
                SRData.ASR_Result asrResult = new SRData.ASR_Result();
                SRData.ResultObject resultObject = new SRData.ResultObject();
                resultObject.setSerial("" + index);
                asrResult.setResultObject(resultObject);
                srData.setResult(asrResult);

                VoicePresenter.getPresenter().fakeAsrSuccess(srData);
                return true;
            }
            return false;
        }

        @Override
        public String getStatFriendlyName() {
            return "语音多结果选择";
        }
    };

    /**
     * Feeds the recording volume to the waveform view. It only acts while that view is visible,
     * which onOrientationChanged allows in landscape only.
     */
    public void executeMonitoring(int volume) {
        if (voiceView.getVisibility() != View.VISIBLE) return;
        voiceView.recordingVoice(volume);
    }

    public int getmSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Sends a fake "取消" result with no result object only while nothing is committed. It always
     * returns true, reporting the press as handled.
     */
    public boolean onBackPressed() {
        VoicePresenter.getPresenter().setMultiContinueListening(true);
        if (selectedIndex == -1) {
            SRData srData = new SRData();
            srData.setRawText("取消");
            VoicePresenter.getPresenter().fakeAsrSuccess(srData);
        }
        return true;
    }

    /**
     * view被销毁时
     */
    @Override
    protected void onDetachedFromWindow() {
        // While a view switch is in progress it returns before calling super. The wake-word
        // listener then stays registered and detached stays false.
        if (BaseProjectableActivity.sSwitchingView.get()) {
            return;
        }

        super.onDetachedFromWindow();
        // Once set, the wheel up keys stop moving the highlight.
        detached = true;
        MVWPresenter.getInstance().removeMVMCommandListener(mvwListener);
    }

    @Override
    public boolean onLeftDownKey(int giveUp) {
        // The left-down key acts as the back button. performClick runs backClickListener, which
        // forwards to the host's onBackPressed.
        if (backButton != null) {
            backButton.performClick();
        }
        return false;
    }

    /**
     * Moves the highlight one row up and wraps to the last row. With 4 items, currentIndex 0
     * becomes 3. Nothing happens after detach or when there are no items.
     */
    @Override
    public boolean onLeftUpKey(int giveUp) {
        if (detached) {
            return false;
        }
        if (items == null || items.size() == 0) {
            return false;
        }
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = items.size() - 1;
        }
        if (adapter != null) {
            // Redraw so that getView repaints the backgrounds against the new currentIndex.
            adapter.notifyDataSetChanged();
        }
        if (listView != null) {
            listView.setSelection(currentIndex);
        }

        // The text is read now into a final local, so the queued entry speaks the row that was
        // highlighted at the time of the key press.
        final String content = ((SpeechConstant.ItemEntry) items.get(currentIndex)).ttsContent();
        // Browsing stops the running recognition, turns off continued listening and resets the
        // speech icon before the row's text is queued for speaking at SELF level.
        VoicePresenter.getPresenter().endASR();
        VoicePresenter.getPresenter().setMultiContinueListening(false);
        speechIcon.setImageResource(R.drawable.dialog_speech_normal);
        TTSPresenter.getPresenter((hostContext == null) ? MainApplication.getInstance() : hostContext).addEntry(new TTSPlayEntry() {
            @Override
            public String ttsContentHead() {
                return content;
            }

            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                return TTS_SPEAK_LEVEL.SELF;
            }
        });
        return false;
    }

    /**
     * 横竖屏发生变化
     *
     * @param isLand 是否为横屏
     */
    public void onOrientationChanged(boolean isLand) {
        // Landscape shows 3 rows with the waveform, and portrait shows 6 rows with the static
        // icon.
        if (isLand) {
            pageSize = 3;
            voiceView.setVisibility(View.VISIBLE);
            speechIcon.setVisibility(View.GONE);
        } else {
            pageSize = 6;
            speechIcon.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
        }
        // Recomputes the page holding the highlighted row. For example, currentIndex 7 gives 7/6+1
        // = 2 in portrait and 7/3+1 = 3 in landscape. At index 0 pageIndex is left as it was.
        if (currentIndex != 0) {
            pageIndex = currentIndex / pageSize + 1;
        }
    }

    /**
     * Commits the highlighted row. currentIndex 2 becomes selectedIndex 2 and a fake result with
     * raw text "第3个" and serial "3". The result is sent before the empty-list check, so it goes
     * out even with no items.
     */
    @Override
    public boolean onRightDownKey(int giveUp) {
        VoicePresenter.getPresenter().setMultiContinueListening(true);
        selectedIndex = currentIndex;
        SRData srData = new SRData();
        srData.setRawText("第" + (currentIndex + 1) + "个");
        SRData.ASR_Result asrResult = new SRData.ASR_Result();
        SRData.ResultObject resultObject = new SRData.ResultObject();
        resultObject.setSerial("" + (currentIndex + 1));
        asrResult.setResultObject(resultObject);
        srData.setResult(asrResult);
        VoicePresenter.getPresenter().fakeAsrSuccess(srData);

        if (items == null || items.size() == 0) {
            return false;
        }
        ((SpeechConstant.ItemEntry) items.get(0)).hasDrawable(0);
        return false;
    }

    /**
     * Moves the highlight one row down and wraps to the first row. With 4 items, currentIndex 3
     * becomes 0. It follows the same detach and empty checks as onLeftUpKey.
     */
    @Override
    public boolean onRightUpKey(int giveUp) {
        if (detached) {
            return false;
        }
        if (items == null || items.size() == 0) {
            return false;
        }
        currentIndex++;
        if (currentIndex > items.size() - 1) {
            currentIndex = 0;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (listView != null) {
            listView.setSelection(currentIndex);
        }

        final String content = ((SpeechConstant.ItemEntry) items.get(currentIndex)).ttsContent();
        VoicePresenter.getPresenter().endASR();
        VoicePresenter.getPresenter().setMultiContinueListening(false);
        speechIcon.setImageResource(R.drawable.dialog_speech_normal);
        TTSPresenter.getPresenter((hostContext == null) ? MainApplication.getInstance() : hostContext).addEntry(new TTSPlayEntry() {
            @Override
            public String ttsContentHead() {
                // Runs when the presenter asks for the text, so it logs the size and index current
                // at that moment, not those at the key press.
                L.i(TAG, "------------" + items.size() + "----------" + currentIndex);
                return content;
            }

            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                return TTS_SPEAK_LEVEL.SELF;
            }
        });
        return false;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Rebinding makes getView read the colours of the new theme.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void recognizeEnd() {
        if (voiceView.getVisibility() != View.VISIBLE) return;
        voiceView.recognizeEnd();
    }

    /**
     * The centre and mini keys have no action in this view. Each returns a fixed value.
     */
    @Override
    public int onCenterKey(int giveUp) {
        return 0;
    }

    @Override
    public boolean onMiniLeftKey(int giveUp) {
        return false;
    }

    @Override
    public boolean onMiniRightKey(int giveUp) {
        return false;
    }

    @Override
    public int onMiniCenterKey(int giveUp) {
        return -1;
    }

    public void recognizingVoice() {
        if (voiceView.getVisibility() != View.VISIBLE) return;
        voiceView.recognizingVoice();
    }

    /**
     * 更新 客户端反馈的数据
     *
     * @param direction 上一页（-1）下一页（1）
     */
    public int refreshItemData(int direction, int position) {
        // A direction of 0 returns 0 and changes nothing.
        if (direction != 0) {
            int pageCount = 0;
            if (items != null) {
                // pageCount is the ceiling of size/pageSize. For example, 7 items with 3 per page
                // give 7/3+1 = 3 pages, and 6 items give exactly 2. A null list gives 0 pages.
                if (items.size() % pageSize == 0) {
                    pageCount = items.size() / pageSize;
                } else {
                    pageCount = items.size() / pageSize + 1;
                }
            }
            // 下一页
            if (direction == 1) {
                // Return codes: 3 when the list fits on one page, 1 when next is asked on the last
                // page, -1 when previous is asked on the first page, and 0 after a page move or
                // for any other direction.
                if (pageIndex == pageCount) {
                    if (pageCount == 1) {
                        return 3;
                    }
                    return 1;
                } else {
                    // Jumps to the first row of the next page, clamped so the last page is shown
                    // full. For example, 7 items, pageSize 3 and pageIndex 2 give 6, which exceeds
                    // 7-3 = 4, so currentIndex becomes 4 and pageIndex becomes 3.
                    currentIndex = pageIndex * pageSize;
                    if (items != null && currentIndex > items.size() - pageSize) {
                        currentIndex = items.size() - pageSize;
                    }
                    this.pageIndex++;
                    if (pageIndex >= pageCount) {
                        pageIndex = pageCount;
                    }
                }

            } else if (direction == -1) {// 上一页
                if (pageIndex == 1) {
                    if (pageCount == 1) {
                        return 3;
                    }
                    return -1;
                } else {
                    // Jumps to the first row of the previous page. For example, pageIndex 3 with
                    // pageSize 3 gives (3-2)*3 = 3, and pageIndex becomes 2.
                    currentIndex = (pageIndex - 2) * pageSize;
                    this.pageIndex--;
                    if (pageIndex <= 0) {
                        pageIndex = 0;
                    }
                }
            } else {
                return 0;
            }
            L.e(TAG, "-----------refreshItemData----------");
            // The list redraw and scroll are posted to the host activity's UI thread. For any
            // other host the indices still change but the list is not redrawn.
            if (hostContext instanceof BaseActivity) {
                ((BaseActivity) hostContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (listView != null) {
                            listView.setSelection(currentIndex);
                        }
                    }
                });
            }
        }
        return 0;
    }

    /**
     * Clears the committed choice so that a tap can commit again.
     */
    public void resetSelectIndex() {
        L.e(TAG, "-----------resetSelectIndex----------" + currentIndex);
        selectedIndex = -1;
        if (hostContext instanceof BaseActivity) {
            ((BaseActivity) hostContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        if (listView != null) {
                            // Inside the UI post, a highlight past the end of the current item
                            // count, for example after a shorter list is set, falls back to row 0.
                            if (currentIndex >= adapter.getCount()) {
                                currentIndex = 0;
                            }
                            listView.setSelection(currentIndex);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only stores the item. getView reads this field, and setItemData compares its argument
     * against it.
     */
    public void setCustomItemView(SpeechConstant.CustomItem customItem) {
        this.customItem = customItem;
    }

    public void setCustomSubTitle(String subTitle) {
        if (subtitleView != null) {
            subtitleView.setText(subTitle);
        }
    }

    public void setCustomTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }


    /*
    @param customItem 自定义Item View接口
    @param items      Item数据
    */
    public void setItemData(final SpeechConstant.CustomItem customItem, List<SpeechConstant.ItemEntry> items) {
        // A new adapter and click listener are installed when there is no adapter yet or when the
        // argument differs from the stored custom item. Otherwise the existing adapter is only
        // told to redraw the new list.
        this.items = items;
        if (adapter == null || this.customItem != customItem) {
            adapter = new ChoiceAdapter();
            if (listView != null) {
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new OnItemSingleClickListener(600) {
                    @Override
                    public void onItemSingleClick(AdapterView<?> parent, View view, final int position,
                                                  long id) {

                        // When EngineManager.isTxz() is true, a tap stops speech and passes the
                        // 1-based position to the customItem argument, and does nothing if that
                        // argument is null. Otherwise the tap commits like the right-down key, but
                        // only while nothing is committed, so later taps are ignored until
                        // resetSelectIndex.
                        if (EngineManager.isTxz()) {
                            if (customItem != null) {
                                TTSPresenter.getPresenter(hostContext).stopSpeak();
                                customItem.setSelectIndex(position + 1);
                            }
                        } else {
                            if (selectedIndex < 0) {
                                selectedIndex = position;
                                VoicePresenter.getPresenter().setMultiContinueListening(true);
                                SRData srData = new SRData();
                                srData.setRawText("第" + (position + 1) + "个");
                                SRData.ASR_Result asrResult = new SRData.ASR_Result();
                                SRData.ResultObject resultObject = new SRData.ResultObject();
                                resultObject.setSerial("" + (position + 1));
                                asrResult.setResultObject(resultObject);
                                srData.setResult(asrResult);
                                VoicePresenter.getPresenter().fakeAsrSuccess(srData);

                                if (SpeechMultiChoiceView.this.items == null || SpeechMultiChoiceView.this.items.size() == 0) {
                                    return;
                                }
                                ((SpeechConstant.ItemEntry) SpeechMultiChoiceView.this.items.get(0)).hasDrawable(0);
                            }
                        }
                    }
                });
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /*
    根据语音，进行item 定位
     */
    public void setSelectedByVoice(int index) {
        // selectedIndex is set at once, while currentIndex is set inside the UI post. index is on
        // the same 0-based scale as currentIndex. For a host that is not a BaseActivity only
        // selectedIndex changes.
        selectedIndex = index;
        if (hostContext instanceof BaseActivity) {
            ((BaseActivity) hostContext).runOnUiThread(() -> {
                currentIndex = index;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (listView != null) {
                    listView.setSelection(selectedIndex);
                }

            });
        }
    }

    /**
     * Reads items, customItem and currentIndex from the view at bind time, so a
     * notifyDataSetChanged after changing any of them redraws with the new values.
     */
    private class ChoiceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Nullable
        @Override
        public Object getItem(int position) {
            if (items != null) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Custom path: bindView receives the context, the entry, its position and the recycled
            // view, and the view it returns becomes the row. With a null list the recycled view is
            // kept.
            if (customItem != null) {
                if (items != null) {
                    convertView = customItem.
                            bindView(SpeechMultiChoiceView.this.getContext(),
                                    (SpeechConstant.ItemEntry) items.get(position), position, convertView);
                }
            } else {
                // Inflates the default row only when there is no view to recycle. Its ViewHolder
                // is kept in the tag so that recycled rows skip the findViewById lookups.
                if (convertView == null) {
                    if (inflater != null) {
                        convertView = inflater.inflate(R.layout.speech_multi_choice_list_item_default,
                                null);
                        ViewHolder viewHolder = new ViewHolder();
                        viewHolder.indexText = (TextView) convertView.findViewById(R.id.speech_multi_choice_index_text);
                        viewHolder.headImage = (ImageView) convertView.findViewById(R.id.speech_multi_choice_head_image);
                        viewHolder.titleText = (TextView) convertView.findViewById(R.id.speech_multi_choice_title_text);
                        viewHolder.subtitleText = (TextView) convertView.findViewById(R.id.speech_multi_choice_subtitle_text);
                        viewHolder.descriptionText = (TextView) convertView.findViewById(R.id.speech_multi_choice_description_text);
                        convertView.setTag(viewHolder);
                    }
                }
                SpeechConstant.ItemEntry itemEntry = null;
                if (items != null) {
                    itemEntry = (SpeechConstant.ItemEntry) items.get(position);
                }
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                // Shows the 1-based row number. Locale.ENGLISH keeps the digits Western whatever
                // the device locale is.
                viewHolder.indexText.setText(String.format(Locale.ENGLISH, "%d", position + 1));
                ImageView headImage = viewHolder.headImage;
                if (itemEntry != null) {
                    // The head image is made visible only when the entry's drawable is a
                    // ColorDrawable. If hasDrawable is false it is hidden, and in every other case
                    // its visibility is left as it was.
                    if (itemEntry.hasDrawable(position)) {
                        Drawable drawable = itemEntry.getDrawable(headImage);
                        if (drawable != null && drawable instanceof ColorDrawable) {
                            headImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        headImage.setVisibility(View.GONE);
                    }
                }
                // Title, subtitle and description each follow the same rule: they are hidden when
                // null and shown with the text otherwise.
                String title = null;
                if (itemEntry != null) {
                    title = itemEntry.getTitle();
                }
                TextView titleText = viewHolder.titleText;
                if (title != null) {
                    titleText.setText(title);
                    titleText.setVisibility(VISIBLE);
                } else {
                    titleText.setVisibility(GONE);
                }
                String subtitle = null;
                if (itemEntry != null) {
                    subtitle = itemEntry.getSubTitle();
                }
                TextView subtitleText = viewHolder.subtitleText;
                if (subtitle != null) {
                    subtitleText.setText(subtitle);
                    subtitleText.setVisibility(VISIBLE);
                } else {
                    subtitleText.setVisibility(GONE);
                }
                String description = null;
                if (itemEntry != null) {
                    description = itemEntry.getDescription();
                }
                TextView descriptionText = viewHolder.descriptionText;
                if (description != null) {
                    descriptionText.setText(description);
                    descriptionText.setVisibility(VISIBLE);
                } else {
                    descriptionText.setVisibility(GONE);
                }

                // Text colours come from the current phone theme on every bind, which is how
                // onThemeChanged takes effect.
                Theme theme = ThemeManager.get().getPhoneTheme();
                viewHolder.indexText.setTextColor(theme.color(R.color.C_Text_Main));
                viewHolder.titleText.setTextColor(theme.color(R.color.C_Text_Main));
                viewHolder.subtitleText.setTextColor(theme.color(R.color.C_Text_Scend));
                viewHolder.descriptionText.setTextColor(theme.color(R.color.C_Text_Focus));
            }
            // The highlight background is applied to custom and default rows alike. Only the row
            // at currentIndex gets C_List_Sel.
            if (convertView != null) {
                Theme theme = ThemeManager.get().getPhoneTheme();
                if (position == currentIndex) {
                    convertView.setBackgroundColor(theme.color(R.color.C_List_Sel));
                } else {
                    convertView.setBackgroundColor(theme.color(R.color.C_List_Bg));
                }
            }
            return convertView;
        }
    }

    /**
     * Caches a default row's child views in its tag for reuse.
     */
    private static class ViewHolder {
        public TextView indexText;
        public ImageView headImage;
        public TextView titleText;
        public TextView subtitleText;
        public TextView descriptionText;
    }

    /**
     * Inflates the layout without a parent and adds it to this frame. It then starts in the
     * portrait state of pageSize 6, icon shown and waveform hidden, until onOrientationChanged is
     * called.
     */
    private void initViews() {
        if (hostContext != null) {
            inflater = (LayoutInflater) hostContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                View view = inflater.inflate(R.layout.speech_multi_choice_list, null);
                listView = (ListView) view.findViewById(R.id.speech_multi_choice_listview);
                if (listView != null) {
                    // A transparent selector leaves the adapter's background colour as the only
                    // visible highlight.
                    listView.setSelector(new ColorDrawable(0));
                }
                titleView = (TextView) view.findViewById(R.id.speech_multi_choice_tv_title);
                subtitleView = (TextView) view.findViewById(R.id.speech_multi_choice_tv_subtitle);
                backButton = (ImageView) view.findViewById(R.id.speech_multi_choice_iv_back);
                speechIcon = (ImageView) view.findViewById(R.id.speech_multi_choice_iv_speech);
                if (backButton != null) {
                    backButton.setOnClickListener(backClickListener);
                }
                voiceView = (VoiceView) view.findViewById(R.id.speech_voice);
                this.addView(view);
                pageSize = 6;
                speechIcon.setVisibility(View.VISIBLE);
                voiceView.setVisibility(View.GONE);
            }
        }
        // The wake-word listener is registered even when no layout could be inflated
        MVWPresenter.getInstance().addMVMCommandListener(mvwListener);
    }

    /**
     * Forwards a click on the back image to the host's onBackPressed when the host is a
     * BaseActivity.
     */
    OnSingleClickListener backClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View view) {
            if (view.getId() == R.id.speech_multi_choice_iv_back) {
                if (hostContext instanceof BaseActivity) {
                    ((BaseActivity) hostContext).onBackPressed();
                }
            }
        }
    };
}
