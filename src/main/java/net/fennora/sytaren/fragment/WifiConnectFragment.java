package net.fennora.sytaren.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.system.fragment.personal.ContactUsFragment;
import net.fennora.sytaren.theme.Theme;

/**
 * How to connect over Wi-Fi, shown from the phone's connect page as a sheet like the USB one; it
 * also offers the contact page. Its static helpers open a help page and wire a "contact us" link
 * for the other connect sheets.
 */
public class WifiConnectFragment extends ConnectFragment {

    public View spaceView;
    public View contentView;
    public TextView titleText;
    public TextView contentText;
    public TextView knownButton;

    @Override
    @Nullable
    public View getSpace() {
        return spaceView;
    }

    @Override
    @Nullable
    public View getContent() {
        return contentView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_usb_connect, container, false);
        titleText = rootView.findViewById(R.id.tv_title);
        contentText = rootView.findViewById(R.id.tv_content);
        knownButton = rootView.findViewById(R.id.tv_iknown);
        titleText.setText(R.string.wifi_connect_title);
        contentText.setText(R.string.wifi_connect_content);
        if (knownButton != null) {
            knownButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dismiss();
                }
            });
        }
        spaceView = rootView.findViewById(R.id.v_space);
        spaceView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        contentView = rootView.findViewById(R.id.cl_content);
        initContactUs(rootView.findViewById(R.id.tv_contact_us));
        return rootView;
    }

    @Override
    public void onThemeChanged(@NonNull Theme newTheme) {
        super.onThemeChanged(newTheme);
        titleText.setTextColor(newTheme.color(R.color.P_Pop_Text_Title));
        contentText.setTextColor(newTheme.color(R.color.P_Pop_Text_Main));
        if (knownButton != null) {
            knownButton.setTextColor(newTheme.colorStateList(R.color.theme_color_focus_text));
            knownButton.setBackground(newTheme.drawable(getContext(), R.drawable.theme_phone_dialog_close_bg));
        }
        contentView.setBackground(newTheme.drawable(getContext(), R.drawable.theme_phone_connect_fragment_content_bg));
    }

    @Override
    public String getSelfTag() {
        return "WifiConnectFragment";
    }

    /**
     * Opens the help page at url on the phone; nothing when the sheet is no longer in an activity.
     */
    public static void toHelp(@Nullable Activity activity, @Nullable String url) {
        if (activity == null || url == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(ConnectWebFragment.KEY_URL, url);
        bundle.putString(ConnectWebFragment.KEY_TITLE, activity.getString(R.string.help));
        ActivityBridge.getImpl().addFragment(new ConnectWebFragment(), bundle);
    }

    /**
     * Makes the "contact us" link of a connect sheet open the contact page.
     */
    public static void initContactUs(@Nullable View contactUs) {
        if (contactUs == null) {
            return;
        }
        contactUs.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ActivityBridge.getImpl().addFragment(new ContactUsFragment());
            }
        });
    }
}
