/*
 * Hosts a chat message RecyclerView inside a pull-to-refresh frame, together with a speech image
 * and a "has new" tip. The classic header is attached both as the frame's header view and as its
 * UI handler. A pull can start only when the list content can be pulled down, and load-more is
 * always refused. With keepHeaderWhenRefresh set, the header stays open after a pull until
 * OnRefrashComplete calls refreshComplete. Tapping the tip forwards to the listener's
 * moveToBottomByClick.
 */
package net.fennora.sytaren.navi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import net.fennora.sytaren.navi.R;

/**
 * 文本聊天界面view
 */
public class TextChatListView extends RelativeLayout {

    private RecyclerView listView;
    private ImageView speechImage;
    private PtrFrameLayout refreshLayout;
    private TextView hasNewTip;

    private OnActionListener listener;

    private PtrClassicDefaultHeader header;
    private Context context;

    public TextChatListView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this view with attachToRoot true, so the findViewById calls below search
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.textchat_mlv_1, this, true);
        listView = findViewById(R.id.lv_textchat_container);
        speechImage = findViewById(R.id.iv_speak_view);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        hasNewTip = (TextView) findViewById(R.id.tv_to_bottom);
        this.context = context;


        header = new PtrClassicDefaultHeader(this.context);
        // Ties the header's last-update time to this view instance.
        header.setLastUpdateTimeRelateObject(this);
        header.setPadding(0, 20, 0, 20);
        refreshLayout.setDurationToClose(800);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setResistance(1.2f);
        refreshLayout.setResistance(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToClose(800);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // onRefreshBegin does nothing here. The pull state ends only when OnRefrashComplete is
        // called from outside.
        refreshLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Always false, so the footer load-more gesture never starts.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, @NonNull View content, View header) {
                // Allows a pull only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        hasNewTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip click is dropped when no listener has been set.
                if (listener != null) {
                    listener.moveToBottomByClick();
                }
            }
        });
    }

    /**
     * Each constructor runs the same init, so views inflated from XML get the same refresh setup.
     */
    public TextChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextChatListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void OnRefrashComplete() {
        refreshLayout.refreshComplete();
    }

    public interface OnActionListener {
        void onLoadMore();

        void moveToBottomByClick();
    }

    public RecyclerView getListView() {
        return listView;
    }

    public ImageView getSpeehImage() {
        return speechImage;
    }

    public void setOnRefrashListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void showHasNew() {
        // Only visibility changes here. The caller decides when the tip is shown or hidden.
        hasNewTip.setVisibility(VISIBLE);
    }

    public void hidHasNew() {
        hasNewTip.setVisibility(GONE);
    }
}
