/*
 * Notice view that inflates its layout and fills a title and a content text view, hiding the
 * content line when there is none. Both setters apply the same hide rule. setMessageContent takes
 * plain strings. setMessage reads the text from a SystemStatusMsgInfo and first writes the title
 * view's size details to the debug log.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.bean.SystemStatusMsgInfo;

/**
 * 车机联屏消息通知view
 */
public class VirtualMessageNotice extends RelativeLayout {

    /**
     * Looked up once in the constructor; the setters null-check them before writing.
     */
    public TextView titleView, contentView;

    public VirtualMessageNotice(@NonNull Context context) {
        this(context, null);
    }

    public VirtualMessageNotice(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualMessageNotice(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children directly, which is what
        // lets the findViewById calls below find the two text views.
        inflate(context, R.layout.layout_virtual_message_notice, this);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
    }

    public void setMessageContent(@Nullable String title, @Nullable String content) {
        if (titleView != null) titleView.setText(title);
        if (contentView != null) {
            // Null or empty content sets GONE so the line takes no space, while the title is set
            // even when null.
            if (TextUtils.isEmpty(content)) contentView.setVisibility(View.GONE);
            else {
                contentView.setText(content);
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setMessage(SystemStatusMsgInfo message) {
        // Logs the title view's current width, text layout and layout-param width and height
        // before the new text is applied.
        DebugLogBuilderInt.log(new StringBuilder().append(titleView.getWidth()).append("    ,").append(titleView.getLayout()).append("   ").append(titleView.getLayoutParams().width).append("   "), titleView.getLayoutParams().height, "VirtualMessageNotice");
        if (titleView != null) {
            titleView.setText(message.getTitle());
        }
        if (contentView != null) {
            String content = message.getContent();
            // Same rule as setMessageContent, so a message without content shows as a title-only
            // notice.
            if (TextUtils.isEmpty(content)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setText(content);
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }
}
