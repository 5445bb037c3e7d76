/*
 * Hosts the phone page: it puts a call log page in its own container, opens a dial page through
 * the activity bridge, and sends remote-key presses to whichever of the two is current. Key
 * callbacks that carry code -95 become handler messages on the main looper, and the handler calls
 * BLECallPhone on currentFragment with a slot number. The page-change callbacks from the child
 * pages record actions through MobclickAgent, and two of them also bring the call log page back.
 * Call logs reported by the call log page are kept in one list that is passed to the dial page.
 * Permission results and theme changes are passed down to the child pages.
 */
package net.fennora.sytaren.phone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.ble.listener.OnWrcKeyListener;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.phone.helper.CustomContactsHelper;
import net.fennora.sytaren.phone.listener.CallLogPageListener;
import net.fennora.sytaren.phone.listener.ContactsPageListener;
import net.fennora.sytaren.phone.listener.DialPageListener;
import net.fennora.sytaren.phone.model.CallLogUnit;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public final class PhonePageNewFragment extends BaseFragment implements OnWrcKeyListener, ContactsPageListener, CallLogPageListener, DialPageListener {

    /**
     * Receives the remote-key actions. addCallLogFragment sets it to the call log page and
     * addDialFragment sets it to the dial page. It is null until one of these runs, and key
     * messages are dropped while it is null.
     */
    private PhoneBaseFragment currentFragment;
    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private PhoneCallLogFragment callLogFragment;
    private PhoneDialFragment dialFragment;
    private ImageView dialButton;
    private TextView titleView;
    private ImageView backButton;
    /**
     * Refilled in place by initComplete and never reassigned, so the reference given to the dial
     * page in addDialFragment stays this same object.
     */
    private ArrayList callLogs = new ArrayList();

    /**
     * Bound to the main looper so BLECallPhone runs on the UI thread, whatever thread delivered
     * the key.
     */
    private Handler handler = new PhonePageNewFragmentHandler(this, Looper.getMainLooper());

    /**
     * Holds the fragment only weakly, so a pending message does not keep a destroyed page alive. A
     * message that arrives after the fragment has been collected is ignored.
     */
    public static class PhonePageNewFragmentHandler extends WeakReferenceHandler<PhonePageNewFragment> {

        public PhonePageNewFragmentHandler(PhonePageNewFragment reference, Looper looper) {
            super(reference, looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PhonePageNewFragment fragment = mWeakReferenceInstance.get();
            if (null == fragment || null == fragment.currentFragment) return;
            // what 0 to 3 pass straight through as the slot number, and 10 and 11 map to slots 0
            // and 1. Example: a right-up press sends what 1, and that calls BLECallPhone(1).
            switch (msg.what) {
                case 0: {
                    fragment.currentFragment.BLECallPhone(0);
                } break;
                case 1: {
                    fragment.currentFragment.BLECallPhone(1);
                } break;
                case 2: {
                    fragment.currentFragment.BLECallPhone(2);
                } break;
                case 3: {
                    fragment.currentFragment.BLECallPhone(3);
                } break;
                case 11: {
                    fragment.currentFragment.BLECallPhone(1);
                } break;
                case 10: {
                    fragment.currentFragment.BLECallPhone(0);
                } break;
                default: break;
            }
        }
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return "PhonePageNewFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // The child manager keeps the call log page tied to this fragment, so after recreation the
        // page can be found again by its tag.
        fragmentManager = getChildFragmentManager();
        View view =  LayoutInflater.from(activity).inflate(R.layout.view_phone_main_4, null);
        RelativeLayout backgroundView = view.findViewById(R.id.ll_phone_bg);
        int callLogContainerId = R.id.rl_phone_calllog;
        RelativeLayout callLogContainer =  view.findViewById(callLogContainerId);
        dialButton =  view.findViewById(R.id.img_dial);
        titleView = view.findViewById(R.id.tv_title);
        TextView titleKnowButton = view.findViewById(R.id.tv_know);
        backButton = view.findViewById(R.id.iv_back);
        titleKnowButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        dialButton.setOnClickListener(clickListener);
        // Needs fragmentManager set above. If called before that, it fails inside its try block
        // and the failure is only logged.
        addCallLogFragment(callLogContainerId);
        return view;
    }

    /**
     * Shows the call log page in the given container and makes it current. The tag lookup reuses a
     * page the child manager already holds and reattaches this fragment as its listener. A new
     * page is added under "CallLogFragment" only when none is found. Any failure, such as a commit
     * after state was saved, is caught and logged, and currentFragment is left unchanged.
     */
    public void addCallLogFragment(int containerId) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (callLogFragment == null) {
                callLogFragment = (PhoneCallLogFragment) fragmentManager.findFragmentByTag("CallLogFragment");
                if (callLogFragment != null) callLogFragment.setPageListener(this);
            }
            if (callLogFragment == null) {
                callLogFragment = new PhoneCallLogFragment();
                callLogFragment.setPageListener(this);
                transaction.add(containerId, callLogFragment, "CallLogFragment");
            } else {
                transaction.show(callLogFragment);
            }
            transaction.commit();
            currentFragment = callLogFragment;
        } catch (Exception e) {
            L.e(getSelfTag(), e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view; the next onCreateView looks the call log page up again in the
        // child manager before adding a fresh one.
        callLogFragment = null;
        dialFragment = null;
        // activity is set only in onCreateView, so the shared contacts helper is reset only if a
        // view was built. Its T9 search is given null and both of its listeners are cleared.
        if (null != activity) {
            CustomContactsHelper.getInstance().parseT9InputSearchContacts(null);
            CustomContactsHelper.getInstance().setListener(null);
            CustomContactsHelper.getInstance().setSearchListener(null);
        }
    }

    /**
     * One listener serves the header: back goes to the activity's back handling, the dial icon
     * opens the dial page, and tv_know has no action.
     */
    private OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            if (v.getId() == R.id.iv_back) {
                activity.onBackPressed();
            } else if (v.getId() == R.id.img_dial) {
                addDialFragment();
            }else if (v.getId() == R.id.tv_know) {
            }
        }
    };

    /**
     * Keeps one dial page instance until onDestroyView clears it. The page becomes current before
     * it gets the stored logs, so later key presses go to it. It is shown through ActivityBridge,
     * not this fragment's child manager.
     */
    public void addDialFragment() {
        if (null == dialFragment) {
            dialFragment = new PhoneDialFragment();
        }
        currentFragment = dialFragment;
        dialFragment.setCallLog(callLogs);
        ActivityBridge.getImpl().addFragment(dialFragment);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public int onCenterKey(int keyCode) {
        return -1;
    }

    @Override
    public boolean onLeftUpKey(int keyCode) {
        executeBleKey(keyCode, 0);
        return false;
    }

    /**
     * Only key code -95 is forwarded and every other code is ignored. what is the slot number:
     * left-up 0, right-up 1, left-down 2, right-down 3.
     */
    public void executeBleKey(int keyCode, int what) {
        if (keyCode == -95) {
            handler.obtainMessage(what).sendToTarget();
        }
    }

    @Override
    public boolean onLeftDownKey(int keyCode) {
        executeBleKey(keyCode, 2);
        return false;
    }

    @Override
    public boolean onRightDownKey(int keyCode) {
        executeBleKey(keyCode, 3);
        return false;
    }

    @Override
    public boolean onRightUpKey(int keyCode) {
        executeBleKey(keyCode, 1);
        return false;
    }

    @Override
    public int onMiniCenterKey(int keyCode) {
        return -1;
    }

    @Override
    public boolean onMiniLeftKey(int keyCode) {
        return false;
    }

    @Override
    public boolean onMiniRightKey(int keyCode) {
        return false;
    }

    /**
     * Records the call-records action and shows the call log page again, making it current for key
     * presses.
     */
    @Override
    public void contactsPageUp() {
        MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.PHONE_GENERAL_CLICK_CALL_RECORDS_F.toString());
        addCallLogFragment(R.id.rl_phone_calllog);
    }

    /**
     * Only records the dial-plate action and does not switch pages.
     */
    @Override
    public void contactsPageDown() {
        MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.PHONE_GENERAL_CLICK_DIAL_PLATE_F.toString());
    }

    @Override
    public void callLogPageUp() {
        MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.PHONE_GENERAL_CLICK_DIAL_PLATE_F.toString());
    }

    @Override
    public void callLogPageDown() {
        MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.PHONE_GENERAL_CLICK_COMMON_CONTACTS_F.toString());
    }

    @Override
    public void dialPageUp() {
        MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.PHONE_GENERAL_CLICK_COMMON_CONTACTS_F.toString());
    }

    /**
     * Works like contactsPageUp: it records the call-records action and returns the call log page
     * to the container and to key routing.
     */
    @Override
    public void dialPageDown() {
        MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.PHONE_GENERAL_CLICK_CALL_RECORDS_F.toString());
        addCallLogFragment(R.id.rl_phone_calllog);
    }

    /**
     * Copies the logs into the stored list so a dial page opened later receives them, and also
     * updates a dial page that is already attached. That page is given the incoming list itself,
     * not the stored copy.
     */
    @Override
    public void initComplete(@NonNull List<CallLogUnit> callLogs) {
        this.callLogs.clear();
        this.callLogs.addAll(callLogs);
        if (null != dialFragment && dialFragment.isAdded()) dialFragment.setCallLog(callLogs);
    }

    /**
     * Child pages may request permissions themselves, so every non-null child of the child manager
     * gets the same result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (null != fragment) fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Only child pages that still exist are recoloured. titleView and backButton come from
     * onCreateView, so this depends on the view having been created.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        if (null != callLogFragment) callLogFragment.onThemeChanged(theme);
        if (null != dialFragment) dialFragment.onThemeChanged(theme);
        titleView.setTextColor(theme.color(R.color.C_Text_Main));
        backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }
}
