/*
 * Builds the speech dialog body by inflating a layout into this RelativeLayout and keeping a
 * foldable help panel in step with a stored boolean. initViews reads the fold state through
 * SpUtil, sets the toggle icon and calls updateLayout, which sizes the bottom area, places the two
 * chat bubbles and shows or hides the help list according to packUnfolded. Tapping the pack icon
 * runs togglePack, which flips packUnfolded, applies the same size and visibility changes itself
 * and writes the new state back. onThemeChanged only recolors the guide and chat texts.
 */
package net.fennora.sytaren.speech.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.SpUtil;

public class SpeechView extends RelativeLayout implements OnThemeChangedListener {
    /**
     * Whether the help panel is expanded; initViews overwrites this initializer with the stored
     * value, and updateLayout and togglePack both branch on it.
     */
    public boolean packUnfolded = true;

    public LinearLayout helpLayout;
    public RelativeLayout bottomLayout;
    public RelativeLayout chatLeftLayout;
    public RelativeLayout otherLayout;
    public TextView chatSelfText;
    public TextView chatOtherText;
    public ImageView packImage;
    public ImageView speechHelpImage;
    public TextView guideSpeakText;
    public TextView guideSpeak1Text;
    public TextView guideSpeak2Text;
    public TextView guideSpeak3Text;

    public Context context;

    public SpeechView(Context context) {
        super(context);
        // Stored before initViews because inflation, SpUtil and SettingsDao calls all read this
        // field.
        this.context = context;
        initViews();
    }

    public SpeechView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SpeechView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
        }
    };

    /**
     * Must run from every constructor: it assigns every view field, and the other methods use
     * those fields without null checks.
     */
    private void initViews() {
        // Inflated with no parent, so the root element's own layout_ attributes are dropped and
        // addView gives it default RelativeLayout params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_new_speech, null);
        addView(rootView);
        helpLayout = rootView.findViewById(R.id.ll_help);
        bottomLayout = rootView.findViewById(R.id.rl_bottom);
        chatLeftLayout = rootView.findViewById(R.id.rl_chat_left);
        otherLayout = rootView.findViewById(R.id.rl_other);
        chatSelfText = rootView.findViewById(R.id.tv_chat_self);
        chatOtherText = rootView.findViewById(R.id.tv_chat_other);
        speechHelpImage = rootView.findViewById(R.id.iv_speech_help);
        guideSpeakText = rootView.findViewById(R.id.tv_guide_speak);
        guideSpeak1Text = rootView.findViewById(R.id.tv_guide_speak_1);
        guideSpeak2Text = rootView.findViewById(R.id.tv_guide_speak_2);
        guideSpeak3Text = rootView.findViewById(R.id.tv_guide_speak_3);

        packImage = rootView.findViewById(R.id.iv_pack);

        // A default of true means a first launch shows the help panel expanded; togglePack writes
        // this key.
        packUnfolded = SpUtil.getBoolean(context, "SP_HELP_STATUS_PACK", true);

        if (!packUnfolded) {
            packImage.setBackgroundResource(R.drawable.ic_pack);
            // Only on a folded start: a speech use count below 10 raises the stored help-tip show
            // count to 10, while a count of 10 or more leaves it untouched.
            if (SettingsDao.getInstance(context).querySpeechUseCnt(context) < 10) {
                SettingsDao.getInstance(context).update(context, "key_speech_help_tips_show_cnt", 10);
            }
        } else {
            packImage.setBackgroundResource(R.drawable.ic_unfold);
        }

        packImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                togglePack();
            }
        });

        // Runs last because it needs every view found above and packUnfolded already loaded.
        updateLayout();
    }

    /**
     * Forces the folded x500 height and hides the toggle, help icon and help list, but leaves
     * packUnfolded and the stored preference as they were, so a later updateLayout call, such as
     * from onOrientationChanged, re-applies height and help visibility from packUnfolded while
     * packImage stays gone.
     */
    public void disablePack() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.x500));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(params);
        packImage.setVisibility(View.GONE);
        speechHelpImage.setVisibility(View.GONE);
        helpLayout.setVisibility(View.GONE);
    }

    public void onOrientationChanged(boolean isLandscape) {
        updateLayout();
    }

    /**
     * Guide texts and the other-party bubble take C_Text_Main, the self bubble C_Text_SP1; until
     * this is first called the colors are whatever the inflated layout set.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        guideSpeakText.setTextColor(theme.color(R.color.C_Text_Main));
        guideSpeak1Text.setTextColor(theme.color(R.color.C_Text_Main));
        guideSpeak2Text.setTextColor(theme.color(R.color.C_Text_Main));
        guideSpeak3Text.setTextColor(theme.color(R.color.C_Text_Main));
        chatSelfText.setTextColor(theme.color(R.color.C_Text_SP1));
        chatOtherText.setTextColor(theme.color(R.color.C_Text_Main));
    }

    /**
     * Both branches pin bottomLayout to the parent's bottom edge, so folding shrinks it from the
     * top: the x500 dimension when folded, x900 when unfolded. New LayoutParams replace any rules
     * these views had from XML.
     */
    private void updateLayout() {
        if (!packUnfolded) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.x500));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLayout.setLayoutParams(params);
        } else {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.x900));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLayout.setLayoutParams(params);
        }
        // chatLeftLayout gets no rules, so it sits at its parent's top-left with an x80 right
        // margin; otherLayout mirrors it with an x80 left margin, placed below rl_chat_left with
        // an x40 gap and pinned to the parent's left and bottom.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) getResources().getDimension(R.dimen.x80);
        chatLeftLayout.setLayoutParams(params);

        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.leftMargin = (int) getResources().getDimension(R.dimen.x80);
        params2.topMargin = (int) getResources().getDimension(R.dimen.x40);
        params2.addRule(RelativeLayout.BELOW, R.id.rl_chat_left);
        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        otherLayout.setLayoutParams(params2);

        // The unfolded settings here (centred horizontally, x80 from the top, vertical
        // orientation) repeat togglePack's unfolded branch, so a change to one must be copied to
        // the other.
        if (!packUnfolded) {
            helpLayout.setVisibility(View.GONE);
        } else {
            helpLayout.setVisibility(View.VISIBLE);
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params1.topMargin = (int) getResources().getDimension(R.dimen.x80);
            helpLayout.setLayoutParams(params1);
            helpLayout.setOrientation(LinearLayout.VERTICAL);
            helpLayout.setGravity(Gravity.CENTER_VERTICAL);
        }

        // Caps both bubble texts at the x600 dimension so long messages wrap instead of widening
        // the bubble.
        chatSelfText.setMaxWidth((int)getResources().getDimension(R.dimen.x600));
        chatOtherText.setMaxWidth((int)getResources().getDimension(R.dimen.x600));
    }

    /**
     * Flips packUnfolded and applies the matching height, help visibility and icon directly rather
     * than through updateLayout, then persists the state under the key initViews reads, so the
     * next SpeechView starts the same way.
     */
    private void togglePack() {
        if (packUnfolded) {
            packUnfolded = false;
            helpLayout.setVisibility(View.GONE);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.x500));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLayout.setLayoutParams(params);
            packImage.setBackgroundResource(R.drawable.ic_pack);
            SpUtil.put(context, "SP_HELP_STATUS_PACK", false);
        } else {
            packUnfolded = true;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.x900));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLayout.setLayoutParams(params);

            helpLayout.setVisibility(View.VISIBLE);
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params1.topMargin = (int) getResources().getDimension(R.dimen.x80);
            helpLayout.setLayoutParams(params1);
            helpLayout.setOrientation(LinearLayout.VERTICAL);
            helpLayout.setGravity(Gravity.CENTER_VERTICAL);
            packImage.setBackgroundResource(R.drawable.ic_unfold);
            SpUtil.put(context, "SP_HELP_STATUS_PACK", true);
        }
    }
}
