/*
 * Title bar for a text chat room that inflates its layout into itself and holds the room name,
 * member count and delete-all icon. addRoomInfo fills the texts from an IRoom, shortening long
 * names. As a TitlePresenter, goBack simply hides the bar.
 */
package net.fennora.sytaren.navi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.presenter.TitlePresenter;

public class TextChatTittleBar extends RelativeLayout implements TitlePresenter {

    public TextView roomNameView;
    public TextView memberCountView;
    public ImageView deleteImage;

    public TextChatTittleBar(Context context) {
        this(context, null);
    }

    public TextChatTittleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextChatTittleBar(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        initViews(context);
        // Must follow initViews, because it needs roomNameView from the inflated layout.
        limitTitleWidth();
    }

    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.text_chat_titlebar, this, true);

        roomNameView = (TextView) findViewById(R.id.tv_room_name);
        memberCountView = (TextView) findViewById(R.id.tv_room_member);
        deleteImage = (ImageView) findViewById(R.id.iv_textchat_delete_all);
    }

    public final void limitTitleWidth() {
        // The dimension resource is converted to pixels and truncated to int before becoming the
        // name's maximum width.
        int mX630 = (int)(getResources().getDimension(R.dimen.x630));
        roomNameView.setMaxWidth(mX630);
    }

    /**
     * 添加房间信息
     * @param room :房间实体
     * */
    public void addRoomInfo(@Nullable IRoom room){
        // A null room leaves whatever text is already shown.
        if (room == null ) {
            return;
        }
        String roomName = room.getName();
        // Names longer than six characters keep the first six plus "...", so an 8-character name
        // becomes 9 characters. getName must not return null here.
        if (roomName.length() > 6) {
            roomName = roomName.substring(0, 6) + "...";
        }
        setRoomName(roomName);
        String roomPeople = room.getFormatMemberSize();
        // A null or empty count is turned into "", which clears any previous count text.
        if (TextUtils.isEmpty(roomPeople)){
            setRoomPeople("");
        }else {
            setRoomPeople(roomPeople);
        }
    }

    @Nullable
    public ImageView getDeleteImage() {

        // Returns the field as is; it is null if the layout has no view with that id.
        return deleteImage != null ? deleteImage : null;

    }

    public TextView getTitle() {
        return roomNameView;
    }

    @Override
    public void goBack(Context context) { setVisibility(GONE); }

    @Override
    public void setRoomName(String name) {
        if(roomNameView != null) {
            roomNameView.setText(name);
        }
    }

    @Override
    public void setRoomPeople(@Nullable String people) {
        // null leaves the current text; an empty string clears it.
        if (people != null) {
            memberCountView.setText(people);
        }
    }
}
