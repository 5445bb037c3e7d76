/*
 * Answers automation requests that arrive as custom-protocol messages and sends one reply per
 * handled request through replayCustomprotocol, which reuses the request sequence and bumps the
 * sub-command by one. handleCustomProrotal switches on the sub-command: view lookups and clicks
 * run on the main thread through findViewByRequest, the tree dump starts at findTopView and
 * recurses through dumpViewNode, and the other branches report app state as JSON, return a cached
 * JPEG frame, set test switches or feed speech results. findMatchingView returns the first match
 * and collectMatchingViews gathers indexed ones; both apply the same text and resource-id rules.
 * All lookups share isVisible, which treats a zero-width boundary as no clipping at all.
 */
package net.fennora.sytaren.ecsdk;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.third.api.contract.Data;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.IMediaProjectionListener;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.MediaProjectServiceDoubleImageCacher;
import net.fennora.sytaren.common.base.mirror.FragmentLayer;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.base.mirror.MirrorDialog;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.dialog.VirtualBaseDialog;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.mirror.SplitScreenNavigationBar;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.QQConstant;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.NaviLayer;
import net.fennora.sytaren.navi.layer.driver.MirrorFollowDriver;
import net.fennora.sytaren.navi.layer.view.MirrorTrafficView;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CUSTOM_PROTOCOL;
import net.fennora.sytaren.sdk_communication.PXCForAutoTest;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.utils.XmlUtils;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and keeps no fields, so each request reads live view and manager state
 * at the moment it runs.
 */
class AutoTestHelper {

    /**
     * Entry point for every request. Branches that read or click views are posted to the main
     * thread and reply from inside that task. The screenshot, state, switch and speech branches
     * run on the caller's thread. Sub-commands not listed fall to default and get no reply. The
     * speech branch also sends none. Where parsing or a required key fails, the state and switch
     * branches print the exception and skip their reply.
     */
    public static void handleCustomProrotal(ECP_C2P_CUSTOM_PROTOCOL ecp_c2p_custom_protocol, IMediaProjectionListener outter) {
        // Stays null. The screenshot branch uses it as the payload when no frame cache exists, so
        // that reply goes out with a null body.
        byte[] data = null;

        // The JSON parameters for each branch come from this body. Because reqStr is effectively
        // final, the main-thread lambdas below can capture it.
        String reqStr = ecp_c2p_custom_protocol.getRequestBody();
        L.d("AutoTestHelper", "receive :" + ecp_c2p_custom_protocol + " :" + reqStr);
        switch (ecp_c2p_custom_protocol.getSubCmd()) {
            case 1140850704: {
                // View geometry and text are read on the main thread. The reply is sent from
                // inside the lambda, so it goes out only after the lookup has finished, not when
                // this method returns.
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    // Passing cutSize false makes findViewByRequest clip candidates to the root
                    // view's visible rect, so only views fully inside it can match.
                    View view = findViewByRequest(reqStr, outter, false);
                    // Left null when nothing matched. The reply is still sent, but with no body,
                    // which lets the requester tell "not found" apart from a hit.
                    byte[] result = null;
                    if(view != null) {
                        JSONObject jo = new JSONObject();
                        Rect r = new Rect();
                        // Takes the visible part of the view in screen coordinates. For example, a
                        // fully visible 200x80 view at left 100, top 40 yields
                        // {"rect":{"left":100,"top":40,"right":300,"bottom":120}}.
                        view.getGlobalVisibleRect(r);
                        try {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("left", r.left);
                            map.put("top", r.top);
                            map.put("right", r.right);
                            map.put("bottom", r.bottom);
                            jo.put("rect", new JSONObject(map));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The traffic flag is added only for this view type. Other views report
                        // just their rect and, for text views, their text.
                        if (view instanceof MirrorTrafficView) {
                            MirrorTrafficView mirrorTrafficView = (MirrorTrafficView) view;
                            try {
                                jo.put("trafficEnabled", mirrorTrafficView.isTrafficEnabled());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (view instanceof TextView) {
                            TextView textView = (TextView) view;
                            String text = textView.getText().toString();
                            // Empty text leaves the "text" key out, so an absent key means either
                            // the view is not a TextView or it shows nothing.
                            if (text != null && !text.isEmpty()) {
                                try {
                                    jo.put("text", text);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The org.json object is serialized through GsonUtils and then encoded as
                        // UTF-8 bytes, and those bytes become the reply body.
                        result = GsonUtils.toJson(jo).getBytes(StandardCharsets.UTF_8);
                        L.d("AutoTestHelper", "find:" + view);
                    }

                    replayCustomprotocol(result, ecp_c2p_custom_protocol);
                });
                break;
            }
            // Dumps the visible view tree. The "includeToolBar" key is required: getBoolean throws
            // when it is missing, and the catch below then leaves result null, so the reply
            // carries no body.
            case 1140850720: {
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    byte[] result = null;
                    // Only a BaseActivity can be dumped. Any other front activity, or none at all,
                    // leaves result null.
                    Activity activity = CheckFrontAppUtils.getCurrentActivity();
                    try {
                        JSONObject j = new JSONObject(reqStr);
                        JSONObject jo = new JSONObject();
                        boolean includeToolBar = j.getBoolean("includeToolBar");
                        if (activity instanceof BaseActivity) {
                            Rect rect = new Rect();
                            // findTopView picks the root to dump and also fills rect with that
                            // root's visible bounds, and dumpViewNode uses those bounds to decide
                            // which ids and texts to report. Display area roots leave rect empty,
                            // so nothing is clipped.
                            View contentView = findTopView((BaseActivity) activity, outter, rect, MediaProjectService.getInstance().getDefaultDisplayId());
                            if (contentView != null) {
                                dumpViewNode(contentView, jo, rect, includeToolBar);

                                result = GsonUtils.toJson(jo).getBytes(StandardCharsets.UTF_8);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    replayCustomprotocol(result, ecp_c2p_custom_protocol);
                });
                break;
            }
            // Finds a view and clicks it. cutSize true leaves the boundary empty, so any shown
            // view can match wherever it sits on screen.
            case 1140850800: {
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    View view = findViewByRequest(reqStr, outter, true);
                    byte[] result = null;
                    if (view != null) {
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("succeed", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        result = GsonUtils.toJson(jo).getBytes(StandardCharsets.UTF_8);
                        L.d("AutoTestHelper", "find:" + view);
                        // performClick runs synchronously on the main thread before the reply is
                        // sent, so the click's listeners have already run by the time the
                        // requester hears "succeed".
                        view.performClick();
                    }

                    replayCustomprotocol(result, ecp_c2p_custom_protocol);
                });
                break;
            }
            // Runs on the caller's thread. It reads the frame cache for the default display and
            // replies with its current JPEG, or with a null body when no cache exists.
            case 1140850784: {
                MediaProjectServiceDoubleImageCacher cacher = MediaProjectService.getInstance().getEncodingData(Display.DEFAULT_DISPLAY);
                replayCustomprotocol(cacher != null ? cacher.getCurrentJpegImage() : data, ecp_c2p_custom_protocol);
                break;
            }
            // Builds an app-state report. Besides the four required section flags, it always tries
            // to add layer, page and display info. It runs on the caller's thread, and the
            // navigation section may sleep while a map loads.
            case 1140850768: {
                JSONObject mo = null;
                try {
                    // An unparsable body leaves mo null. The first getBoolean below then throws,
                    // and the outer catch ends the branch without a reply.
                    mo = new JSONObject(reqStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // All four flags must be present, because getBoolean throws on a missing key,
                    // and that also ends the branch with no reply.
                    boolean music = mo.getBoolean("music");
                    boolean navi = mo.getBoolean("navi");
                    boolean login = mo.getBoolean("login");
                    boolean im = mo.getBoolean("im");
                    JSONObject appState = new JSONObject();
                    // When the top layer is a FragmentLayer that has its own manager, the report
                    // descends exactly one level to that manager's top layer. The navigation
                    // checks below use this same top.
                    Layer top = LayerManager.get().getTop();
                    if (top != null && top instanceof FragmentLayer && top.getFragmentLayerManager() != null) {
                        top = top.getFragmentLayerManager().getTop();
                    }
                    if (top != null) {
                        // The layer key is written only when some layer exists. A null top is also
                        // what the head-unit page check further down relies on.
                        appState.put("layer", top.TAG());
                    }
                    if (MirrorLoadingUtils.isShowing()) {
                        appState.put("loading", true);
                    }
                    if (MediaProjectService.getInstance().isTrueMirror()) {
                        appState.put("truemirror", true);
                    }
                    if (MediaProjectService.isDataReceiving()) {
                        appState.put("isDataReceiving", true);
                    }
                    Activity currentActivity = CheckFrontAppUtils.getCurrentActivity();
                    if (currentActivity instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) currentActivity;
                        MirrorBasePresentation presentation = baseActivity.getPresentation();
                        // This flag is written for every BaseActivity, unlike most keys here,
                        // which appear only when true.
                        boolean isPresentShowing = presentation != null && presentation.isShowing();


                        appState.put("presentationShowing", isPresentShowing);

                        BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
                        // The top fragment's tag is reported only while the activity is showing.
                        // Otherwise the report marks "background" and leaves out "fragment".
                        if (baseActivity.isShowing()) {
                            if (fragment != null) {
                                appState.put("fragment", fragment.getSelfTag());
                            }
                        } else {
                           appState.put("background", true);
                        }
                        Display display = currentActivity.getWindowManager().getDefaultDisplay();
                        Point outPoint = new Point();
                        display.getRealSize(outPoint);
                        // The size is stored as Point.toString text. Copying it out as a string
                        // matters, because outPoint is reused for the presentation display next.
                        appState.put("displaySize", outPoint.toString());
                        if (presentation != null) {
                            presentation.getDisplay().getRealSize(outPoint);
                            // Here the Point object itself is stored, after outPoint has been
                            // overwritten with the presentation display's real size.
                            appState.put("PresentDisplaySize", outPoint);
                        }
                        //空的是车机页
                        if (isPresentShowing && top == null && MediaProjectService.getInstance().isStandardProduct()) {
                            MirrorDialog dialog = presentation.getCurrentDialog();
                            if(dialog != null) {
                                // A mirror dialog is named "dialog_" plus its simple class name.
                                // When there is no dialog, the page index and page size are
                                // reported instead.
                                appState.put("dialog", "dialog_" + dialog.getClass().getSimpleName());
                            } else {
                                appState.put("pageindex", presentation.getPageIndex());
                                appState.put("pagesize", presentation.getPageSize());
                            }
                        }
                    }
                    if (music) {
                        JSONObject musicObject = new JSONObject();
                        appState.put("music", musicObject);
                        // The playing flag is written whenever the music section is requested,
                        // even when no MusicPlaying instance exists.
                        musicObject.put("playing", MusicPlayerStatusManager.isOriginalPlaying());
                        MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
                        if (playing != null) {
                            musicObject.put("source", playing.getCurrentMusicType());
                            String order = "";
                            // Sources other than "qplay" (compared without case) map the PlayModel
                            // enum to a name. Any constant besides the three listed leaves order
                            // as the empty string.
                            if (!"qplay".equalsIgnoreCase(playing.getCurrentMusicType())) {
                                switch (playing.getPlayModel()) {
                                    case Order:
                                        order = "Order";
                                        break;
                                    case Random:
                                        order = "Random";
                                        break;
                                    case Single:
                                        order = "Single";
                                        break;
                                }

                                musicObject.put("order", order);
                                AudioInfo currentPlayingSong = playing.getMPlayingAudioInfo();
                                if (currentPlayingSong != null) {
                                    musicObject.put("songTitle", currentPlayingSong.getTitle());
                                }
                            } else {
                                QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
                                // For the qplay source, the title comes from
                                // QQConstant.CURRENT_PLAY_SONG rather than from the playing
                                // instance.
                                Data.Song currentPlayingSong = QQConstant.CURRENT_PLAY_SONG;
                                if (currentPlayingSong != null) {
                                    musicObject.put("songTitle", currentPlayingSong.getTitle());
                                }
                                // Maps the QQ play-mode code: 0 is Order, 2 is Random and 1 is
                                // Single. Any other code is reported as an empty string.
                                switch (qqMusicApi.getPlayMode()) {
                                    case 0:
                                        order = "Order";
                                        break;
                                    case 2:
                                        order = "Random";
                                        break;
                                    case 1:
                                        order = "Single";
                                        break;
                                }
                                musicObject.put("order", order);
                            }
                        }

                    }

                    if (navi) {
                        JSONObject naviObject = new JSONObject();
                        appState.put("navi", naviObject);
                        // The navigation state is always written. The end address name is added
                        // only while navigating and when an end address is known.
                        naviObject.put("state", NaviDataManager.isOnNavigation());
                        if (NaviDataManager.isOnNavigation() &&
                                NaviDataManager.get().getEndAddress() != null) {
                            naviObject.put("end", NaviDataManager.get().getEndAddress().getName());
                        }
                        if (top instanceof AMapLayer) {
                            AMapLayer amap = (AMapLayer) top;
                            int count = 3;
                            // Waits at most three seconds for the map. count-- > 0 is true for 3,
                            // 2 and 1, so there are up to three one-second sleeps. A map that is
                            // still not loaded leaves out zoom and driver. An interrupt goes to
                            // the outer catch, so no reply is sent.
                            while (count-- > 0 && !amap.isMapLoaded()) {
                                Thread.sleep(1000);
                            }
                            if (amap.isMapLoaded()) {
                                naviObject.put("zoomLevel", amap.getMapLevel());
                                MirrorBaseDriver driver = amap.getTopDriver();
                                if (driver != null) {
                                    naviObject.put("driver", driver.TAG());
                                }
                                // Head-up state is reported only for a follow driver. Other
                                // drivers report just their TAG().
                                if (driver != null && driver instanceof MirrorFollowDriver) {
                                    MirrorFollowDriver d = (MirrorFollowDriver) driver;
                                    naviObject.put("isHeadUp", d.isHeadUp());
                                }
                            }
                        } else if (top instanceof NaviLayer) {
                            NaviLayer naviLayer = (NaviLayer) top;
                            int count = 3;
                            while (count-- > 0 && !naviLayer.isMapLoaded()) {
                                Thread.sleep(1000);
                            }
                            if (naviLayer.isMapLoaded()) {
                                naviObject.put("zoomLevel", naviLayer.getMapLevel());
                                // For a NaviLayer, head-up state comes from NaviDataManager
                                // instead of from a map driver.
                                naviObject.put("isHeadUp", NaviDataManager.get().isHeadUp());
                            }
                        }
                    }

                    if (login) {
                        JSONObject loginObject = new JSONObject();
                        appState.put("login", loginObject);
                        String userId = Accounts.getUserId(MainApplication.getInstance());
                        // A null user id leaves the key absent, because org.json's put removes a
                        // mapping when given a null value.
                        loginObject.put("userid", userId);
                        if (userId != null && userId.length() > 0) {
                            // The nick name is read from preferences only for a non-empty user id
                            // and defaults to the empty string.
                            loginObject.put("userName", SpUtil.getString(MainApplication.getInstance(), "nick_name", ""));
                        }
                    }

                    if (im) {
                        JSONObject imObject = new JSONObject();
                        appState.put("im", imObject);
                        IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
                        if (currentRoom != null) {
                            // currentRoomId appears only when a chat room is current. Otherwise
                            // "im" is an empty object.
                            imObject.put("currentRoomId", currentRoom.getId());
                        }
                    }
                    // The reply is built only after every requested section succeeds. Any
                    // exception above skips it entirely.
                    byte[] result = GsonUtils.toJson(appState).getBytes(StandardCharsets.UTF_8);
                    replayCustomprotocol(result, ecp_c2p_custom_protocol);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            // Applies test switches. Each of the three keys is optional and only keys present are
            // applied. An unparsable body prints the error and sends no reply.
            case 1140850736: {
                try {
                    JSONObject jo = new JSONObject(reqStr);
                    if (jo.has("state")) {
                        VoicePresenter.getPresenter().setAutoTesting(jo.getBoolean("state"));
                    }
                    PXCForAutoTest autoTest = PXCService.getInstance(MainApplication.getInstance()).getPXCForAutoTest();
                    if(jo.has("license_status")) {
                        autoTest.setEnableSaeLicenseTest(jo.getBoolean("license_status"));
                    }
                    if(jo.has("bt_call_status")) {
                        autoTest.setEnableBtCallTest(jo.getBoolean("bt_call_status"));
                    }
                    // A null body serves as the acknowledgement once the switches are applied.
                    replayCustomprotocol(null, ecp_c2p_custom_protocol);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1140850752: {
                // The body is parsed into a speech result and handed to the presenter
                // synchronously on the caller's thread. No reply follows.
                SRData srData = XmlUtils.parseJsonContentToSRDAta(reqStr);
                VoicePresenter.getPresenter().asrSuccessSync(srData);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Writes one view into node and recurses into its children. A hidden view, or a toolbar when
     * includeToolBar is false, leaves node empty, and the parent then drops it. Resource ids and
     * text are reported only for views fully inside boundary. The class name and path are written
     * for any visible view.
     */
    public static void dumpViewNode(View childAt, JSONObject node, Rect boundary, boolean includeToolBar) {
        if (childAt == null) {
            return;
        }
        if (!includeToolBar && childAt instanceof SplitScreenNavigationBar) {
            return;
        }
        if (childAt.getVisibility() != View.VISIBLE) {
            return;
        }
        try {
            // The path string from OnSingleClickListener.getViewPath, called with the argument 50,
            // serves as the node's _id.
            String path = OnSingleClickListener.getViewPath(childAt, 50);
            node.put("_id", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int id = childAt.getId();
        // Views with no id, or with id 1, skip the resource-name lookup.
        if (id != View.NO_ID && id != 1) {
            Resources res = childAt.getResources();
            String resStr = "";
            if(id != View.NO_ID && id != 1) {
                try {
                    // Ids that are not resources make getResourceEntryName throw. Swallowing that
                    // keeps resStr empty, so no "id" key is written.
                    resStr = res.getResourceEntryName(id);
                } catch (Throwable ignore) {
                }
            }
            try {
                if (resStr != null && !resStr.isEmpty() && isVisible(childAt, boundary)) {
                    node.put("id", resStr);
                    // A RecyclerView is marked clickable even when isClickable is false.
                    if (childAt.isClickable() || childAt instanceof RecyclerView) {
                        node.put("clickable", true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // Together with _id, this key normally gives a visible node at least one entry, so its
            // parent keeps it.
            node.put("class", childAt.getClass().getCanonicalName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (childAt instanceof TextView) {
            TextView textView = (TextView) childAt;
            if (!TextUtils.isEmpty(textView.getText()) && isVisible(childAt, boundary)) {
                try {
                    // EditText content is stored under "edit_text" and other TextViews use "text",
                    // so callers can tell input fields apart.
                    node.put(childAt instanceof EditText ? "edit_text" : "text", textView.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (childAt instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) childAt;
            try {
                if (viewGroup.getChildCount() > 0) {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        dumpViewNode(viewGroup.getChildAt(i), jsonObject, boundary, includeToolBar);
                        // Children that wrote no keys, such as hidden views or an excluded
                        // toolbar, are left out of the array.
                        if (jsonObject.keys().hasNext()) {
                            array.put(jsonObject);
                        }
                    }
                    // The "child" key appears only when at least one child was kept.
                    if (array.length() != 0) {
                        node.put("child", array);
                    }
                }

                int count = viewGroup.getChildCount();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks the tree depth-first, parent before children, and appends matches. Returning after
     * reaching matches skips only that view's own subtree; the caller's loop still visits later
     * siblings, so the list can grow past matches. findViewByRequest reads only the position it
     * asked for, so this does not change its result.
     */
    public static void collectMatchingViews(Rect boundary, View view, String text, String id, ArrayList<View> matchedViews, int matches) {
        if (view == null) {
            return;
        }
        if(view.getVisibility() != View.VISIBLE) {
            return;
        }
        String viewId = "";
        // A TextView must show exactly the requested text, compared without case. When an id is
        // also given, its resource entry name must match too.
        if (text != null && text.length() > 0 && view instanceof TextView) {
            TextView textView = (TextView) view;
            if (isVisible(textView, boundary)) {
                String viewText = textView.getText().toString();
                if (text.equalsIgnoreCase(viewText)) {
                    if (id != null && !id.isEmpty()) {
                        Resources res = view.getResources();
                        int viewIdOriginal = view.getId();
                        if (viewIdOriginal != View.NO_ID && viewIdOriginal != 1) {
                            try {
                                viewId = res.getResourceEntryName(viewIdOriginal);
                            } catch (Throwable ignore) {
                            }
                        }
                        if (id.equalsIgnoreCase(viewId)) {
                            matchedViews.add(view);
                            if(matchedViews.size() == matches) {
                                return;
                            }
                        }

                    } else {
                        matchedViews.add(view);
                        if(matchedViews.size() == matches) {
                            return;
                        }
                    }
                }
            }
        } else if (id != null && id.length() > 0 && isVisible(view, boundary)) {
            Resources res = view.getResources();
            int viewIdOriginal = view.getId();
            if (viewIdOriginal != View.NO_ID && viewIdOriginal != 1) {
                try {
                    viewId = res.getResourceEntryName(viewIdOriginal);
                } catch (Throwable ignore) {
                }
            }
            if (id.equalsIgnoreCase(viewId)) {
                matchedViews.add(view);
                if(matchedViews.size() == matches) {
                    return;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectMatchingViews(boundary, group.getChildAt(i), text, id, matchedViews, matches);
            }
        }
    }
    
    /**
     * Uses the same matching rules as collectMatchingViews but returns the first hit in
     * parent-before-children order, or null.
     */
    public static View findMatchingView(Rect boundary, View view, String text, String id) {
        if (view == null) {
            return null;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        String viewId = "";
        if (text != null && text.length() > 0 && view instanceof TextView) {
            TextView textView = (TextView) view;
            if (isVisible(textView, boundary)) {
                String viewText = textView.getText().toString();
                if (text.equalsIgnoreCase(viewText)) {
                    if (id != null && !id.isEmpty()) {
                        Resources res = view.getResources();
                        int viewIdOriginal = view.getId();
                        if (viewIdOriginal != View.NO_ID && viewIdOriginal != 1) {
                            try {
                                viewId = res.getResourceEntryName(viewIdOriginal);
                            } catch (Throwable ignore) {
                            }
                        }

                        if (id.equalsIgnoreCase(viewId)) {
                            // With both text and id given, a TextView whose text matches but whose
                            // id differs does not match. The search then continues into its
                            // subtree if it is a ViewGroup.
                            return textView;
                        }
                    } else {
                        return textView;
                    }
                }
            }
        } else if (id != null && id.length() > 0 && isVisible(view, boundary)) {
            Resources res = view.getResources();
            int viewIdOriginal = view.getId();
            if (viewIdOriginal != View.NO_ID && viewIdOriginal != 1) {
                try {
                    viewId = res.getResourceEntryName(viewIdOriginal);
                } catch (Throwable ignore) {
                }
            }
            if (id.equalsIgnoreCase(viewId)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View rst = findMatchingView(boundary, group.getChildAt(i), text, id);
                if(rst != null) {
                    return rst;
                }
            }
        }
        return null;
    }

    /**
     * Resolves a request to one view. The root is the default display's root view, climbed up to
     * its topmost View ancestor. A null root or a bad body yields null. Any throwable is logged
     * and also yields null.
     */
    public static View findViewByRequest(String reqStr, IMediaProjectionListener outter, boolean cutSize) {
        View contentView = outter.getDisplayRootView(MediaProjectService.getInstance().getDefaultDisplayId());
        if (contentView != null) {
            while (contentView.getParent() != null && contentView.getParent() instanceof View) {
                contentView = (View) contentView.getParent();
            }
        }
        Rect rect = new Rect();
        try {
            JSONObject j = new JSONObject(reqStr);

            if (contentView != null) {
                // With cutSize true the rect stays empty, and isVisible then ignores position
                // entirely.
                if(!cutSize) {
                    contentView.getGlobalVisibleRect(rect);
                }
                // A missing index defaults to 0, which selects the first match in collection
                // order.
                int count = j.optInt("index");
                String text = j.optString("text");
                // A value spelled "null", in any case, is treated as absent. A missing key gives
                // an empty string, which the matchers also treat as absent.
                if ("null".equalsIgnoreCase(text)) {
                    text = null;
                }
                String id = j.optString("id");
                if ("null".equalsIgnoreCase(id)) {
                    id = null;
                }
                // Index -1 takes the first match directly. Index 2 collects until three matches
                // are found and returns the third. Any other negative index fails in get and ends
                // in the catch, which returns null.
                if (count == -1) {
                    return findMatchingView(rect, contentView, text, id);
                } else {
                    ArrayList<View> matchedViews = new ArrayList<>();
                    collectMatchingViews(rect, contentView, text, id, matchedViews, count + 1);
                    if (matchedViews.size() > count) {
                        return matchedViews.get(count);
                    }
                }
            }

        } catch (Throwable e) {
            L.e("AutoTestHelper", e);
        }
        return null;
    }

    /**
     * Chooses the root for a tree dump. While the presentation shows, the order is the mirror
     * dialog's content, then the top layer's view, then the display root climbed to its topmost
     * ancestor. Otherwise it is the activity's dialog, then the top fragment's view, then the
     * display area. displayId is used only in the last presentation fallback.
     */
    public static View findTopView(BaseActivity currentActivity, IMediaProjectionListener outter, Rect boundary, int displayId) {
        MirrorBasePresentation mirrorBasePresentation = currentActivity.getPresentation();
        View contentView = null;
        if (mirrorBasePresentation != null && mirrorBasePresentation.isShowing()) {
            MirrorDialog dialog = mirrorBasePresentation.getCurrentDialog();
            if (dialog != null) {
                contentView = dialog.contentView();
            } else {
                Layer layer = LayerManager.get().getTop();
                if (layer != null) {
                    contentView = layer.getView();
                }
            }
            if (contentView == null) {
                contentView = outter.getDisplayRootView(displayId);
                if (contentView != null) {
                    while (contentView.getParent() != null && contentView.getParent() instanceof View) {
                        contentView = (View) contentView.getParent();
                    }
                }
            }
        } else {
            VirtualBaseDialog dialog = currentActivity.getmCurrentDialog();
            if (dialog != null) {
                contentView = dialog.contentView();
            } else {
                Fragment fragment = ActivityBridge.getImpl().getTopFragment();
                if (fragment != null) {
                    contentView = fragment.getView();
                }
                if (contentView == null) {
                    contentView = currentActivity.getDisplayArea();
                }
            }
        }
        // Only a root other than the display area fills boundary. For the display area, the
        // caller's rect stays as it was passed, which is empty in handleCustomProrotal.
        if (contentView != null && contentView != currentActivity.getDisplayArea()) {
            contentView.getGlobalVisibleRect(boundary);
        }
        return contentView;
    }

    /**
     * A view counts as visible only when it is non-null and shown. A zero-width boundary disables
     * clipping. Otherwise, the view's visible rect must lie entirely inside the boundary. With a
     * boundary of 0,0,800,480, a view at 700,400,900,500 returns false, even though part of it is
     * on screen.
     */
    public static boolean isVisible(View v, Rect boundary) {
        boolean inBoundary = true;
        if (v == null) {
            return false;
        }
        if (!v.isShown()) {
            return false;
        }
        if (boundary.width() == 0) {
            return inBoundary;
        }
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        if (!boundary.contains(rect)) {
            return false;
        }
        return inBoundary;
    }

    /**
     * The reply uses the request's sub-command plus one, so 1140850720 is answered as 1140850721,
     * and it reuses the request sequence so the requester can pair the two. Any exception while
     * sending is printed and swallowed, so callers never see it.
     */
    public static void replayCustomprotocol(byte[] result, ECP_C2P_CUSTOM_PROTOCOL ecp_c2p_custom_protocol) {
        try {
            PXCService.getInstance(MainApplication.getInstance()).getPXCForAutoTest().getCustomProtocolHandler().
                    replayCustomData(MainApplication.getInstance(),
                            result, ecp_c2p_custom_protocol.getSubCmd() + 1, ecp_c2p_custom_protocol.getRequestSeq());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
