package net.fennora.sytaren.mirror;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.mirror.mirrorview.RoomListLayer;
import net.fennora.sytaren.mirror.presenter.MirrorTalkiePresenter;
import net.fennora.sytaren.navi.driver.view.i.IHomeTalkBackView;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.system.layer.MirrorLoginLayer;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

/**
 * The talkie (group voice) card of the car-side home: the current group's name and who is speaking;
 * the card opens the group (or the login or group list first), the bottom blocks ask to speak and go
 * offline.
 */
public class MirrorTalkieCard extends IMirrorCard implements IHomeTalkBackView {
    private static final String TAG = "MirrorTalkieCard";

    private View topView;
    private View bottomLeftView;
    private View bottomRightView;
    private ImageView talkieIcon;
    private ImageView speakerIcon;
    private TextView userNameText;
    private TextView roomNameText;
    private MirrorTalkiePresenter presenter;

    public MirrorTalkieCard(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        View.inflate(getContext(), R.layout.view_home_talkie_kt_port, this);
        topView = findViewById(R.id.rl_top_talkie);
        bottomLeftView = findViewById(R.id.rl_bottom_talkie_left);
        bottomRightView = findViewById(R.id.rl_bottom_talkie_right);
        talkieIcon = findViewById(R.id.iv_talkie);
        speakerIcon = findViewById(R.id.iv_speaker);
        userNameText = findViewById(R.id.tv_name);
        roomNameText = findViewById(R.id.tv_room_name);
        topView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                performTopClick(getContext());
            }
        });
        bottomLeftView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (ImDispatcher.get().getCurrentRoom() == null) {
                    performTopClick(getContext());
                } else {
                    ImDispatcher.get().reqSpeak(0);
                }
            }
        });
        bottomRightView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                presenter.offline();
            }
        });
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
        // registers with the IM dispatcher and shows the current room at once
        presenter = new MirrorTalkiePresenter(getContext(), this);
    }

    @Override
    public IHomeType getCardType() {
        return IHomeType.IM;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        topView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card));
        roomNameText.setTextColor(theme.color(R.color.c_t1));
        userNameText.setTextColor(theme.color(R.color.c_t5));
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resetTalkie();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /** a member's voice started playing: shows who speaks */
    public void onPlayImStart(String name) {
        talkieIcon.setVisibility(GONE);
        userNameText.setText(name);
        userNameText.setVisibility(VISIBLE);
    }

    public void onPlayImPause() {
        onPlayImEnd();
    }

    public void onPlayImEnd() {
        userNameText.setText("");
        userNameText.setVisibility(GONE);
        speakerIcon.setVisibility(GONE);
        talkieIcon.setVisibility(VISIBLE);
    }

    @Override
    public void onJoinRoom() {
        bottomRightView.setVisibility(VISIBLE);
    }

    @Override
    public void onUpdateMicrophoneState(int state) {
        bottomLeftView.setSelected(state != 0);
    }

    @Override
    public void onUpdateRoomName(String roomName) {
        roomNameText.setText(roomName);
    }

    @Override
    public void onUpdateGMute(boolean isMute) {
        bottomLeftView.setEnabled(!isMute);
    }

    @Override
    public void onUpdateRoomMember(String member) {
        L.d(TAG, "onUpdateRoomMember() " + member);
    }

    @Override
    public void onUpdateRoomMessage(ImMessage message) {
        if (message == null) {
            return;
        }
        if (message.getType() == ImMessage.Type.MEMBER_SPEAKING && message.getUser() != null) {
            speakerIcon.setVisibility(VISIBLE);
            onPlayImStart(message.getUser().getDisplayName());
        } else if (message.getType() == ImMessage.Type.MEMBER_SPEAK_FINISH) {
            onPlayImEnd();
        }
    }

    @Override
    public void onNoJoinRoom() {
        roomNameText.setText(R.string.talk_back);
        bottomRightView.setVisibility(INVISIBLE);
        onPlayImEnd();
    }

    /**
     * Opens the talkie: the login first when logged out, the group list when in no group, else the
     * map the group rides on.
     */
    public static void performTopClick(Context context) {
        if (!SpUtil.isOnLogin(context)) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_LOGIN_ACTION", 1);
            toLoginLayer(bundle);
            return;
        }
        if (ImDispatcher.get().getCurrentRoom() == null) {
            if (!(LayerManager.get().getTop() instanceof RoomListLayer)) {
                LayerManager.get().replaceAll(new RoomListLayer());
            }
            return;
        }
        MirrorNaviCard.performTopClick();
    }

    /**
     * Opens the login for the talkie (KEY_LOGIN_ACTION 1: the group list after login, 2: join the
     * group speech asked for). When a permission page is open on the phone (show_page 6) it has to
     * be handled there first, so the page asking to operate on the phone is shown instead.
     */
    public static void toLoginLayer(@Nullable Bundle bundle) {
        if (bundle != null && bundle.getInt("show_page", -1) == 6) {
            LayerManager.get().replaceAll(new MirrorOperateOnPhone(), bundle);
            return;
        }
        Layer top = LayerManager.get().getTop();
        if (top instanceof MirrorLoginLayer) {
            return;
        }
        LayerManager.get().add(new MirrorLoginLayer(), bundle);
    }
}
