/*
 * Presents the fixed home cards as a vertical list the user can reorder by dragging, and saves the
 * new order when the layer is destroyed. onCreate binds the views and hands entityList to
 * FixCardPresenter. It then copies the resulting starting order into cloneList and wires the
 * adapter to an ItemTouchHelper. On first use a finger guide covers the list and blocks going back
 * until the adapter's click runnable calls hideGuide, which also stores that the guide was seen. A
 * voice back command and the OnListMoveListener scroll callbacks also drive the layer.
 */
package net.fennora.sytaren.system.layer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.inter.IVoiceController;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.adapter.MirrorFixCardSortAdapter;
import net.fennora.sytaren.system.adapter.SimpleItemTouchHelperCallback;
import net.fennora.sytaren.system.inter.OnListMoveListener;
import net.fennora.sytaren.system.present.impl.FixCardPresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PageSetting;
import net.fennora.sytaren.utils.SpUtil;

public class FixCardLayer extends SettingBaseLayer implements OnListMoveListener, IVoiceController {
    /**
     * The same list object is passed to the presenter, the adapter and the drag callback, so
     * reordering done through the adapter shows up here, and onDestroy compares it with cloneList.
     */
    public List entityList = new ArrayList<>();
    public List cloneList = new ArrayList<>();
    public RecyclerView rcvFix;
    public LayerStandardTitleView vTitleView;
    public View vHintBg;
    public TextView vHintContent;
    public TextView vDown;
    public TextView vUp;
    public View vHintShadow;
    public View vHintItem;
    public ImageView vFingerGuide;
    public FixCardPresenter presenter;
    public MirrorFixCardSortAdapter adapter;
    public LinearLayoutManager manager;
    /**
     * True while the first-use guide covers the list; the title back click and hideGuide both read
     * it.
     */
    public boolean guideShowing;

    @Override
    public String TAG() {
        return "FixCardLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_fix_card;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        // The order matters: checkShowGuide needs the views from initView, and initRecycler needs
        // the presenter for presenter.getTypeList() and the filled entityList.
        initView(view);
        initPresenter();
        initRecycler();
        checkShowGuide();
    }

    private void initPresenter() {
        presenter = new FixCardPresenter(getContext(), entityList);
        // snapshot of the initial order, compared on destroy to detect changes
        cloneList.addAll(entityList);
    }


    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        vHintBg.setBackgroundColor(theme.color(R.color.c_c));
        vHintContent.setTextColor(theme.color(R.color.c_t13));
        vDown.setTextColor(theme.color(R.color.c_t13));
        vUp.setTextColor(theme.color(R.color.c_t13));
        vHintShadow.setBackgroundColor(theme.color(R.color.c_s));
        vHintItem.setBackgroundColor(theme.color(R.color.c_navy_bg));
        // adapter is only created in initRecycler, so this skips the refresh when it does not
        // exist yet; otherwise every row is rebound and redrawn with the new theme.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initView(View view) {
        rcvFix = view.findViewById(R.id.rcv_fix);
        vTitleView = view.findViewById(R.id.title_view);
        vHintBg = view.findViewById(R.id.v_hint_bg);
        vHintContent = view.findViewById(R.id.tv_hint_content);
        vDown = view.findViewById(R.id.tv_down);
        vUp = view.findViewById(R.id.tv_up);
        vHintShadow = view.findViewById(R.id.v_hint_shadow);
        vHintItem = view.findViewById(R.id.v_hint_item);
        vFingerGuide = view.findViewById(R.id.iv_finger_guide);

        // While the guide is showing, a back tap is ignored here as well as being disabled through
        // setBackEnabled(false) in checkShowGuide.
        vTitleView.setOnTitleBackClickListener(() -> {
            if (guideShowing) {
                return;
            }
            LayerManager.get().pressMirrorBack();
        });
    }


    private void initRecycler() {
        manager = new LinearLayoutManager(getContext());
        rcvFix.setLayoutManager(manager);
        // With splitting off, a second finger cannot start a separate touch on another row, so
        // only one card is handled at a time.
        rcvFix.setMotionEventSplittingEnabled(false);
        RecyclerView.ItemAnimator animator = rcvFix.getItemAnimator();
        // Change animations are switched off so rows refreshed by change notifications redraw
        // without the default cross-fade.
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        adapter = new MirrorFixCardSortAdapter(getContext(), this, entityList, presenter.getTypeList());
        // The list size is read once here, after initPresenter, so the callback gets the count as
        // it stands at creation.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter, entityList.size());
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(this.rcvFix);
        // The adapter's click runnable ends the guide through hideGuide.
        adapter.setClickRunnable(this::hideGuide);
        this.rcvFix.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // List equality compares elements in order, so moving card A below B and back again leaves
        // the lists equal and nothing is saved. Only a net change rewrites positions from
        // presenter.getTypeList() and sends notifyReset(1).
        if (!cloneList.equals(entityList)) {
            PageSetting.getInstance().updatePosition(presenter.getTypeList());
            L.d(TAG(), "reset card =" + PageSetting.getHomeArray());
            PageSetting.getInstance().notifyReset(1);
        }
    }

    @Override
    public void toStart() {
        manager.scrollToPosition(0);
    }

    @Override
    public void toEnd() {
        manager.scrollToPosition(entityList.size() - 1);
    }

    @Override
    public void moveToVisible(int position) {
        // Position 0 and anything at or past the list size are ignored; with 5 cards only
        // positions 1 to 4 scroll.
        if (position > 0 && position < entityList.size()) {
            manager.scrollToPosition(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MVWPresenter.getInstance().updatePageDomain();
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"usercenter_fixcard"};
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        L.e(TAG(), "text = " + text);
        // Only a full match of ITxzController.BACK is consumed; any other text returns false,
        // reporting it as not handled.
        if (ITxzController.BACK.matcher(text).matches()) {
            LayerManager.get().pressMirrorBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public List<String> getMvwWords() {
        return null;
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    public final void checkShowGuide() {
        // The stored flag defaults to true, so the guide appears on first open and stays hidden
        // once hideGuide has written false.
        guideShowing = SpUtil.getBoolean(getContext(), "KEY_FIX_CARD_GUIDE", true);
        if (guideShowing) {
            vHintShadow.setVisibility(View.VISIBLE);
            vHintItem.setVisibility(View.VISIBLE);
            vFingerGuide.setVisibility(View.VISIBLE);
            vTitleView.setBackEnabled(false);
        } else {
            hideGuide();
        }
    }

    public final void hideGuide() {
        // Acting only while the guide is showing means repeated clicks neither rewrite the
        // preference nor re-enable back again.
        if (guideShowing) {
            vHintShadow.setVisibility(View.GONE);
            vHintItem.setVisibility(View.GONE);
            vFingerGuide.setVisibility(View.GONE);
            guideShowing = false;
            vTitleView.setBackEnabled(true);
            SpUtil.put(getContext(), "KEY_FIX_CARD_GUIDE", false);
        }
    }
}
