/*
 * Runs a two-page pager: page 0 is the card content view and page 1 is the palace grid, with
 * swiping disabled. Pages change only through the switch methods and onBackPressed. The
 * constructor builds both views, pads them for the status bar, fills pageWidgets in page order and
 * registers for theme changes. onDestroy destroys the views, nulls the fields, empties the
 * containers and unregisters. The null checks elsewhere let late calls after that do nothing.
 * Resume and pause reach only the view on the current page. Connection callbacks post their work
 * to the main thread and recheck the fields there.
 */
package net.fennora.sytaren;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.mirror.MainPageWidgetAdapter;
import net.fennora.sytaren.mirror.MirrorPalaceGridView;
import net.fennora.sytaren.mirror.PageContainerManager;
import net.fennora.sytaren.mirror.ViewPager;
import net.fennora.sytaren.mirror.staggered.PhoneContentView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

/**
 * PhoneStandardGridManager 功能描述/说明： 包含投屏界面和卡片界面页面管理类
 */

public class PhoneStandardGridManager extends PageContainerManager {

    protected static final String TAG = "PhoneStandardGridManager";
    // 集合放置容器界面及其子View
    public final ArrayList pageWidgets = new ArrayList<>();
    public ViewPager pageViewPager;
    public PhoneContentView contentView;
    public MirrorPalaceGridView palaceGridView;
    public boolean connectVisible;

    public PhoneStandardGridManager(@NonNull FrameLayout container) {
        super(container);
        pageViewPager = new ViewPager(mContext);
        contentView = new PhoneContentView(mContext);
        palaceGridView = new MirrorPalaceGridView(mContext);
        TranslucentStatusUtil.applyStatusBarPadding(contentView);
        TranslucentStatusUtil.applyStatusBarPadding(palaceGridView);
        palaceGridView.setOnPalaceGridClickListener(mPalaceGridClickListener);
        pageWidgets.clear();
        pageWidgets.add(contentView);
        pageWidgets.add(palaceGridView);
        vPageContainer.addView(pageViewPager);
        pageViewPager.setUserInputEnabled(false);
        pageViewPager.setAdapter(new MainPageWidgetAdapter(pageWidgets));
        pageViewPager.setHorizontalMinPageOffset(0.02f);
        // Paired with removeThemeChangeListener in onDestroy; without that call the registry would
        // keep this manager after teardown.
        ThemeManager.get().addThemeChangeListener(getContext(), this);
    }

    @Override
    public int getPageIndex() {
        // On the main page this returns -1. Otherwise it returns the grid's own current item, or
        // -100 once onDestroy has nulled the grid.
        if (pageViewPager != null && pageViewPager.getCurrentItem() == 0) {
            return -1;
        }
        return palaceGridView != null ? palaceGridView.getCurrentItem() : -100;
    }

    @Override
    public int getPageSize() {
        int pageSize = 0;
        // The main page counts as one page only while it is showing. Example: a grid reporting 3
        // pages gives 4 on page 0 and 3 on page 1.
        if (pageViewPager != null && pageViewPager.getCurrentItem() == 0) {
            pageSize = pageSize + 1;
        }
        return palaceGridView != null ? pageSize + palaceGridView.getPageSize() : pageSize;
    }

    public void setOnPageChangeListener(PhonePageChangeListener onPageChangeListener) {
        if (pageViewPager != null) {
            pageViewPager.addOnPageChangeListener(onPageChangeListener);
        }
    }

    public void setCardClickListener(PhoneContentView.OnCardClickListener cardClickListener) {
        if (contentView != null) {
            contentView.setOnCardClickListener(cardClickListener);
        }
    }


    public void setCardMapClickListener(PhoneContentView.OnMapClickListener cardMapClickListener) {
        if (contentView != null) {
            contentView.setCardMapClickListener(cardMapClickListener);
        }
    }

    public boolean isSwitchPageMain() {
        return pageViewPager != null && pageViewPager.getCurrentItem() == 0;
    }

    public void switchPageMain() {
        if (pageViewPager != null) {
            // Passing false jumps straight to the page with no scroll animation, as every switch
            // here does.
            pageViewPager.setCurrentItem(0, false);
        }
    }

    public void switchPageCard() {
        if (pageViewPager != null) {
            pageViewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public void switchPage() {
        if (pageViewPager != null) {
            // Toggles pages: any item other than 0 goes back to 0, and 0 goes to 1.
            if (pageViewPager.getCurrentItem() == 0) {
                pageViewPager.setCurrentItem(1, false);
            } else {
                pageViewPager.setCurrentItem(0, false);
            }
        }
    }

    public boolean onBackPressed() {
        // From the grid page, Back returns to the main page and consumes the event by returning
        // true. On the main page it returns false so the caller handles Back.
        if (pageViewPager != null && pageViewPager.getCurrentItem() != 0) {
            switchPageMain();
            return true;
        }
        return false;
    }

    @Override
    public void show(boolean show) {
    }

    @Override
    public void onResume() {
        if (pageViewPager != null) {
            // Only the visible page's view is resumed; the hidden page keeps whatever state it had
            // when it was hidden.
            int currentItem = pageViewPager.getCurrentItem();
            if (currentItem == 0) {
                if (contentView != null) {
                    contentView.onResume();
                }
            } else if (currentItem == 1) {
                if (palaceGridView != null) {
                    palaceGridView.onResume();
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (pageViewPager != null) {
            // Mirrors onResume: only the view on the current page is paused.
            int currentItem = pageViewPager.getCurrentItem();
            if (currentItem == 0) {
                if (contentView != null) {
                    contentView.onPause();
                }
            } else if (currentItem == 1) {
                if (palaceGridView != null) {
                    palaceGridView.onPause();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each field is nulled after its view is destroyed, so every later null-checked call,
        // including queued main-thread tasks, becomes a no-op.
        if (contentView != null) {
            contentView.onDestroy();
            contentView = null;
        }
        if (palaceGridView != null) {
            palaceGridView.onDestroy();
            palaceGridView = null;
        }
        if (pageViewPager != null) {
            pageViewPager.removeAllViews();
            pageViewPager = null;
        }
        pageWidgets.clear();
        // Removes the pager from the inherited container, undoing the addView made in the
        // constructor.
        vPageContainer.removeAllViews();
        ThemeManager.get().removeThemeChangeListener(this);
    }

    @Override
    public void onPlayImStart(String textInfo) {

    }

    @Override
    public void onPlayImPause() {

    }

    @Override
    public void onPlayImEnd() {

    }


    @Override
    public void onReceivePxcState(int pxcState) {
        L.d(TAG, "onReceivePxcState:");
        // Both updates run on the main thread. The second one waits for the custom-made callback
        // before it resumes the content view.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (palaceGridView != null) {
                // The grid is given the fixed state 65552 here; the pxcState argument is only part
                // of the callback signature.
                palaceGridView.onReceivePxcState(65552);
            }
        });
        CustomMadeManager.get().getCustomMade(customMadeResponse -> CBThreadPoolExecutor.runOnMainThread(() -> {
            if (contentView != null) {
                contentView.onResume();
            }
        }));
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if (contentView != null) {
            contentView.onThemeChange(theme);
        }
    }


    @Override
    public void onPXCConnectStateChange(boolean isConnectState) {
        DebugLogBool.log("onPXCConnectStateChange:", isConnectState, TAG);
        // On the main thread, the content view gets the new state and is then resumed, and the
        // grid gets the new state. On disconnect the grid also receives state -1.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (contentView != null) {
                contentView.onPXCConnectStateChange(isConnectState);
            }
            if (contentView != null) {
                contentView.onResume();
            }
            if (palaceGridView != null) {
                palaceGridView.onPXCConnectStateChange(isConnectState);
            }
            if (!isConnectState && palaceGridView != null) {
                palaceGridView.onReceivePxcState(-1);
            }
        });
    }

    public void refreshConnectState() {
        if (contentView != null) {
            contentView.refreshConnectState();
        }
    }

    public void onProjectionStatusChanged(boolean isConnectState) {
        if (contentView != null) {
            contentView.onProjectionStatusChanged(isConnectState);
        }
    }

    public void setContainerVisibility(boolean show) {
        if (contentView != null) {
            contentView.setContainerVisibility(show);
        }
    }

    /**
     * Passing true sets connectVisible and removes status-bar padding from both views. Passing
     * false restores the padding only if connectVisible is set, so repeated false calls apply it
     * just once.
     */
    public void setConnectVisibility(boolean visibility) {
        DebugLogBool.log("setConnectVisibility:", visibility, TAG);
        if (contentView != null) {
            contentView.setConnectVisibility(visibility);
        }
        if (visibility) {
            connectVisible = true;
            TranslucentStatusUtil.cancelApplyStatusBarPadding(contentView);
            TranslucentStatusUtil.cancelApplyStatusBarPadding(palaceGridView);
        } else if (connectVisible) {
            connectVisible = false;
            TranslucentStatusUtil.applyStatusBarPadding(contentView);
            TranslucentStatusUtil.applyStatusBarPadding(palaceGridView);
        }
    }

    /**
     * Empty implementations of all three callbacks, so a subclass overrides only the ones it needs
     * before passing itself to setOnPageChangeListener.
     */
    public static class PhonePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
