/*
 * Shows the phone's mirrored screen in a split area of a larger display and resizes itself between
 * two placeholder sibling views as SplitMirrorManager reports start and stop. setPalaceHolderView
 * must run first: it posts initViews, which inflates the children, works out the portrait and
 * landscape target sizes, passes them to the manager and only then registers this view as the
 * manager's listener. onStartMirror and onStopMirror animate this view's width, tell the status
 * listener and the top car layer, and end by sending the mirror and control bar position to
 * MediaProjectService through updateOverlayPosition. Voice state changes, dialog show and dismiss,
 * and control bar moves all re-send that position, and EventBus events switch a cover over the
 * mirror.
 */
package net.fennora.sytaren.mirror;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.baidumap.layer.BaiduMapLayer;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.MirrorDrivingBridge;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.OnSplitMirrorListener;
import net.fennora.sytaren.common.base.SplitMirrorConfig;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.SplitMirrorManagerInterface;
import net.fennora.sytaren.common.base.SplitMirrorPosition;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.base.mirror.MirrorDialog;
import net.fennora.sytaren.common.base.mirror.SplitScreenStatusBarManager;
import net.fennora.sytaren.common.eventbus.EventCover;
import net.fennora.sytaren.common.inter.VoiceStateListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mapengine.MapControlSetting;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.driver.MirrorPoiSelectDriver;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.ProjectionFloatWindowUtil;
import net.fennora.sytaren.utils.RtlUtils;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplitMirrorDisplayView extends ConstraintLayout implements OnSplitMirrorListener {
    /**
     * Length in milliseconds of the width animation when an animated change is asked for.
     * Otherwise the width animators use 1 ms, so the resize lands within a frame or two with no
     * visible transition.
     */
    public static final int OFF_NO_DURATION = 300;
    private static final String TAG = "SplitMirrorDisplayView";
    /**
     * Size last passed to onStartMirror. onStopMirror sets it to null, and a null size makes
     * updateOverlayPosition clear the overlay position instead of placing it.
     */
    public Rect mirrorSize;
    public OnSplitMirrorStatusListener statusListener;
    /**
     * Each start or stop cancels both animators before it creates its own, so at most one of them
     * runs. A stop that arrives during a start's resize begins from the width reached so far.
     */
    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;
    public boolean portrait;
    /**
     * Last displayed frame, kept when the orientation button is pressed. onStartMirror uses it for
     * the rotating transition, and onStopMirror recycles it.
     */
    public Bitmap snapshot;
    public SplitMirrorPosition position;
    /**
     * Sibling views in the parent layout that this view is pinned to in portrait. The one on the
     * mirror's side is resized along with this view. They are set only once, through
     * setPalaceHolderView.
     */
    @Nullable
    public View startPlaceholderView;
    @Nullable
    public View endPlaceholderView;
    @Nullable
    public SplitMirrorControlLayout controlLayout;
    @Nullable
    public SplitMirrorImageView displayView;
    @Nullable
    public ViewGroup coverLayout;
    @Nullable
    public ImageView coverIcon;
    @Nullable
    public TextView coverTips;
    /**
     * Filled in by initViews. playMirrorAnimation reads them as the starting shape of the
     * transition, so they must exist before a transition can play.
     */
    public Rect portraitRect;
    public Rect landscapeRect;
    /**
     * Registered in the constructor and unregistered in onDestroy.
     */
    public final MyVoiceStateListener voiceListener = new MyVoiceStateListener(this);

    /**
     * Speech UI appearing or going away changes the top margin that updateOverlayPosition works
     * out in portrait. Both callbacks therefore re-send the position, but only while the manager
     * reports that mirroring is running.
     */
    public static class MyVoiceStateListener implements VoiceStateListener {
        public final SplitMirrorDisplayView owner;

        public MyVoiceStateListener(SplitMirrorDisplayView owner) {
            this.owner = owner;
        }

        @Override
        public void onSpeechInit() {
            if (owner != null && SplitMirrorManager.getInstance().onMirroring()) {
                owner.updateOverlayPosition(owner.mirrorSize, owner.portrait);
            }
        }

        @Override
        public void onSpeechDestroy() {
            if (owner != null && SplitMirrorManager.getInstance().onMirroring()) {
                owner.updateOverlayPosition(owner.mirrorSize, owner.portrait);
            }
        }
    }

    /**
     * Runs from the Runnable posted by setPalaceHolderView. Inflating attaches children to this
     * layout, so the child count check turns any later call into a no-op and keeps views and
     * manager config from being set up twice.
     */
    private void initViews() {
        final int childCount = getChildCount();
        if (childCount > 0) return;
        inflate(getContext(), R.layout.view_split_mirror_display_image, this);
        displayView = findViewById(R.id.display_view);
        coverLayout = findViewById(R.id.ll_cover);
        coverIcon = findViewById(R.id.iv_cover_icon);
        coverTips = findViewById(R.id.tv_cover_tips);

        controlLayout = findViewById(R.id.v_split_mirror_control);
        controlLayout.setOnActionListener(new SplitMirrorControlLayout.OnActionListener() {
            @Override
            public void onChangeOrientationClick() {
                if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
                    MToast.show(getContext(), R.string.not_support_operation_unlock_screen);
                    return;
                }
                if (ActivityStackManager.getInstance().isAppStarted()) {
                    MToast.show(getContext(), R.string.not_support_operation);
                    return;
                }
                if (destroyVoice()) {
                    L.w(TAG, "return by destroyVoice()");
                    return;
                }
                if (displayView != null && displayView.getBitmap() != null) {
                    // Kept in snapshot so the next onStartMirror can play the rotation from the
                    // last frame shown before the orientation change.
                    snapshot = Bitmap.createBitmap(displayView.getBitmap());
                }
                WindowManager windowManager = (WindowManager) MainApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
                final int displayRotation = windowManager.getDefaultDisplay().getRotation();
                L.d(TAG, "ECP_BTN_ENFORCE_OR_CANCEL_LANDSCAPE displayRotation:" + SplitMirrorManager.formatRotation(displayRotation));
                final boolean isLandscape = displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270;
                ActivityBridge.getImpl().enforceLandscapeOrPortrait(!isLandscape, 0);
            }

            // Returns true, after closing the voice session, only when the presenter is alive and
            // none of the exempt states holds. The exempt states are a MirrorPoiSelectDriver on
            // top of the current map layer, multi-select, or one of the three speech sources
            // tested here. Callers stop on true, so a live voice session takes the first press.
            private boolean destroyVoice() {
                VoicePresenter voicePresenter = VoicePresenter.getPresenter();
                Layer top = LayerManager.get().getTop();
                SpeechSource source = voicePresenter.getSpeechSource();
                boolean isMirrorPoiSelecting = false;
                if (top instanceof AMapLayer) {
                    isMirrorPoiSelecting = ((AMapLayer) top).getTopDriver() instanceof MirrorPoiSelectDriver;
                }
                boolean isMultiVr = voicePresenter.isMultiSelect();
                boolean isWeChat = source == SpeechSource.WEIXIN;
                boolean isWeChatVr = source == SpeechSource.WEIXIN_REPLY;
                boolean isRouteVr = source == SpeechSource.ROUTE;
                boolean destroy = voicePresenter.isAlive() && !isMirrorPoiSelecting && !isMultiVr && !isRouteVr && !isWeChat && !isWeChatVr;
                if (destroy) {
                    VoiceStateProxy.get().destroyVoice();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onMirrorHomeClick() {
                if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
                    MToast.show(getContext(), R.string.not_support_operation_unlock_screen);
                    return;
                }
                if (destroyVoice()) {
                    L.w(TAG, "return by destroyVoice()");
                    return;
                }
                OpenMirrorAppBridge.getImpl().toPhoneLauncher();
            }

            @Override
            public void onStopMirrorClick() {
                SplitMirrorManager.getInstance().stopMirror();
                ActivityBridge.getImpl().enforceLandscapeOrPortrait(false, 0);
            }

            @Override
            public void onSwitchPosition() {
                if (statusListener != null) {
                    statusListener.onSwitchPosition();
                    View placeholderView;
                    if (isStartPosition(position)) {
                        placeholderView = endPlaceholderView;
                    } else {
                        placeholderView = startPlaceholderView;
                    }
                    placeholderView.setVisibility(GONE);
                }
            }

            @Override
            public void onMoveFinish(Rect visibleRect) {
                if (mirrorSize != null) {
                    updateOverlayPosition(mirrorSize, portrait);
                }
            }
        });
        final SplitMirrorManagerInterface mirrorManager = SplitMirrorManager.getInstance();
        DisplayMetrics realMetrics = new DisplayMetrics();
        WindowManager systemService = (WindowManager) MainApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        systemService.getDefaultDisplay().getRealMetrics(realMetrics);
        final DisplayMetrics splitMirrorMetrics = getResources().getDisplayMetrics();
        L.d(TAG, "phoneRealDisplayMetrics:" + realMetrics + ", splitDisplayMetrics:" + splitMirrorMetrics);
        // The phone's aspect ratio is taken from its real full-screen size, whatever its current
        // rotation. For example, 1080 x 2340 gives 1080 / 2340 = 0.4615.
        final int realPhoneShortSidePixels = Math.min(realMetrics.widthPixels, realMetrics.heightPixels);
        final int realPhoneLongSidePixels = Math.max(realMetrics.widthPixels, realMetrics.heightPixels);
        double ratio = (double) realPhoneShortSidePixels / (double) realPhoneLongSidePixels;
        double margin = DimenUtil.getDimension(getContext(), R.dimen.r_4);
        double statusBarHeight = SplitScreenStatusBarManager.get().getLayerStatusBarHeightResIdAccordingToDisplay();
        // Portrait fills the display height minus the status bar and a margin above and below,
        // keeping the phone's ratio. For example, a 720 px high display, a 40 px bar and an 8 px
        // margin give a height of 664, and round(0.4615 x 664) gives a width of 306.
        int portraitWidth = (int) Math.round(ratio * (splitMirrorMetrics.heightPixels - statusBarHeight - margin * 2));
        int portraitHeight = (int) Math.round(splitMirrorMetrics.heightPixels - statusBarHeight - margin * 2);
        portraitRect = new Rect(0, 0, portraitWidth, portraitHeight);
        // Landscape takes the whole split display; the status bar and margins are not taken off.
        int landscapeWidth = splitMirrorMetrics.widthPixels;
        int landscapeHeight = splitMirrorMetrics.heightPixels;
        landscapeRect = new Rect(0, 0, landscapeWidth, landscapeHeight);
        L.d(TAG, "ratio:" + ratio + ", portrait:" + portraitRect + ", landscape:" + landscapeRect + ", statusBatHeight:" + statusBarHeight);
        // 记录分屏镜像的竖屏宽度
        MapControlSetting.splitMirror = portraitRect.width();
        // The config reaches the manager before this view becomes its listener, so every start or
        // stop callback arrives after the target sizes are known.
        mirrorManager.initSplitDisplay(new SplitMirrorConfig.Builder().setPortraitRect(portraitRect).setLandscapeRect(landscapeRect).setSplitDisplayMetrics(splitMirrorMetrics).build());
        SplitMirrorManager.getInstance().setOnSplitMirrorListener(this);
    }

    /**
     * Waits 600 ms, then re-sends only if mirroring is still running. Every call posts its own
     * delayed update, so quick repeats send the position several times.
     */
    public void checkSetMirrorOverlayPosition() {
        postDelayed(() -> {
            if (SplitMirrorManager.getInstance().onMirroring()) {
                updateOverlayPosition(mirrorSize, portrait);
            }
        }, 600);
    }

    /**
     * Tells MediaProjectService where the mirror sits on this display, its size, the control bar's
     * top-left point and the control bar's visible part. In landscape the origin is (0, 0). In
     * portrait, the top is the larger of the reserved voice or status bar height and the margin,
     * and the left depends on the side.
     */
    public final void updateOverlayPosition(Rect size, boolean portrait) {
        MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();
        boolean dialogShowing = presentation instanceof MirrorPresentation && presentation.getCurrentDialog() != null && presentation.getCurrentDialog().isShowing();
        // A stopped mirror (null size) and an open MirrorPresentation dialog both clear the
        // position by passing four nulls.
        if (size == null || dialogShowing) {
            MediaProjectService.getInstance().setMirrorOverlayPosition(null, null, null, null);
            return;
        }
        // touchPoint is the control bar's top-left corner in this view's coordinates, taken from
        // getHitRect. localVisibleRect is the unclipped part of the control bar in its own
        // coordinates.
        Rect hitRect = new Rect();
        controlLayout.getHitRect(hitRect);
        Point touchPoint = new Point(hitRect.left, hitRect.top);
        Rect localVisibleRect = new Rect();
        controlLayout.getLocalVisibleRect(localVisibleRect);
        if (portrait) {
            int margin = (int) DimenUtil.getDimension(getContext(), R.dimen.r_4);
            // 检测当前语音是否显示在上方,是否占用了空间
            int topMargin = margin;
            {
                int voiceOccupyHeight;
                // While voice is alive and the car side cannot show speech text, L_t is reserved
                // at the top; otherwise the status bar height is. For example, an 8 px margin and
                // a 40 px bar give a top of 40.
                if (VoicePresenter.getPresenter().isAlive()
                        && !PXCService.getInstance(getContext()).getPXCForCar().isSupportSpeechVrShowText()) {
                    voiceOccupyHeight = DimenUtil.getDimensionPixelSize(getContext(), R.dimen.L_t);
                } else {
                    voiceOccupyHeight = SplitScreenStatusBarManager.get().getLayerStatusBarHeightResIdAccordingToDisplay();
                }
                topMargin = Math.max(voiceOccupyHeight, margin);
            }
            int leftMargin = margin;
            {
                // On the start side, x is the L_2 size when the side bar is shown and 0 otherwise.
                // The margin is not used on this side.
                if (position == SplitMirrorPosition.START) {
                    boolean showSideBar = CustomMadeManager.get().getNonNullResponse().showSideBar(getContext());
                    leftMargin = showSideBar ? DimenUtil.getDimensionPixelSize(getContext(), R.dimen.L_2) : 0;
                    MediaProjectService.getInstance().setMirrorOverlayPosition(new Point(leftMargin, topMargin), size, touchPoint, localVisibleRect);
                } else {
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    // The end side is measured from the right edge. For example, a 1920 px wide
                    // display, a 299 px mirror and an 8 px margin give x = 1613.
                    MediaProjectService.getInstance().setMirrorOverlayPosition(new Point(displayMetrics.widthPixels - size.width() - margin, topMargin), size, touchPoint, localVisibleRect);
                }
            }
        } else {
            // In landscape the mirror covers the display from its top-left corner, so the origin
            // is fixed.
            MediaProjectService.getInstance().setMirrorOverlayPosition(new Point(0, 0), size, touchPoint, localVisibleRect);
        }
    }

    @Override
    public void onMirror(@NonNull Bitmap bitmap) {
        if (displayView != null) {
            displayView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onSplitMirrorPositionChanged(@NonNull SplitMirrorPosition position) {

    }

    public SplitMirrorDisplayView(@NonNull Context context) {
        this(context, null);
    }

    public SplitMirrorDisplayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Being clickable makes this view consume touches, so they do not reach the views behind the
     * mirror. The voice listener and EventBus are registered here, before initViews. The
     * isRegistered check keeps EventBus from throwing on a second registration, and onDestroy
     * undoes both.
     */
    public SplitMirrorDisplayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        VoiceBridge.getImpl().registerVoiceStateListener(voiceListener);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStartMirror(@NonNull final Rect size, final boolean isPortrait, @NonNull final SplitMirrorPosition position, final boolean animation) {
        L.d(TAG, "onStartMirror() size:" + size + ", isPortrait:" + isPortrait + ", position:" + position);
        mirrorSize = size;
        portrait = isPortrait;
        this.position = position;
        final boolean isStart = position == SplitMirrorPosition.START;
        final ConstraintLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        final ConstraintLayout.LayoutParams coordLayoutParams;
        if (isPortrait) {
            // -1 is ConstraintLayout's UNSET value, so it clears the constraint to the opposite
            // side and only one horizontal edge holds the view.
            int viewId = (isStart) ? startPlaceholderView.getId() : endPlaceholderView.getId();
            layoutParams.startToStart = isStart ? viewId : -1;
            layoutParams.topToTop = viewId;
            layoutParams.endToEnd = isStart ? -1 : viewId;
            layoutParams.bottomToBottom = viewId;
            coordLayoutParams = (LayoutParams) ((isStart) ? startPlaceholderView.getLayoutParams() : endPlaceholderView.getLayoutParams());
            controlLayout.setToHomeVisibility(VISIBLE);
        } else {
            if (isStart) {
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.endToEnd = -1;
            } else {
                layoutParams.startToStart = -1;
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            }
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            controlLayout.setToHomeVisibility(GONE);
            coordLayoutParams = null;
        }
        //如果是开始投屏，并且不是车机主页显示截屏动画
        if (portraitRect != null && landscapeRect != null && snapshot != null && !snapshot.isRecycled() && !ActivityStackManager.getInstance().isAppStarted()) {
            setAlpha(0);
            SplitMirrorImageView imageView = new SplitMirrorImageView(getContext());
            // The transition image gets this view's current width and height, which are still the
            // old orientation's size because the width animator has not run yet.
            LayoutParams params = new LayoutParams(layoutParams.width, layoutParams.height);
            int viewId = (isStart) ? startPlaceholderView.getId() : endPlaceholderView.getId();
            params.startToStart = isStart ? viewId : -1;
            params.topToTop = viewId;
            params.endToEnd = !isStart ? viewId : -1;
            params.bottomToBottom = viewId;
            imageView.setImageBitmap(snapshot);
            ((ConstraintLayout) getParent()).addView(imageView, params);
            // post defers the animation until the added image has been laid out, so rotation and
            // scaling act on its measured size.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    playMirrorAnimation(SplitMirrorDisplayView.this, imageView, size, isPortrait);
                }
            });
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        // The width runs from the current width to the new one, while the height jumps to
        // size.height() on the first changed update. The 300 ms duration applies only to an
        // animated portrait start; every other case takes 1 ms.
        ValueAnimator animator = ValueAnimator.ofInt(layoutParams.width, size.width());
        showAnimator = animator.setDuration((animation && isPortrait) ? OFF_NO_DURATION : 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The animated values are whole numbers and repeat across frames, so layout params are
            // pushed only when the value changes. lastValue starts at 0, so a first value of 0 is
            // skipped.
            int lastValue;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer current = (Integer) animation.getAnimatedValue();
                if (lastValue != current) {
                    lastValue = current;
                    // coordLayoutParams is non-null only in portrait, where the placeholder is
                    // resized to match this view at each step.
                    if (coordLayoutParams != null) {
                        coordLayoutParams.width = current;
                        coordLayoutParams.height = size.height();
                        if (isStart) {
                            startPlaceholderView.setLayoutParams(coordLayoutParams);
                            startPlaceholderView.setVisibility(VISIBLE);
                        } else {
                            endPlaceholderView.setLayoutParams(coordLayoutParams);
                            endPlaceholderView.setVisibility(VISIBLE);
                        }
                    }
                    layoutParams.width = lastValue;
                    layoutParams.height = size.height();
                    setLayoutParams(layoutParams);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                L.d(TAG, "onStartMirror() onAnimationStart");
                super.onAnimationStart(animator);

                controlLayout.setVisibility(GONE);
                ProjectionFloatWindowUtil.get().checkAddFloatView();
                if (statusListener != null) {
                    statusListener.onStartMirrorBegin(animation, position, size);
                }
                if (isPortrait && displayView != null) {
                    displayView.setOrientation(true);
                }
                LayerManagerImpl carImpl = LayerManager.get().getCarImpl();
                if (carImpl != null) {
                    Layer layer = carImpl.getTop();
                    if (layer != null) {
                        layer.onSplitMirrorAnimationStart();
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                L.d(TAG, "onStartMirror() onAnimationEnd");
                super.onAnimationEnd(animator);
                controlLayout.refreshOverlay(size, isPortrait);
                // refreshOverlay is posted to the control bar, so the overlay position is worked
                // out after the bar's next layout pass and its hit rect reflects the new geometry.
                controlLayout.post(this::refreshOverlay);
                if (isPortrait) {
                    OpenMirrorAppBridge.getImpl().checkShowMirrorControlToast();
                    // In portrait the snapshot reference is dropped as soon as the resize ends,
                    // while the transition view may still draw it. In landscape it is kept until
                    // onStopMirror.
                    snapshot = null;
                }
                LayerManagerImpl carImpl = LayerManager.get().getCarImpl();
                if (carImpl != null) {
                    Layer layer = carImpl.getTop();
                    if (layer != null) {
                        layer.onSplitMirrorStart();
                    }
                }
                if (statusListener != null) {
                    statusListener.onStartMirrorEnd(animation, position);
                }
                if (!isPortrait && displayView != null) {
                    displayView.setOrientation(false);
                }
                // The cover gets r_2 rounded corners in portrait and square corners in landscape,
                // where it fills the display.
                if (coverLayout != null) {
                    float radius = 0;
                    if (isPortrait) {
                        radius = getResources().getDimension(R.dimen.r_2);
                    }
                    OutlineProvider.clipRoundRect(coverLayout, radius);
                }
            }

            private void refreshOverlay() {
                updateOverlayPosition(size, isPortrait);
            }
        });
        animator.start();
    }

    /**
     * Rotates the old-orientation snapshot by 90 degrees into the new mirror's shape while
     * cross-fading it into this view. For example, going to portrait from 1920 x 720 into 306 x
     * 664 gives ratio 2.667 and windowScreenRatio 2.170. That gives a display size of 306 x 816, a
     * translation of 807, both scales of 0.425 and a duration of 840 ms.
     */
    public static void playMirrorAnimation(SplitMirrorDisplayView view, SplitMirrorImageView imageView, Rect size, boolean isPortrait) {
        AnimatorSet set = new AnimatorSet();
        float originalWidth;
        float originalHeight;
        if (isPortrait) {
            originalWidth = view.landscapeRect.width();
            originalHeight = view.landscapeRect.height();

        } else {
            originalWidth = view.portraitRect.width();
            originalHeight = view.portraitRect.height();
        }
        // ratio is the old shape's width over height, and windowScreenRatio is the new size's
        // height over width. The image is turned 90 degrees, so comparing them shows which side of
        // the new size limits the rotated image.
        float ratio = originalWidth / originalHeight;
        // A wide start (to portrait) takes 840 ms and a tall start (to landscape) takes 600 ms.
        long duration = (originalWidth > originalHeight) ? 840 : 600;
        float windowScreenWidth = size.width();
        float windowScreenHeight = size.height();
        float windowScreenRatio = windowScreenHeight / windowScreenWidth;
        float displayScreenWidth;
        float displayScreenHeight;
        if (isPortrait) {
            if (ratio > windowScreenRatio) {//横着时候大
                displayScreenWidth = windowScreenWidth;
                displayScreenHeight = originalWidth * windowScreenWidth / originalHeight;
            } else if (ratio < windowScreenRatio) {//竖着时候大
                displayScreenWidth = originalHeight * windowScreenHeight / originalWidth;
                displayScreenHeight = windowScreenHeight;
            } else {//等比例
                displayScreenWidth = windowScreenWidth;
                displayScreenHeight = windowScreenHeight;
            }
        } else {
            if (ratio < windowScreenRatio) {//竖着时候大
                displayScreenWidth = windowScreenWidth;
                displayScreenHeight = originalWidth * windowScreenWidth / originalHeight;
            } else if (ratio > windowScreenRatio) {//横着时候大
                displayScreenWidth = originalHeight * windowScreenHeight / originalWidth;
                displayScreenHeight = windowScreenHeight;
            } else {//等比例
                displayScreenWidth = windowScreenWidth;
                displayScreenHeight = windowScreenHeight;
            }
        }

        L.d(TAG, "onStartMirror() 矫正后:    displayScreenWidth   " + displayScreenWidth + ", displayScreenHeight:" + displayScreenHeight + " 原始:originalWidth " + originalWidth + "  originalHeight  " + originalHeight + " 动画时间: " + duration);
        // Shifts the image by half the width difference between the old and new shapes. The sign
        // is then set by the side and the layout direction. For example, (1920 - 306) / 2 = 807 on
        // the start side, left to right, gives -807.
        float translationX = -(windowScreenWidth - originalWidth) / 2.0f;
        boolean isStart = view.position == SplitMirrorPosition.START;
        float rotate;
        float translation;
        boolean isRtl = RtlUtils.isRTL(view.getContext(), imageView);
        if (isRtl) {
            // Right-to-left layouts mirror the start and end edges, so each rotation sign is the
            // opposite of the left-to-right case.
            rotate = isPortrait ? (isStart ? 90f : -90f) : (isStart ? -90f : 90f);
            translation = (isStart ? 1 : -1) * translationX;
        } else {
            rotate = isPortrait ? (isStart ? -90f : 90f) : (isStart ? 90f : -90f);
            translation = (isStart ? -1 : 1) * translationX;
        }
        Animator rotateAnim = ObjectAnimator.ofFloat(imageView, "rotation", 0f, rotate);
        rotateAnim.setDuration(duration);
        Animator translationAnim = ObjectAnimator.ofFloat(imageView, "translationX", 0f, translation);
        translationAnim.setDuration(duration);
        // After a 90 degree turn, the image's own x axis lies along the screen's vertical. So
        // scaleX is taken from the display height and scaleY from the display width.
        Animator scaleXAnim = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, displayScreenHeight / originalWidth);
        scaleXAnim.setDuration(duration);
        Animator scaleYAnim = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, displayScreenWidth / originalHeight);
        scaleYAnim.setDuration(duration);
        // The seven values are spaced evenly in time. The image stays opaque until 4/6 of the
        // duration and reaches 0 at 5/6, while this view does the reverse. With 840 ms, the swap
        // happens between 560 and 700 ms.
        Animator alphaAnim = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 1f, 1f, 1f, 1f, 0f, 0f);
        alphaAnim.setDuration(duration);
        Animator alphaViewAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 0f, 0f, 0f, 0f, 1f, 1f);
        alphaViewAnim.setDuration(duration);

        set.playTogether(rotateAnim, translationAnim, scaleXAnim, scaleYAnim, alphaAnim, alphaViewAnim);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The transition image is removed from the parent once the set ends, so each start
                // adds at most one lasting image.
                View parent = (View) imageView.getParent();
                ((ConstraintLayout) parent).removeView(imageView);
            }
        });
        set.start();
    }

    @Override
    public void onStopMirror(final boolean isPortrait, @NonNull final SplitMirrorPosition position, final boolean animation) {
        mirrorSize = null;
        portrait = isPortrait;
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
            snapshot = null;
        }
        L.d(TAG, "onStopMirror() isPortrait:" + isPortrait + ", position:" + position);
        final boolean isStart = position == SplitMirrorPosition.START;
        final LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        // The placeholder params are read in both orientations, but the placeholder is shrunk only
        // once this view's animated width has come down to the placeholder's width. From then on,
        // this view is pinned to that placeholder's end edge.
        final LayoutParams coordLayoutParams = (LayoutParams) ((isStart) ? startPlaceholderView.getLayoutParams() : endPlaceholderView.getLayoutParams());
        final int viewId = (isStart) ? startPlaceholderView.getId() : endPlaceholderView.getId();
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        boolean finishAnimation = animation;
        {
            Layer layer = LayerManager.get().getTop();
            if (layer instanceof BaiduMapLayer) {
                finishAnimation = false;
            }
        }
        ValueAnimator animator = ValueAnimator.ofInt(layoutParams.width, 0);
        hideAnimator = animator.setDuration(finishAnimation ? OFF_NO_DURATION : 1);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int lastValue;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer current = (Integer) animation.getAnimatedValue();
                if (lastValue != current) {
                    lastValue = current;
                    if (coordLayoutParams != null && lastValue <= coordLayoutParams.width) {
                        coordLayoutParams.width = current;
                        (isStart ? startPlaceholderView : endPlaceholderView).setLayoutParams(coordLayoutParams);
                        layoutParams.topToTop = viewId;
                        layoutParams.bottomToBottom = viewId;
                        layoutParams.startToStart = -1;
                        layoutParams.endToEnd = viewId;
                    }
                    layoutParams.width = lastValue;
                    setLayoutParams(layoutParams);
                }
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                L.d(TAG, "onStopMirror() onAnimationEnd");
                // The overlay position is cleared before the manager releases memory and before
                // the top car layer and the status listener are told that the stop has finished.
                updateOverlayPosition(null, isPortrait);
                super.onAnimationEnd(animator);
                SplitMirrorManagerInterface mirrorManager = SplitMirrorManager.getInstance();
                if (mirrorManager instanceof SplitMirrorManager) {
                    ((SplitMirrorManager) mirrorManager).releaseMemory();
                }
                LayerManagerImpl carImpl = LayerManager.get().getCarImpl();
                if (carImpl != null) {
                    Layer layer = carImpl.getTop();
                    if (layer != null) {
                        layer.onSplitMirrorStop();
                    }
                }
                if (statusListener != null) {
                    statusListener.onStopMirrorEnd(animation, position);
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                L.d(TAG, "onStopMirror() onAnimationStart");
                super.onAnimationStart(animator);
                controlLayout.setVisibility(GONE);
                if (statusListener != null) {
                    statusListener.onStopMirrorBegin(animation, position);
                }
                LayerManagerImpl carImpl = LayerManager.get().getCarImpl();
                if (carImpl != null) {
                    Layer layer = carImpl.getTop();
                    if (layer != null) {
                        layer.onSplitEndAnimationStart();
                    }
                }
            }
        });
        hideAnimator.start();
    }

    /**
     * Turns on the control toast flag, which the end of a portrait onStartMirror checks.
     */
    public void onShow() {
        OpenMirrorAppBridge.getImpl().setShowMirrorControlToast(true);
    }

    public void onDismiss() {

    }

    /**
     * The Begin methods are called when the resize animator starts and the End methods when it
     * ends. Only onStartMirrorBegin receives the target size.
     */
    public interface OnSplitMirrorStatusListener {
        void onStartMirrorBegin(boolean animation, @NonNull SplitMirrorPosition position, @NonNull Rect size);

        void onStartMirrorEnd(boolean animation, @NonNull SplitMirrorPosition position);

        void onStopMirrorBegin(boolean animation, @NonNull SplitMirrorPosition position);

        void onStopMirrorEnd(boolean animation, @NonNull SplitMirrorPosition position);

        void onSwitchPosition();
    }

    public static boolean isStartPosition(SplitMirrorPosition position) {
        return position == SplitMirrorPosition.START;
    }

    /**
     * The listener link to the manager is removed before the manager is released, so no callback
     * reaches this view during release. Then the status listener is dropped and the voice and
     * EventBus registrations made in the constructor are undone.
     */
    public void onDestroy() {
        SplitMirrorManager.getInstance().setOnSplitMirrorListener(null);
        SplitMirrorManager.getInstance().release();
        statusListener = null;
        VoiceBridge.getImpl().unRegisterVoiceStateListener(voiceListener);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * While mirroring, with a position known, this calls onStartMirror again without animation, so
     * the constraints move to the manager's current side. Otherwise it asks the manager to restart
     * mirroring.
     */
    public void onSwitchPosition() {
        final SplitMirrorPosition position = SplitMirrorManager.getInstance().getSplitMirrorPosition();
        L.d(TAG, "onSwitchPosition position: " + position + ", mMirrorSize: " + mirrorSize);
        if (mirrorSize != null && position != null) {
            onStartMirror(mirrorSize, portrait, position, false);
        } else {
            SplitMirrorManager.getInstance().restartMirror(false);
        }
    }

    /**
     * Passing null stops the start, stop and switch callbacks.
     */
    public void setOnSplitMirrorStatusListener(@Nullable OnSplitMirrorStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * Takes effect only while both placeholders are still unset, so the first pair wins and
     * initViews is posted only once. Posting runs initViews after the current message on the UI
     * thread.
     */
    public void setPalaceHolderView(@NonNull View startPlaceholderView, @NonNull View endPlaceholderView) {
        if (this.startPlaceholderView == null && this.endPlaceholderView == null) {
            this.startPlaceholderView = startPlaceholderView;
            this.endPlaceholderView = endPlaceholderView;
            post(new Runnable() {
                @Override
                public void run() {
                    initViews();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCover cover) {
        if (TextUtils.equals(cover.getEvent(), "event_car_info_driving") ||
                TextUtils.equals(cover.getEvent(), "event_car_info_stop") ||
                TextUtils.equals(cover.getEvent(), "event_phone_screen_lock")) {
            checkShowDrivingCover();
        }
    }


    /**
     * The driving cover takes precedence over the lock cover. INVISIBLE hides the cover but keeps
     * its layout space. Before initViews has run, the cover views are null and nothing happens.
     */
    public void checkShowDrivingCover() {
        if (coverLayout != null && coverIcon != null && coverTips != null) {
            boolean isDrivingLock = MirrorDrivingBridge.getImpl().isDrivingOverlayShowing();
            boolean screenOff = ScreenBrightnessUtils.isScreenOffOrLocked();
            if (isDrivingLock) {
                coverIcon.setImageResource(R.drawable.ico_drive_cover);
                coverTips.setText(R.string.drive_shade_tips);
                coverLayout.setVisibility(VISIBLE);
            } else if (screenOff) {
                coverIcon.setImageResource(R.drawable.theme_ivi_common_img_locker);
                coverTips.setText(R.string.locked_tips_n);
                coverLayout.setVisibility(VISIBLE);
            } else {
                coverLayout.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * While a dialog is showing, updateOverlayPosition clears the position. The delayed check
     * re-sends it once the dialog's state has settled.
     */
    public void onDialogDismiss() {
        checkSetMirrorOverlayPosition();
    }

    public void onDialogShow(MirrorDialog dialog) {
        checkSetMirrorOverlayPosition();
    }
}
