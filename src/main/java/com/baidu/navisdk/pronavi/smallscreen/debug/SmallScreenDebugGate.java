/*
 * Builds a debug panel for the small-screen navigation view, but only when logging is enabled.
 * show inflates a stub inside the given parent and registers named actions into a shared static
 * map. It lists those actions in a RecyclerView whose item clicks run the matching action, and
 * wires a button that shows or hides the panel. Extra int modes passed to show switch on optional
 * pieces, which are tested with containsMode.
 */
package com.baidu.navisdk.pronavi.smallscreen.debug;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.ui.routeguide.utils.ActionAdapter;
import com.baidu.navisdk.ui.routeguide.utils.ActionRegistry;
import com.baidu.navisdk.ui.routeguide.utils.Action2;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NavLogger;

public class SmallScreenDebugGate {

    /**
     * Read once from LogUtil.LOGGABLE when the class loads; when it is false, show returns at once
     * and builds no debug UI.
     */
    public static final boolean sLoggable = LogUtil.LOGGABLE;

    /**
     * Shared by every call to show: registerActions adds into this map, and the adapter is built
     * over it, so entries stay from one call to the next.
     */
    private static ActionRegistry.ActionMap<String, Action2> sActions = null;

    static {
        sActions = new ActionRegistry.ActionMap<>();
    }

    public static void show(final Activity activity, final ViewGroup parent, int... modes) {
        if (!sLoggable || parent == null) {
            return;
        }
        // A null stub, either absent from this layout or already inflated and so removed from the
        // hierarchy, ends setup after an error log.
        ViewStub viewStub = (ViewStub) parent.findViewById(R.id.small_screen_debug_layout);
        if (viewStub == null) {
            if (NavLogger.PRO_NAV.d()) {
                NavLogger.PRO_NAV.e("RGSSDebugGate",
                        "debug: stub == null");
            }
            return;
        }
        // If inflation throws, the trace is printed and show returns, so no listeners or adapter
        // are attached.
        try {
            viewStub.inflate();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        //1 没有进入debug之前的样子
        final Button debugGateBtn = (Button) parent.findViewById(R.id.debug_gate_btn);
        final ViewGroup debugGateLayout = (ViewGroup) parent.findViewById(R.id.debug_gate_layout);

        // Actions are registered before the adapter is created over sActions, so the list is
        // filled when it is first bound.
        registerActions((Context) activity, parent, modes);
        //2 debug界面UiAction的实现
        RecyclerView mRecyclerView = (RecyclerView) parent.findViewById(R.id.debug_recyclerview);
        final ActionAdapter adapter = new ActionAdapter(sActions);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        adapter.setOnItemClickListener(new ActionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position maps to a key through the adapter's key list, then the key
                // maps to its action; both lookups go through the adapter.
                String key = adapter.getKeys().get(position);
                Action2 action = adapter.getActions().get(key);
                action.execute();
            }
        });

        //3 点击debug按钮，debug界面显示
        debugGateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only GONE counts as hidden: GONE becomes VISIBLE and the label changes, while
                // VISIBLE or INVISIBLE both become GONE with the plain label.
                if (debugGateLayout.getVisibility() == View.GONE) {
                    debugGateLayout.setVisibility(View.VISIBLE);
                    debugGateBtn.setText("Debug收起");

                } else {
                    debugGateLayout.setVisibility(View.GONE);
                    debugGateBtn.setText("Debug");
                }
            }
        });
        /**
         * 这个功能默认只有在debug的时候有
         */
        if (containsMode(modes, 3)) {
            // Reached only when modes contains 3, or when 3 is passed as the target against any
            // modes.
            final TextView tv = parent.findViewById(R.id.open_the_door);
            tv.setVisibility(sLoggable ? View.VISIBLE : View.GONE);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private static void registerActions(final Context context, final ViewGroup parent, int[] modes) {
        // The key is the label shown in the list; the action asks the route-guide manager's
        // small-screen controller to switch the upper UI.
        sActions.put("大小屏上层UI切换", new Action2() {

            @Override
            public void execute() {
                RouteGuideManager.getInstance().getSmallScreenController().switchUpperUi();
            }
        });

    }

    /**
     * A target of 0 returns true without looking at extras; otherwise it scans linearly, so extras
     * {1, 3} gives true for 3 and false for 2. A null extras array throws in the loop.
     */
    private static boolean containsMode(int[] extras, int targetMode) {
        if (targetMode == 0) {
            return true;
        }
        for (int extra : extras) {
            if (extra == targetMode) {
                return true;
            }
        }
        return false;
    }
}
