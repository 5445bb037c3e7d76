/*
 * Lets the user pick one chat room from a list passed in the fragment arguments and invite a user
 * into it. onViewCreated binds the back, list and enter views, then onActivityCreated hands the
 * invited user id to the presenter and loads the rooms. The click listeners flip each room's
 * selected flag, redraw the list and enable or disable the enter button. Pressing enter asks the
 * presenter to invite into the selected room, and the presenter's success callback closes the
 * screen through the activity's back handling. The rooms list is shared state that the adapter
 * reads and the listeners change.
 */
package net.fennora.sytaren.im.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.view.OnItemSingleClickListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.presenter.SelectGroupPresenter;
import net.fennora.sytaren.im.view.i.SelectGroupView;

public final class SelectGroupFragment extends BaseFragment implements SelectGroupView {

    public BaseActivity activity;
    public SelectGroupPresenter presenter;

    public RelativeLayout backLayout;
    public ListView listView;
    public RelativeLayout enterLayout;
    public GroupAdapter adapter;

    /**
     * Starts empty and is replaced by the argument list when one is supplied, so the adapter and
     * listeners read whichever list this field currently holds.
     */
    public List<IRoomSnapshot> rooms = new ArrayList<>();

    @Override
    public String getSelfTag() {
        return "SelectGroupFragment";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a BaseActivity; the presenter is built here so it
        // exists before onActivityCreated calls init on it.
        this.activity = (BaseActivity) activity;
        this.presenter = new SelectGroupPresenter(this.activity, this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_group, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String inviteUserId = arguments.getString("userId");
            this.presenter.init(inviteUserId);
            // When the arguments carry no rooms list, the current list is cleared rather than
            // keeping earlier entries.
            ArrayList<IRoomSnapshot> rooms = arguments.getParcelableArrayList("rooms");
            if (rooms != null) {
                this.rooms = rooms;
            } else {
                this.rooms.clear();
            }
            // Android calls onViewCreated before onActivityCreated, so listView is already bound
            // when the adapter is first attached here.
            if (this.adapter == null) {
                this.adapter = new GroupAdapter();
                this.listView.setAdapter(this.adapter);
            } else {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backLayout = (RelativeLayout) view.findViewById(R.id.rl_back);
        listView = (ListView) view.findViewById(R.id.list_view);
        enterLayout = (RelativeLayout) view.findViewById(R.id.rl_enter);
        backLayout.setOnClickListener(backClickListener);
        listView.setOnItemClickListener(itemClickListener);
        enterLayout.setOnClickListener(enterClickListener);
        // Nothing is selected at first, so enter stays disabled until a row tap selects a room.
        enterLayout.setEnabled(false);

    }

    public OnSingleClickListener backClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            activity.onBackPressed();
        }
    };

    public OnItemSingleClickListener itemClickListener = new OnItemSingleClickListener(0) {
        @Override
        public void onItemSingleClick(AdapterView<?> parent, View view, int position, long id) {
            // Keeps at most one room selected: the tapped row toggles and every other row is
            // cleared. With B selected among A, B and C, tapping C leaves only C selected, and
            // tapping C again leaves none, which disables enter.
            for (int i = 0; i < rooms.size(); i++) {
                IRoomSnapshot room = rooms.get(i);
                if (i == position) {
                    boolean selected = room.isSelected();
                    room.setSelected(!selected);
                } else {
                    room.setSelected(false);
                }
            }
            refreshAdapter();
            updateEnterState();
        }
    };

    public OnSingleClickListener enterClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Only the first selected room is invited; enter is enabled only after a tap, and a
            // tap leaves at most one room selected.
            for (IRoomSnapshot room : rooms) {
                if (room.isSelected()) {
                    presenter.inviteUsers(room.getId());
                    break;
                }
            }
        }
    };

    /**
     * Uses the same attach-or-notify step as onActivityCreated, so a tap still shows the list if
     * no adapter was attached yet.
     */
    private void refreshAdapter() {
        if (this.adapter == null) {
            this.adapter = new GroupAdapter();
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    // The enter button is enabled only while a room is selected
    private void updateEnterState() {
        // The null branch also leaves enter disabled, matching the case where no room is selected.
        if (this.rooms != null) {
            boolean exist = false;
            for (IRoomSnapshot room : this.rooms) {
                if (room.isSelected()) {
                    exist = true;
                    break;
                }
            }
            this.enterLayout.setEnabled(exist);
        } else {
            this.enterLayout.setEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is notified before the base class handles the view teardown.
        presenter.onViewDestroy();
        super.onDestroyView();
    }

    @Override
    public void onInviteUserSuccess() {
        // After a successful invite the screen closes the same way as pressing back.
        activity.onBackPressed();
    }

    /**
     * Reads the fragment's rooms field directly, so notifyDataSetChanged is enough after a
     * selection change; item ids are simply the row positions.
     */
    public class GroupAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rooms != null ? rooms.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return rooms != null ? rooms.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row is inflated once and its child views are cached in a ViewHolder tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_fragment_select_group, parent, false);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_checked);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.idText = (TextView) convertView.findViewById(R.id.tv_id);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (rooms != null && rooms.size() > position) {
                IRoomSnapshot room = rooms.get(position);

                String name = room.getName();
                String id = room.getId();
                // A room with an empty name shows its id as the title, and the id line is wrapped
                // in parentheses, so id 42 with no name shows 42 and (42).
                holder.nameText.setText(TextUtils.isEmpty(name) ? id : name);
                holder.idText.setText(String.format("(%s)", id));

                // The check icon mirrors the room's selected flag, so a redraw after a tap updates
                // every row's box.
                holder.checkIcon.setImageResource(room.isSelected() ? R.drawable.checkbox_checked : R.drawable.checkbox_normal);
            }
            return convertView;
        }
    }

    public static class ViewHolder {
        public ImageView checkIcon;
        public TextView nameText;
        public TextView idText;
    }
}
