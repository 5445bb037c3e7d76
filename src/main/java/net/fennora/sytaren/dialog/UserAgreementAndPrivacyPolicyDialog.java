/*
 * Shows a consent screen as a fragment whose text is loaded from an HTML asset and whose two
 * buttons report agree or disagree to a UserAgreeActionListener. onViewCreated finds the views,
 * wires the buttons, applies theme colours and loads the agreement text. showReConfirm can later
 * swap the same views to a final-notice text from a second asset. Both loaders put in the app
 * name, then showHtmlContent fills the agreement and privacy values from KeyConfig into the HTML,
 * turns its links into clickable spans that open the address with a VIEW intent, and shows the
 * result. Destroying the view reports onDismiss.
 */
package net.fennora.sytaren.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.OutlineProvider;

public class UserAgreementAndPrivacyPolicyDialog extends DialogFragment {
    public static final String TAG = "UserAgreementAndPrivacyPolicyDialog";

    /**
     * Receives the button callbacks and the dismiss callback; every call site checks it for null,
     * so leaving it unset makes the buttons do nothing.
     */
    public UserAgreeActionListener listener;
    public TextView titleView;
    public TextView contentView;
    public View dividerView;
    public TextView notAgreeView;
    public TextView agreeView;
    public LinearLayout contentLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_useragreement_privacypolicy, container, false);
    }

    @Override
    public void onDestroyView() {
        // Runs each time the fragment's view is torn down, so the listener hears onDismiss even
        // when neither button was pressed.
        super.onDestroyView();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Reads the current Theme and recolours the themed views; it uses the view fields, so it can
     * only run after onViewCreated has assigned them, and within this class only onViewCreated
     * calls it.
     */
    public void onThemeChange() {
        Theme theme = ThemeManager.get().getTheme(getContext());
        contentLayout.setBackgroundColor(theme.color(R.color.P_Pop_Bg));
        titleView.setTextColor(theme.color(R.color.P_Pop_Text_Title));
        contentView.setTextColor(theme.color(R.color.P_Pop_Text_Main));
        notAgreeView.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_close_bg));
        notAgreeView.setTextColor(theme.color(R.color.P_Pop_Text_Main));
        dividerView.setBackgroundColor(theme.color(R.color.P_Pop_Line));
        agreeView.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_close_bg));
        agreeView.setTextColor(theme.color(R.color.P_Pop_Text_Focus));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentLayout = view.findViewById(R.id.ll_content);
        OutlineProvider.clipRoundRect(contentLayout,R.dimen.r_2);
        titleView = view.findViewById(R.id.title);
        dividerView = view.findViewById(R.id.v_divider);
        titleView.setText(R.string.user_agreement_and_privacy_policy);
        contentView = view.findViewById(R.id.content);
        notAgreeView = view.findViewById(R.id.not_agree);
        notAgreeView.setOnClickListener(v -> {
            if (listener != null){
                listener.onDisagree();
            }
        });
        agreeView = view.findViewById(R.id.agree);
        agreeView.setOnClickListener(v -> {
            if (listener != null){
                listener.onAgree();
            }
        });
        // Both steps use the views found above, so they must stay after the findViewById calls.
        onThemeChange();
        showUserAgreement();
    }

    public void setListener(UserAgreeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Adds this fragment into the view container with the given id under TAG;
     * commitAllowingStateLoss lets the commit go through even after the activity has saved its
     * state, at the cost of the transaction not being restored with that state.
     */
    public void show(FragmentActivity context, int id) {
        context.getSupportFragmentManager()
                .beginTransaction()
                .add(id, this, TAG)
                .commitAllowingStateLoss();
    }

    public void showUserAgreement() {
        titleView.setText(R.string.user_agreement_and_privacy_policy);
        notAgreeView.setText(R.string.disagree);
        agreeView.setText(R.string.agree);
        Context context = getContext();
        StringBuffer html = new StringBuffer();
        // Needs an attached Context, since getContext returns null otherwise and this call would
        // throw. readLine drops line breaks, so words split across lines in the asset run
        // together; if reading fails the trace is printed and whatever was read, possibly nothing,
        // is still shown.
        try (InputStream assetsStream = context.getAssets().open("user_agree.html");
             BufferedReader reader = new BufferedReader(new InputStreamReader(assetsStream))) {
            String line = null;
            while ((line = reader.readLine()) != null) {
                html.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every #APPNAME token is replaced before formatting, so the app name also passes through
        // String.format and any % in it is read as a format character.
        String htmlStr = html.toString().replace("#APPNAME", Config.get().getAppNameStr(R.string.app_name));
        showHtmlContent(htmlStr);
    }

    /**
     * Same loading steps as showUserAgreement but with the final-notice title, exit and continue
     * labels and the reconfirm asset; the buttons still call onDisagree and onAgree, so the
     * listener must know which text is showing to read them correctly.
     */
    public void showReConfirm() {
        titleView.setText(R.string.final_notice);
        notAgreeView.setText(R.string.exit_app);
        agreeView.setText(R.string.agree_continue);
        Context context = getContext();
        StringBuffer html = new StringBuffer();
        try (InputStream assetsStream = context.getAssets().open("reconfirm.html");
             BufferedReader reader = new BufferedReader(new InputStreamReader(assetsStream))) {
            String line = null;
            while ((line = reader.readLine()) != null) {
                html.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String htmlStr = html.toString().replace("#APPNAME", Config.get().getAppNameStr(R.string.app_name));
        showHtmlContent(htmlStr);
    }

    private void showHtmlContent(String html) {
        // The HTML is used as a format string: its first and second placeholders receive the
        // agreement and privacy-policy values, and a % in the asset that is not a valid
        // placeholder makes String.format throw before Html.fromHtml runs.
        Spanned text = Html.fromHtml(String.format(html, KeyConfig.get().getUserAgreement(), KeyConfig.get().getUserPrivacyPolicy()));
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        int length = text.length();
        URLSpan[] spans = spannable.getSpans(0, length, URLSpan.class);
        // Replace each link span with a clickable one handled by this dialog
        for (URLSpan urlSpan : spans) {
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            int flag = spannable.getSpanFlags(urlSpan);
            // The clickable span covers the same start and end as the link and keeps its target
            // through the captured urlSpan.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri url = Uri.parse(urlSpan.getURL());
                    intent.setData(url);
                    // A failure to start the activity, such as no app able to open the address, is
                    // caught and printed so a tap cannot crash the dialog.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(true);
                    // Link colour comes straight from app resources rather than from the Theme
                    // used in onThemeChange, so it does not follow theme switches.
                    ds.setColor(getResources().getColor(R.color.P_Pop_Text_Focus));
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setAutoLinkMask(1);
        contentView.setText(spannable);
        // LinkMovementMethod routes taps on the TextView to the span's onClick; without it the
        // links are drawn but do not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
