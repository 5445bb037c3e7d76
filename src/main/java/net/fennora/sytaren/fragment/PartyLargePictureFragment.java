/*
 * Shows a swipeable pager of large pictures whose list, starting index and size come from the
 * arguments. It leaves the screen through the activity's back handling when the list is missing or
 * when the adapter reports an action.
 */
package net.fennora.sytaren.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import net.fennora.sytaren.adapter.LargePictureAdapter;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.view.HackyViewPager;

public class PartyLargePictureFragment extends BaseFragment {

    public HackyViewPager viewPager;

    @NonNull
    @Override
    public String getSelfTag() {
        return "PartyLargePictureFragment";
    }

    @Override
    public boolean onBackPressed() {
        // Returns false so the host handles back.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Subclasses may pick another layout through createLayout; 0 means no layout and falls
        // back to the base view.
        int id = createLayout(savedInstanceState);
        if (id != 0) {
            View view = inflater.inflate(id, container, false);
            viewPager = view.findViewById(R.id.view_pager);
            setupPictures();
            return view;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setupPictures() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<String> pictures = bundle.getStringArrayList("PICTURES");
            // Without a PICTURES list the screen closes at once through back.
            if (pictures == null) {
                mActivity.onBackPressed();
                return;
            }
            int currentItem = bundle.getInt("CURRENT", 0);
            // SIZE defaults to 90 and is passed to the adapter unchanged.
            int size = bundle.getInt("SIZE", 90);
            LargePictureAdapter adapter = new LargePictureAdapter(pictures, size);
            // Any action from the adapter closes the screen, whatever its index.
            adapter.setActionListener(index -> {
                mActivity.onBackPressed();
            });
            viewPager.setAdapter(adapter);
            // Index 0 is skipped since the pager already starts there.
            if (currentItem != 0) {
                viewPager.setCurrentItem(currentItem);
            }
        }
    }

    public int createLayout(Bundle savedInstanceState) {
        return R.layout.activity_party_large_picture;
    }
}
