package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

/**
 * The pull-down header of a SmartRefreshLayout list (back to the previous page of results): the
 * same spinner and loading line as the list's footer.
 */
public class ListRefreshHeaderView extends BaseListRefreshView implements RefreshHeader {

    public ListRefreshHeaderView(Context context) {
        this(context, null);
    }

    public ListRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
