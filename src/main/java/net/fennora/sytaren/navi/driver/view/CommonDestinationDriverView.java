/*
 * Builds the driver-mode common-destination screen, which has a back icon, a tappable input bar, a
 * search-history list with a loading or empty view, and a four-item horizontal menu bar for home,
 * company, favorites and nearby. The host supplies data through onGetCommonDestination and
 * onGetHistory, and forwards rotations to onOrientationChanged. Every user action becomes a call
 * on the single OnActionListener set through setActionListener, and each handler skips the call
 * while no listener is set. The home and company fields are shared by the data setter and the menu
 * handlers, so a menu press uses whatever list was last accepted.
 */
package net.fennora.sytaren.navi.driver.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.view.LoadingView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.view.HorizontalNaviMenuBar;
import net.fennora.sytaren.navi.view.entity.MenuBarItem;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

/**
 * initView runs from all three constructors, so every view field is filled before any public
 * method can be called.
 */
public class CommonDestinationDriverView extends FrameLayout {
    /**
     * Kept so the history adapter can inflate rows with the same context the screen was built
     * with.
     */
    public Context context;
    public OnActionListener actionListener;

    public ImageView backIcon;
    public TextView inputView;
    public ImageView voiceIcon;
    public RelativeLayout historyParent;
    public RecyclerView historyView;
    public LoadingView loadingView;
    public HorizontalNaviMenuBar menuBar;

    /**
     * These hold entries 0 and 1 of the last list that had at least two items, and stay null until
     * then. A null value, or one with no location, makes the matching menu item open the editor
     * instead of planning a route.
     */
    public Destination homeDestination;
    public Destination companyDestination;

    public CommonDestinationDriverView(@NonNull Context context) {
        super(context);

        initView(context);
    }

    public CommonDestinationDriverView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public CommonDestinationDriverView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * For onDestinationRoutePlan and onDestinationEdit, type 0 means home and type 1 means
     * company, as the menu items pass them.
     */
    public interface OnActionListener {
        void onTopInputClick(boolean isKeyboard);

        void onVoiceClick();

        void onBackClick();

        void onHistoryDeleteClick(SearchAddress address);

        void onDestinationRoutePlan(int type, NaviLatLng destination, String name, boolean isRouteCalculateNow);

        void onDestinationEdit(int type, Destination destination, boolean isKeyboard);

        void onPoiItemClick(SearchAddress address);

        void onKeywordItemClick(SearchAddress address);

        void onItemNavigationClick(SearchAddress address);

        void onFavoriteClick(boolean isKeyboard);

        void onNearbyClick(boolean isKeyboard);
    }

    public OnSingleClickListener backClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onBackClick();
            }
        }
    };
    public OnSingleClickListener voiceClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onVoiceClick();
            }
        }
    };

    /**
     * A null list or one with fewer than two entries changes nothing, so earlier values survive.
     * For example, a list of three sets home from index 0 and company from index 1, and the third
     * entry is ignored.
     */
    public void onGetCommonDestination(@Nullable List<Destination> destinations) {
        if (destinations != null) {
            if (destinations.size() >= 2) {
                homeDestination = destinations.get(0);
                companyDestination = destinations.get(1);
            }
        }
    }

    /**
     * Null and empty input are treated the same, and both show the empty hint configured in
     * initView. Otherwise a fresh adapter is built on each call, so the list is fully replaced
     * rather than merged.
     */
    public void onGetHistory(@Nullable List<SearchAddress> data) {
        if (data == null || data.isEmpty()) {
            historyView.setVisibility(GONE);
            loadingView.show(LoadingView.Type.LOADING_NULL);
            loadingView.setVisibility(VISIBLE);
        } else {
            HistoryAdapter adapter = new HistoryAdapter(data);
            historyView.setAdapter(adapter);
            loadingView.setVisibility(GONE);
            historyView.setVisibility(VISIBLE);
        }
    }

    /**
     * The menu bar is told first, then this view adjusts visibility and the history anchor.
     * Portrait hides the bar and anchors the history above wrc_action_view. Landscape shows the
     * bar and anchors the history beside it again. Any other value changes nothing here.
     */
    public void onOrientationChanged(int orientation) {
        // A rule set to anchor 0 is cleared, so each branch removes the other orientation's anchor
        // and the history never carries both ABOVE and RIGHT_OF at once.
        menuBar.onOrientationChanged(orientation);

        RelativeLayout.LayoutParams historyParams = (RelativeLayout.LayoutParams) historyParent.getLayoutParams();
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                menuBar.setVisibility(GONE);
                historyParams.addRule(RelativeLayout.ABOVE, R.id.wrc_action_view);
                historyParams.addRule(RelativeLayout.RIGHT_OF, 0);
                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE: {
                menuBar.setVisibility(VISIBLE);
                historyParams.addRule(RelativeLayout.ABOVE, 0);
                historyParams.addRule(RelativeLayout.RIGHT_OF, R.id.hnmb_search);
                break;
            }
            default: {
                break;
            }
        }
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Inflates the portrait layout into this FrameLayout, looks up the children, wires the
     * listeners and builds the menu bar. The view fields are null until this finishes.
     */
    public final void initView(Context context) {
        this.context = context;

        inflate(context, R.layout.driver_common_destination_view_port, this);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        inputView = (TextView) findViewById(R.id.tv_input);
        voiceIcon = (ImageView) findViewById(R.id.iv_voice);
        historyParent = (RelativeLayout) findViewById(R.id.rl_history_parent);
        historyView = (RecyclerView) findViewById(R.id.history_view);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        menuBar = (HorizontalNaviMenuBar) findViewById(R.id.hnmb_search);

        backIcon.setOnClickListener(backClickListener);
        voiceIcon.setOnClickListener(voiceClickListener);
        // The voice listener is attached, but it can only fire if something makes the icon visible
        // again.
        voiceIcon.setVisibility(GONE);
        inputView.setClickable(true);
        // A touch listener is used instead of a click listener, and the listener fires on finger
        // lift. Returning false leaves the event unconsumed, so the view's normal click handling
        // still runs.
        inputView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (actionListener != null) {
                        actionListener.onTopInputClick(true);
                    }
                }
                return false;
            }
        });

        getResources().getDimension(R.dimen.x48);
        historyView.setLayoutManager(new LinearLayoutManager(this.context));

        loadingView.setLoadingNullHintMessage(R.string.history_null);
        // The list starts in the loading state and stays there until onGetHistory switches to the
        // list or to the empty hint.
        loadingView.show(LoadingView.Type.LOADING);

        // init menu bar
        ArrayList<MenuBarItem> menuBarItems = new ArrayList<>();
        MenuBarItem menuBarItem0 = new MenuBarItem();
        menuBarItem0.setDrawable(R.drawable.driver_icon_common_destination_home);
        menuBarItem0.setName("回家");
        menuBarItem0.setListener(new MenuBarItem.MenuBarClickListener() {
            @Override
            public void onMenuClick(int index, boolean isRouteCalculateNow) {
                if (null != actionListener) {
                    // Route planning needs a location. If a home entry exists without one, the
                    // code falls through to editing it.
                    if (null != homeDestination && homeDestination.getLocation() != null) {
                        actionListener.onDestinationRoutePlan(0, homeDestination.getLocation(),
                                homeDestination.getDest_address(), isRouteCalculateNow);
                    } else {
                        // homeDestination may be null here, so the listener must accept a null
                        // destination when creating a new home entry. The route flag is forwarded
                        // as the isKeyboard argument.
                        actionListener.onDestinationEdit(0, homeDestination, isRouteCalculateNow);
                    }
                }
            }

            @Override
            public void onMenuLongClick(int index, boolean isRouteCalculateNow) {
                if (null != actionListener) {
                    // A long press always opens the editor, even when a location is set, and it
                    // passes false for isKeyboard.
                    actionListener.onDestinationEdit(0, homeDestination, false);
                }
            }
        });
        MenuBarItem menuBarItem1 = new MenuBarItem();
        menuBarItem1.setDrawable(R.drawable.driver_icon_common_destination_company);
        menuBarItem1.setName("去公司");
        menuBarItem1.setListener(new MenuBarItem.MenuBarClickListener() {
            @Override
            public void onMenuClick(int index, boolean isRouteCalculateNow) {
                if (null != actionListener) {
                    if (null != companyDestination && companyDestination.getLocation() != null) {
                        actionListener.onDestinationRoutePlan(1, companyDestination.getLocation(),
                                companyDestination.getDest_address(), isRouteCalculateNow);
                    } else {
                        // The company item mirrors the home item with type 1 and
                        // companyDestination.
                        actionListener.onDestinationEdit(1, companyDestination, isRouteCalculateNow);
                    }
                }
            }

            @Override
            public void onMenuLongClick(int index, boolean isRouteCalculateNow) {
                if (null != actionListener) {
                    actionListener.onDestinationEdit(1, companyDestination, false);
                }
            }
        });
        MenuBarItem menuBarItem6 = new MenuBarItem();
        menuBarItem6.setDrawable(R.drawable.driver_icon_common_destination_favorite);
        menuBarItem6.setName("收藏夹");
        menuBarItem6.setListener(new MenuBarItem.MenuBarClickListener() {
            @Override
            public void onMenuClick(int index, boolean isRouteCalculateNow) {
                if (null != actionListener) {
                    // The favorites and nearby items forward only the flag, and their long presses
                    // do nothing.
                    actionListener.onFavoriteClick(isRouteCalculateNow);
                }
            }

            @Override
            public void onMenuLongClick(int index, boolean isRouteCalculateNow) {
            }
        });
        MenuBarItem menuBarItem7 = new MenuBarItem();
        menuBarItem7.setDrawable(R.drawable.driver_icon_common_destination_nearby);
        menuBarItem7.setName("周边");
        menuBarItem7.setListener(new MenuBarItem.MenuBarClickListener() {
            @Override
            public void onMenuClick(int index, boolean isRouteCalculateNow) {
                if (null != actionListener) {
                    actionListener.onNearbyClick(isRouteCalculateNow);
                }
            }

            @Override
            public void onMenuLongClick(int index, boolean isRouteCalculateNow) {

            }
        });

        // Insertion order sets each item's position in the bar: home, company, favorites, nearby.
        menuBarItems.add(menuBarItem0);
        menuBarItems.add(menuBarItem1);
        menuBarItems.add(menuBarItem6);
        menuBarItems.add(menuBarItem7);

        menuBar.setMenuBarItems(menuBarItems);

        // The bar starts visible whatever the device orientation, and only onOrientationChanged
        // hides it in portrait.
        menuBar.setVisibility(VISIBLE);
    }

    /**
     * Binds history rows to the list passed in. It keeps that list reference, and getItemCount
     * reads its size on each call.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {
        public List<SearchAddress> items;

        public HistoryAdapter(List<SearchAddress> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated against the parent for its layout params but is not attached,
            // because RecyclerView attaches rows itself.
            return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.driver_common_destination_item_view,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryViewHolder viewHolder, int position) {
            viewHolder.setHistory(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout leftAction;
        public ImageView typeIcon;
        public TextView addressView;
        public TextView districtView;
        public TextView navigationView;
        public ImageView nearbyIcon;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            leftAction = (LinearLayout) itemView.findViewById(R.id.ll_left_action);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_type);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            districtView = (TextView) itemView.findViewById(R.id.tv_district);
            navigationView = (TextView) itemView.findViewById(R.id.tv_navigation);
            nearbyIcon = (ImageView) itemView.findViewById(R.id.iv_nearby_search);
        }

        /**
         * Rows are recycled, so every bind resets visibility and listeners and captures the
         * current address in fresh listeners. Types 0 and 1 show the tip icon and a nearby button,
         * type 2 shows the POI icon and a navigate button, and any other type hides both buttons.
         */
        public void setHistory(@NonNull SearchAddress address) {
            Theme theme = ThemeManager.get().getMapTheme();
            // Both action views are hidden up front so that a row reused from another type does
            // not keep a stale button.
            navigationView.setVisibility(GONE);
            nearbyIcon.setVisibility(GONE);
            switch (address.getType()) {
                case 0:
                case 1:
                    typeIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.general_icon_search_item_type_tip));
                    navigationView.setVisibility(GONE);
                    nearbyIcon.setVisibility(VISIBLE);
                    break;
                case 2:
                    typeIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.general_icon_search_item_type_poi));
                    navigationView.setCompoundDrawablesWithIntrinsicBounds(null, theme.drawable(getContext(), R.drawable.general_icon_search_item_go), null, null);
                    navigationView.setVisibility(VISIBLE);
                    nearbyIcon.setVisibility(GONE);
                    break;
                default:
                    break;
            }
            addressView.setText(address.getName());
            // The long press opens the delete confirmation for this row's address.
            leftAction.setOnLongClickListener(view -> onHistoryLongClick(address, view));
            String district = address.getDistrict();
            // An empty or null district clears the text and hides the view, so the address line is
            // not followed by a blank gap.
            if (TextUtils.isEmpty(district)) {
                districtView.setText(R.string.nullstring);
                districtView.setVisibility(GONE);
            } else {
                districtView.setText(district);
                districtView.setVisibility(VISIBLE);
            }

            leftAction.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (actionListener == null) {
                        return;
                    }
                    // A tap on the row routes by type: 0 and 1 go to the keyword handler, 2 goes
                    // to the POI handler, and other types are ignored.
                    switch (address.getType()) {
                        case 0:
                        case 1:
                            actionListener.onKeywordItemClick(address);
                            break;
                        case 2:
                            actionListener.onPoiItemClick(address);
                            break;
                        default:
                            break;
                    }
                }
            });
            navigationView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemNavigationClick(address);
                    }
                }
            });
            // The nearby button reuses the keyword handler for the same address.
            nearbyIcon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (actionListener != null) {
                        actionListener.onKeywordItemClick(address);
                    }
                }
            });
        }

        /**
         * Returns true so the long press is consumed and the row's click handler does not also
         * fire. The dialog only reports intent through onHistoryDeleteClick, and it does not
         * remove the row itself.
         */
        public final boolean onHistoryLongClick(SearchAddress address, View view) {
            StandardDialog dialog = VirtualDialogFactory.create(StandardDialog.class);
            // If the factory cannot supply a dialog, nothing is shown, but the long press is still
            // consumed.
            if (dialog != null) {
                dialog.setTitle(R.string.text_chat_delete_this);
                dialog.setContent(R.string.history_delete_desc);
                dialog.setActionListener(new StandardDialog.OnActionListener() {
                    @Override
                    public void onEnterClick() {
                        if (actionListener != null) {
                            actionListener.onHistoryDeleteClick(address);
                        }
                    }
                });
                dialog.show();
            }
            return true;
        }
    }
}
