/*
 * A ConnectFragment popup about a USB connection: onCreateView binds the mask and panel that the
 * base class animates, and both the mask and the acknowledge button dismiss it. The title is a
 * format string filled with either the ni_type or the standard_type device label, chosen by
 * ConnectHelper.isMoto().
 */
package net.fennora.sytaren.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.ConnectHelper;

public class UsbConnectFragment extends ConnectFragment {

    public View spaceView;
    public View contentView;

    public TextView titleText;
    public TextView contentText;
    public TextView knownButton;

    @Override
    @Nullable
    public View getSpace() {
        // Returns the field set in onCreateView; the base class reads it in onViewCreated, which
        // runs later.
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
        // The acknowledge button is optional in the layout, so it is wired and themed only when
        // present.
        if (knownButton != null) {
            knownButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dismiss();
                }
            });
        }
        spaceView = rootView.findViewById(R.id.v_space);
        // Tapping outside the panel closes it; once dismiss starts, the mask stops taking clicks.
        spaceView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        contentView = rootView.findViewById(R.id.cl_content);
        // The contact-us view gets the same setup that WifiConnectFragment provides.
        WifiConnectFragment.initContactUs(rootView.findViewById(R.id.tv_contact_us));
        boolean isMoto = ConnectHelper.isMoto();
        String title = mActivity.getString(R.string.usb_connect_title);
        String device = isMoto ? mActivity.getString(net.fennora.sytaren.common.R.string.ni_type) : mActivity.getString(net.fennora.sytaren.common.R.string.standard_type);
        // The title string holds a format slot that receives the device label.
        title = String.format(title, device);
        titleText.setText(title);
        return rootView;
    }

    @Override
    public void onThemeChanged(@NonNull Theme newTheme) {
        super.onThemeChanged(newTheme);
        titleText.setTextColor(newTheme.color(R.color.P_Pop_Text_Title));
        contentText.setTextColor(newTheme.color(R.color.P_Pop_Text_Main));
        if(knownButton != null) {
            knownButton.setTextColor(newTheme.colorStateList(R.color.theme_color_focus_text));
            knownButton.setBackground(newTheme.drawable(getContext(),R.drawable.theme_phone_dialog_close_bg));
        }
        // contentView comes from onCreateView, so this needs the view to have been created.
        contentView.setBackground(newTheme.drawable(getContext(),R.drawable.theme_phone_connect_fragment_content_bg));
    }

    @Override
    public String getSelfTag() {
        return "UsbConnectFragment";
    }
}
