package net.fennora.sytaren.navi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.BaseFragment;

/**
 * Full page with the notice of the current talkie room (argument "notice"), opened from the map's
 * notice reminder. A tap closes it.
 */
public class NaviNoticeFragment extends BaseFragment {

    @Override
    public String getSelfTag() {
        return "NaviNoticeFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ScrollView root = new ScrollView(inflater.getContext());
        TextView noticeText = new TextView(inflater.getContext());
        Bundle arguments = getArguments();
        noticeText.setText(arguments != null ? arguments.getString("notice", "") : "");
        root.addView(noticeText);
        noticeText.setOnClickListener(v -> finish());
        return root;
    }
}
