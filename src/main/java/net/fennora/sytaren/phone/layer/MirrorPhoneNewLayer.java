/*
 * Builds a three-page phone screen in a ViewPager2: page 0 is the call log, page 1 the contacts
 * and page 2 the dial pad, all held in `tabs`. It chooses the first page from the layer arguments.
 * It moves between pages when the title view reports a selection or a voice wake-word matches. A
 * page-change callback shows the selected tab and hides the rest. Each tab's create, destroy and
 * theme events are forwarded from this layer's own lifecycle.
 */
package net.fennora.sytaren.phone.layer;

import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.mirror.PhoneBaseLayer;
import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.listener.PhoneTab;
import net.fennora.sytaren.phone.model.CallLogUnit;
import net.fennora.sytaren.phone.view.LayerPhoneBigScreenTitleView;
import net.fennora.sytaren.phone.view.PhoneCallLogView;
import net.fennora.sytaren.phone.view.PhoneContactsView;
import net.fennora.sytaren.phone.view.PhoneDialView;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

public class MirrorPhoneNewLayer extends PhoneBaseLayer implements ITxzController, MVWListener {
    /**
     * Argument key read in onCreate; its int value chooses the starting page through setPageType.
     */
    public static final String KEY_PAGE_TYPE = "KEY_PAGE_TYPE";
    /**
     * mvwSuccess tests these with matches(), so the whole keyword must equal one alternative, not
     * merely contain it.
     */
    public static final Pattern hangUpPattern = Pattern.compile("退出电话");
    public static final Pattern dialPadPattern = Pattern.compile("(拨号键?盘)|(打开拨号盘)");
    public static final Pattern contactsPattern = Pattern.compile("(联系人)|(打开联系人)|(查看联系人)|(通讯录)|(打开通讯录)");
    public static final Pattern callLogPattern = Pattern.compile("(通话记录)|(打开通话记录)|(最近通话)");

    /**
     * The list position is the page index, so the adapter, the title selection, the voice commands
     * and the page callback all depend on this order.
     */
    public final ArrayList<PhoneTab> tabs = new ArrayList<>();
    public ViewPager2 viewPager;
    public PhoneCallLogView callLogView;
    public PhoneContactsView contactsView;
    public PhoneDialView dialView;
    public LayerPhoneBigScreenTitleView titleView;


    @Override
    public int getLayoutId() {
        return R.layout.layer_phone_big_screen;
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"phone_home_page"};
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        initViews(view);
        BaseBundle arguments = getArguments();
        // Falls back to 107 when there are no arguments or the key is absent, and 107 lands on
        // page 0.
        setPageType(arguments != null ? arguments.getInt(KEY_PAGE_TYPE, 107) : 107);
    }

    /**
     * Maps 105 to page 1 and 106 to page 2; every other value, including the 107 default, stays on
     * page 0.
     */
    public void setPageType(int pageType) {
        int index = 0;
        switch (pageType) {
            case 105: {
                index = 1;
                break;
            }
            case 106: {
                index = 2;
                break;
            }
        }
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the callback registered in initViews so the pager stops calling into this layer
        // after destruction.
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        for (int i = 0; i < tabs.size(); i++) {
            PhoneTab phoneTab = tabs.get(i);
            if (phoneTab != null) {
                phoneTab.onDestroy();
            }
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        for (int i = 0; i < tabs.size(); i++) {
            PhoneTab phoneTab = tabs.get(i);
            if (phoneTab != null) {
                phoneTab.onThemeChanged(theme);
            }
        }
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.title_view);
        viewPager = view.findViewById(R.id.phone_view_page);
        // Swiping is turned off, so pages change only through the title view, setPageType or a
        // voice command.
        viewPager.setUserInputEnabled(false);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        callLogView = new PhoneCallLogView(getContext());
        tabs.add(callLogView);
        contactsView = new PhoneContactsView(getContext());
        tabs.add(contactsView);
        dialView = new PhoneDialView(getContext());
        // The dial view asks for the call log's unit each time it needs it, through callLogView,
        // rather than holding its own copy.
        dialView.setOnCallLogListener(new PhoneDialView.OnCallLogListener() {
            @Nullable
            @Override
            public CallLogUnit getCallLogUnit() {
                return callLogView.getCallLogUnit();
            }
        });
        tabs.add(dialView);
        viewPager.setAdapter(new PhoneAdapter());
        // An index past the last tab is logged and ignored, so the pager is never sent to a
        // missing page.
        titleView.setSelectIndexListener(index -> {
            L.d(TAG(), "select index = " + index);
            if (index < tabs.size()) {
                viewPager.setCurrentItem(index);
            }
        });
        // Tabs get onCreate only after they are in the list and the adapter is set.
        for (int i = 0; i < tabs.size(); i++) {
            PhoneTab phoneTab = tabs.get(i);
            if (phoneTab != null) {
                phoneTab.onCreate();
            }
        }
    }

    @Override
    public String TAG() {
        return "MirrorPhoneNewLayer";
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public List<String> getMvwWords() {
        // Only these four words are registered for wake-up, although mvwSuccess also handles BACK
        // and hangUpPattern.
        return Arrays.asList("最近通话", "通话记录", "拨号键盘", "联系人");
    }

    @Override
    public boolean mvwSuccess(String keyWord, IProcessInterceptor processInterceptor) {
        // Each action is posted to a view so the UI change runs on its thread; returning true
        // marks the keyword as consumed.
        if (ITxzController.BACK.matcher(keyWord).matches() || hangUpPattern.matcher(keyWord).matches()) {
            titleView.post(() -> titleView.performBack());
            return true;
        }
        if (dialPadPattern.matcher(keyWord).matches()) {
            dialView.post(() -> viewPager.setCurrentItem(2,false));
            return true;
        }
        if (contactsPattern.matcher(keyWord).matches()) {
            contactsView.post(() -> viewPager.setCurrentItem(1,false));
            return true;
        }
        if (callLogPattern.matcher(keyWord).matches()) {
            callLogView.post(() -> viewPager.setCurrentItem(0,false));
            return true;
        }

        // False leaves an unmatched keyword for other handlers.
        return false;
    }

    /**
     * Serves the tab views as pages, and onBindViewHolder has nothing to bind.
     */
    public class PhoneAdapter extends RecyclerView.Adapter<PhoneViewHolder> {

        @NonNull
        @Override
        public PhoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType equals the position, so it indexes `tabs` directly; a type with no tab gets
            // an empty View.
            if (viewType < tabs.size()) {
                PhoneTab phoneTab = tabs.get(viewType);
                return new PhoneViewHolder(phoneTab);
            } else {
                return new PhoneViewHolder(new View(getContext()));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull PhoneViewHolder holder, int position) {

        }

        /**
         * Gives every position its own view type, so a holder built for one tab is never reused
         * for another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // Fixed at three, matching the three tabs added in initViews.
            return 3;
        }
    }

    public static class PhoneViewHolder extends RecyclerView.ViewHolder {

        public PhoneViewHolder(@NonNull View itemView) {
            super(itemView);
            // Pages in a ViewPager2 must fill the pager, so every item is forced to match the
            // parent in both directions.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageSelected(int position) {
            // Only the selected tab becomes visible; the others are set to GONE.
            for (int i = 0; i < tabs.size(); i++) {
                PhoneTab phoneTab = tabs.get(i);
                if (phoneTab != null) {
                    if (i == position) {
                        phoneTab.show();
                    } else {
                        phoneTab.hide();
                    }
                }
            }
        }
    };
}
