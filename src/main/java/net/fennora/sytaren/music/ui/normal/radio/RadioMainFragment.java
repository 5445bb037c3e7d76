/*
 * Shows the radio menu; tapping a row opens a new RadioFragment and passes the tapped position as
 * "LIST_POSITION". RadioFragment reads that value as its type: 0, 1, 2, or any other value for
 * history. So the menu's row order must match those type numbers. A back control and the floating
 * view are also wired here.
 */
package net.fennora.sytaren.music.ui.normal.radio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.ui.normal.radio.adapter.RadioMainFragemntAdapter;
import net.fennora.sytaren.music.widget.XmlyFloatImageview;

public class RadioMainFragment extends BaseFragment {
    public static final String TAG = "RadioMainFragment";
    public XmlyFloatImageview mFloatImageview;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_radio_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFloatImageview = view.findViewById(R.id.fragment_radio_main_float);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_radio_main_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        RadioMainFragemntAdapter mAdapter = new RadioMainFragemntAdapter();
        // The adapter reports the clicked row's position, and onClick forwards it unchanged.
        mAdapter.setListener(this::onClick);
        recyclerView.setAdapter(mAdapter);
        view.findViewById(R.id.fragment_radio_main_back).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // The same source type is set as in RadioFragment, so both screens configure the floating
        // view alike.
        mFloatImageview.setSourceType("radio");
    }

    /**
     * Each click builds a new RadioFragment, and the bundle key must match what RadioFragment
     * reads in initdata, or the missing value defaults to type 0.
     */
    public final void onClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("LIST_POSITION", position);
        ActivityBridge.getImpl().addFragment(new RadioFragment(), bundle);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the floating view each time this screen resumes, for example after returning
        // from a RadioFragment.
        mFloatImageview.updateStatus();
    }


}
