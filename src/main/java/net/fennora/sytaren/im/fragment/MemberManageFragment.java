/*
 * Shows a room's members in a four-column grid and passes every user action to
 * MemberManagePresenter. The presenter is built in onActivityCreated from the "title" and "room"
 * arguments. It drives this screen through the IMemberManageView calls: the loading, failure and
 * empty states, onNotify with the member list, and the silence updates. The inner adapter renders
 * each member's avatar flags, name and silence mark. When management is enabled and the presenter
 * allows it, the adapter also shows a shaking delete badge. Taps on a badge or a cell hide the
 * keyboard and open the presenter's dialogs. The order of calls matters: onAttach stores the
 * activity, onCreateView inflates with it, onViewCreated finds the views, and onActivityCreated
 * then fills titleView.
 */
package net.fennora.sytaren.im.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.view.LoadingView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.presenter.MemberManagePresenter;
import net.fennora.sytaren.im.view.MemberIconImageView;
import net.fennora.sytaren.im.view.i.IMemberManageView;
import net.fennora.sytaren.navi.utils.MapUtil;

public final class MemberManageFragment extends BaseFragment implements IMemberManageView {
    /**
     * Set in onAttach before any view is created. Both inflation paths and the click handlers read
     * it.
     */
    public BaseActivity activity;
    public RelativeLayout backLayout;
    public TextView titleView;
    public TextView manageView;
    public RecyclerView recyclerView;
    public LoadingView loadingView;
    public MemberManagePresenter presenter;
    public GridLayoutManager gridLayoutManager;
    public MemberAdapter adapter;
    /**
     * Created lazily by getDeleteShakeAnimator. This one instance is shared by every visible
     * delete badge.
     */
    public RotateAnimation deleteAnimation;
    /**
     * Written by onNotify before the adapter is refreshed, so every later bind reads the current
     * value.
     */
    public boolean manageable = false;

    public OnSingleClickListener backClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            activity.onBackPressed();
        }
    };

    public OnSingleClickListener manageClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            presenter.showMemberManageDialog();
        }
    };

    public LoadingView.OnActionListener retryListener = new LoadingView.OnActionListener() {
        @Override
        public void onRetryClick() {
            presenter.retry();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through the stored activity rather than the inflater passed in, so onAttach
        // must already have run.
        return LayoutInflater.from(activity).inflate(R.layout.fragment_member_manage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backLayout = view.findViewById(R.id.rl_back);
        titleView = view.findViewById(R.id.tv_title);
        manageView = view.findViewById(R.id.tv_manage);
        recyclerView = view.findViewById(R.id.recycler_view);
        loadingView = view.findViewById(R.id.loading_view);
        backLayout.setOnClickListener(backClickListener);
        manageView.setOnClickListener(manageClickListener);
        loadingView.setOnActionListener(retryListener);
        // A manager with 4 columns is built for a recycler view that has none. Otherwise, only a
        // GridLayoutManager already on the recycler view gets its span count set back to 4.
        if (recyclerView.getLayoutManager() == null) {
            int spanCount = 4;
            gridLayoutManager = new GridLayoutManager(activity, spanCount, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (gridLayoutManager != null) {
                gridLayoutManager.setSpanCount(4);
            }
        }
    }

    public Animation getDeleteShakeAnimator() {
        if (deleteAnimation == null) {
            // With only two degree arguments, the rotation pivots on the view's top-left corner.
            // It sweeps from -2 to 2 degrees in 100 ms and then back in reverse, so one full swing
            // takes 200 ms and repeats without end.
            deleteAnimation = new RotateAnimation(-2F, 2F);
            deleteAnimation.setDuration(100);
            deleteAnimation.setRepeatCount(Animation.INFINITE);
            deleteAnimation.setRepeatMode(Animation.REVERSE);
        }
        return deleteAnimation;
    }

    @Override
    public String getSelfTag() {
        return "MemberManageFragment";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter exists only from this point on. onDestroyView checks it for null, because
        // the view can be torn down without this method having run.
        presenter = new MemberManagePresenter(activity, this);
        Bundle bundle = getArguments();
        // Without arguments the title keeps its layout text and presenter.init is never called.
        if (bundle != null) {
            titleView.setText(bundle.getString("title"));
            IRoom room = bundle.getParcelable("room");
            presenter.init(room);
        }
    }

    @Override
    public void onAttach(Activity context) {
        // The cast throws ClassCastException for any host that is not a BaseActivity. The field is
        // assigned before super.onAttach runs.
        activity = (BaseActivity) context;
        super.onAttach(context);
    }

    @Override
    public boolean onBackPressed() {
        return presenter.onBackPressed();
    }

    @Override
    public void onNotify(List<IUser> items, boolean manageAble) {
        manageable = manageAble;
        if (adapter == null) {
            adapter = new MemberAdapter();
            // The adapter stores the list reference given here, so the silence updates below
            // change the presenter's user objects in place.
            adapter.setData(items);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(items);
            if (recyclerView.getAdapter() != adapter) {
                recyclerView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStartLoad() {
        recyclerView.setVisibility(View.GONE);
        loadingView.show(LoadingView.Type.LOADING);
    }

    @Override
    public void onLoadFinish() {
        loadingView.hide();
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailure() {
        recyclerView.setVisibility(View.GONE);
        loadingView.show(LoadingView.Type.LOADING_FAILURE);
    }

    @Override
    public void onLoadNull() {
        recyclerView.setVisibility(View.GONE);
        // The hint text is set before show, so the empty state shows the no-member message.
        loadingView.setLoadingNullHintMessage(R.string.room_no_has_member);
        loadingView.show(LoadingView.Type.LOADING_NULL);
    }

    @Override
    public void onSilenceUser(String userId) {
        if (adapter != null) {
            List<IUser> users = adapter.items;
            if (users != null) {
                for (IUser user : users) {
                    if (user.getId().equals(userId)) {
                        user.setSilence(1);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelSilenceUser(String userId) {
        if (adapter != null) {
            List<IUser> users = adapter.items;
            if (users != null) {
                for (IUser user : users) {
                    if (user.getId().equals(userId)) {
                        user.setSilence(0);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is told before the base class tears the view down.
        if (presenter != null) {
            presenter.onDestroyView();
        }
        super.onDestroyView();
    }

    @Override
    public void setManageActionVisibility(int visibility) {
        manageView.setVisibility(visibility);
    }

    /**
     * Caches the four child views of one grid cell so that binding does not look them up again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public MemberIconImageView avatarView;
        public ImageView deleteView;
        public TextView nameView;
        public ImageView silenceView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.avatarView = itemView.findViewById(R.id.iv_icon);
            this.deleteView = itemView.findViewById(R.id.iv_delete);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.silenceView = itemView.findViewById(R.id.iv_silence);
        }
    }

    public class MemberAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        public List<IUser> items;

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.fragment_member_manage_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
            final IUser user = items.get(position);
            holder.avatarView.setOwner(user.isOwner());
            holder.avatarView.setOnline(user.isOnline());
            holder.avatarView.setSilenced(user.isSilenced());
            MapUtil.glideDisplayCircleIcon(MemberManageFragment.this, user.getAvatar()
                    , holder.avatarView, user.isOnline());
            String displayName = user.getDisplayName();
            // A null or empty display name is replaced by a fixed prefix followed by the user id.
            holder.nameView.setText(TextUtils.isEmpty(displayName)
                    ? "\u8f66\u53cb" + user.getId() : displayName);
            holder.deleteView.setVisibility(View.GONE);
            holder.deleteView.clearAnimation();
            if (manageable && presenter.isNoSelf(user) && presenter.hasPermission2User(user)) {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView.startAnimation(getDeleteShakeAnimator());
            }
            holder.silenceView.setVisibility(user.isSilenced() ? View.VISIBLE : View.GONE);
            // Both listeners capture the user bound here. Before opening the presenter's dialog,
            // each one hides the soft keyboard from whichever view has focus; when no view has
            // focus, nothing is hidden.
            holder.deleteView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (activity.getSystemService(Context.INPUT_METHOD_SERVICE) != null
                            && MemberManageFragment.this.activity.getCurrentFocus() != null) {
                        InputMethodManager mInputMethodManager =
                                (InputMethodManager) MemberManageFragment.this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        mInputMethodManager.hideSoftInputFromWindow(
                                MemberManageFragment.this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    presenter.showDeleteMemberDialog(user);
                }
            });
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (activity.getSystemService(Context.INPUT_METHOD_SERVICE) != null
                            && MemberManageFragment.this.activity.getCurrentFocus() != null) {
                        InputMethodManager mInputMethodManager =
                                (InputMethodManager) MemberManageFragment.this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        mInputMethodManager.hideSoftInputFromWindow(
                                MemberManageFragment.this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    presenter.showUserInfoDialog(user);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero until setData has supplied a non-null list.
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        public void setData(List<IUser> items) {
            this.items = items;
        }
    }
}
