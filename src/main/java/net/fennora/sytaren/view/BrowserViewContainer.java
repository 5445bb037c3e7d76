/*
 * Shows a grid of saved web pages inside a frame layout and keeps it in step with the page store
 * and the current theme. Construction inflates the layout and reads the persisted confirmation
 * flag. It then posts initGrid, so the column count and spacing are worked out from measured
 * sizes. Until that flag is set, initGrid writes the built-in pages into WebPageDao before loading
 * all stored rows into a BrowseCardAdapter. onNotifyChange later reloads the rows and toggles the
 * empty view. showSafeDialog shows a prompt whose confirm button persists the flag, which ends
 * both the prompt and the seeding.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.adapter.BrowseCardAdapter;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorShapeDialog;
import net.fennora.sytaren.common.dialog.OnDismissListener;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.db.WebPageDao;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.SpUtil;

public class BrowserViewContainer extends FrameLayout {
    public MirrorCommonEmptyView emptyView;
    public RecyclerView recyclerView;
    public BrowseCardAdapter cardAdapter;
    /**
     * 提示弹窗
     */
    public MirrorShapeDialog safeDialog;
    /**
     * Mirrors the persisted confirmation flag; while it is false, showSafeDialog displays the
     * prompt and initGrid seeds the default pages.
     */
    public boolean remainDialogShown;

    /**
     * Parallel to browseTitles and URLS: index i of each array describes the same default page.
     * initGrid loops over this array's length, so the other two must be at least as long.
     */
    public static final int[] browseIconRes = new int[]{
            R.drawable.ico_browse_douyin,
            R.drawable.ico_browse_qq_video,
            R.drawable.ico_browse_wy_music,
            R.drawable.ico_browse_iqiyi,
            R.drawable.ico_browse_toutiao,
            R.drawable.ico_browse_qq_music,
            R.drawable.ico_browse_youku,
            R.drawable.ico_browse_kuaishou,
            R.drawable.ico_browse_bilibili
    };

    public static final String[] browseTitles = new String[]{
            "抖音",
            "腾讯视频",
            "网易云音乐",
            "爱奇艺",
            "今日头条",
            "QQ音乐",
            "优酷",
            "快手",
            "bilibili",
    };

    public static final String[] URLS = new String[]{
            "https://www.douyin.com/",
            "https://v.qq.com/",
            "https://music.163.com/",
            "https://www.iqiyi.com/",
            "https://www.toutiao.com/",
            "https://y.qq.com/",
            "https://youku.com/",
            "https://www.kuaishou.com/new-reco/",
            "https://www.bilibili.com/",
    };

    public String TAG() {
        return "BrowserViewContainer";
    }

    public BrowserViewContainer(@NonNull Context context) {
        this(context, null);
    }

    public BrowserViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowserViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.browser_view_container, this);
        emptyView = findViewById(R.id.cl_empty_root);
        // Same preference key that the confirm action writes; the false default means a fresh
        // install shows the prompt and seeds pages.
        remainDialogShown = SpUtil.getBoolean(getContext(), "sp_browse_remain_dialog_show", false);
        final ConstraintLayout cl_root = findViewById(R.id.rl_root);
        recyclerView = findViewById(R.id.recycler_view);
        final ConstraintSet set = new ConstraintSet();
        final TextView keyBroad = findViewById(R.id.tv_keyboard);
        set.clone(cl_root);
        boolean isLand = OrientationManager.get().isLand(getContext());
        // A percent width of 1.0 makes the grid span the full width of the root constraint layout.
        set.constrainPercentWidth(R.id.recycler_view, 1.0f);
        set.applyTo(cl_root);
        // Posted so it runs after layout; before that, getWidth and getHeight return 0 and the
        // span and spacing math would have nothing to work with.
        recyclerView.post(() -> initGrid(isLand, cl_root));
    }

    /**
     * Sets up the grid once the layout has been measured and fills it with the stored pages,
     * seeding the default pages until the reminder dialog has been confirmed.
     */
    public final void initGrid(boolean isLand, ConstraintLayout cl_root) {
        int spanCount;
        if (isLand) {
            spanCount = 5;
        } else {
            int width = cl_root.getWidth();
            int height = cl_root.getHeight();
            float ratio = (float) height / (float) width;
            // Example: a 1080 by 1920 portrait root gives 1.78, so 3 columns; 800 by 1280 gives
            // 1.6, so 4 columns.
            if (ratio > 1.7f) {
                spanCount = 3;
            } else {
                spanCount = 4;
            }
        }
        final GridLayoutManager layoutmanager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(layoutmanager);
        final int gridWidth = DimenUtil.dp2PixelSize(getContext(),72);
        // The leftover width is split into spanCount + 1 equal gaps: one before each column and
        // one after the last. Example: width 1000, gridWidth 200 and 4 columns give (1000 - 800) /
        // 5 = 40; integer division drops any remainder.
        final int space = (recyclerView.getWidth() - gridWidth * spanCount)/(spanCount+1);
        L.d(TAG(),"spanCount: " + spanCount + ", space: " + space);
        L.d(TAG(),"gridWidth:"+gridWidth +", width: " + recyclerView.getWidth());
        recyclerView.addItemDecoration(new SpacesItemDecoration(spanCount, space));
        final List<BrowseCardAdapter.BrowseCard> datas = new ArrayList<>();
        // Runs on every initGrid call until the prompt is confirmed, writing each default page
        // into the store again.
        if (!remainDialogShown) {
            for (int i = 0; i < browseIconRes.length; i++) {
                final BrowseCardAdapter.BrowseCard browseCard = new BrowseCardAdapter.BrowseCard();
                Bitmap icon = null;
                Drawable drawable = getContext().getDrawable(browseIconRes[i]);
                if (drawable instanceof BitmapDrawable) {
                    icon = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    // Non-bitmap drawables are rendered onto a new bitmap at their intrinsic size.
                    // A size of 0 or less is raised to 1, because Bitmap.createBitmap rejects
                    // non-positive dimensions.
                    int w = drawable.getIntrinsicWidth();
                    int h = drawable.getIntrinsicHeight();
                    Bitmap bitmap = Bitmap.createBitmap(w <= 0 ? 1 : w, h <= 0 ? 1 : h, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    icon = bitmap;
                }
                browseCard.resIcon = icon;
                browseCard.resText = browseTitles[i];
                browseCard.url = URLS[i];
                WebPageDao.getInstance(getContext()).add(browseCard.resText,
                        browseCard.resIcon, browseCard.url);
            }
        }
        // The adapter is built from whatever the store holds; only an empty query result makes it
        // take the local list instead.
        final List<BrowseCardAdapter.BrowseCard> browseCards = WebPageDao.getInstance(getContext()).queryAll();
        cardAdapter = new BrowseCardAdapter(browseCards.size() > 0 ? browseCards : datas);
        recyclerView.setAdapter(cardAdapter);
    }

    /**
     * Called from the dismiss listener so the field no longer refers to a closed dialog.
     */
    public static void clearSafeDialog(BrowserViewContainer container) {
        container.safeDialog = null;
    }

    /**
     * Called from the confirm action so later showSafeDialog calls return early.
     */
    public static void markRemainDialogShown(BrowserViewContainer container) {
        container.remainDialogShown = true;
    }

    public void dismissSafeDialog() {
        // Null once the dialog has been dismissed or when none was created, in which case nothing
        // happens.
        if (safeDialog != null) {
            safeDialog.dismiss();
        }
    }

    public void onNotifyChange() {
        List<BrowseCardAdapter.BrowseCard> browseCards;
        browseCards = WebPageDao.getInstance(getContext()).queryAll();
        // The query has already run, but nothing changes until the posted initGrid has created the
        // adapter.
        if (recyclerView == null || cardAdapter == null) {
            return;
        }
        cardAdapter.setDatas(browseCards);
        cardAdapter.notifyDataSetChanged();
        // An empty store hides the grid and shows the empty view in its place.
        showEmptyView(browseCards.size() == 0);
    }

    public void onThemeChanged(@NonNull Theme theme) {
        // 滑动条
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // 10.0以上
            recyclerView.setVerticalScrollbarThumbDrawable(
                    theme.drawable(getContext(), R.drawable.web_web_scroll_bg)
            );
        }
        if (cardAdapter != null) {
            // Rebinds every card after the theme switch.
            cardAdapter.notifyDataSetChanged();
        }
    }

    public void showEmptyView(boolean flag) {
        if (flag) {
            emptyView.setVisible(View.VISIBLE);
            emptyView.setContent(R.string.empty_favorite, 3);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisible(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Anchors a prompt to the given view. Returns without showing anything once the prompt has
     * been confirmed, or when the factory yields no dialog.
     */
    public void showSafeDialog(View view) {

        if (remainDialogShown) {
            return;
        }
        safeDialog = DialogFactory.createCarDialog(getContext(), MirrorShapeDialog.class);
        if (safeDialog == null) {
            return;
        }
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int left = loc[0];
        int top = loc[1];
        // Only the anchor's bottom-right screen corner is passed to the dialog for placement.
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        safeDialog.setContent(R.string.use_keyword);
        safeDialog.setTitle(null);
        safeDialog.setLayoutParams(bottom, right);
        safeDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(int type) {
                clearSafeDialog(BrowserViewContainer.this);
            }
        });
        // The prompt cannot be closed by tapping outside it.
        safeDialog.setCanceledOnTouchOutside(false);
        safeDialog.setActionListener(new StandardOnActionListener() {
            @Override
            public void onEnterClick() {
                super.onEnterClick();
                // Persists the flag under the key the constructor reads, so the prompt and page
                // seeding stop after a restart as well as in this instance.
                SpUtil.put(BrowserViewContainer.this.getContext(), "sp_browse_remain_dialog_show", Boolean.TRUE);
                markRemainDialogShown(BrowserViewContainer.this);
            }
        });
        safeDialog.show();
    }

    /**
     * Spaces grid cells so that both outer margins and every gap between columns equal spacing,
     * and adds a fixed top gap above every row after the first.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        public final int spanCount;
        public final int spacing;

        public SpacesItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            // Items in the first row (positions below spanCount) get no top offset.
            if (position >= spanCount) {
                outRect.top = DimenUtil.dp2PixelSize(parent.getContext(), 30);
            }
            // Split the spacing between the columns so every gap ends up equal
            outRect.left =  spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            L.d("SpacesItemDecoration", "left: "+ outRect.left + ",right:" + outRect.right);
        }
    }
}
