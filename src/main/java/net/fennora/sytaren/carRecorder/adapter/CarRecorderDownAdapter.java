/*
 * A RecyclerView adapter that shows unfinished downloads followed by finished ones, each section
 * under its own header row. In each backing list, a null at index 0 stands for the section header,
 * so list sizes include the header, and an empty list means the section is not shown at all.
 * Positions run through the unfinished list first and then the finished list. Header rows get
 * InnerTypeItemViewHolder, which keeps references to the shared data and the adapter, so its
 * buttons can pause or start every task, or clear the finished section after a confirmation
 * dialog.
 */
package net.fennora.sytaren.carRecorder.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.carRecorder.CRecorderDownManager;
import net.fennora.sytaren.carRecorder.model.CarRecorderDownInfo;
import net.fennora.sytaren.carRecorder.presenter.ICRDownPresenter;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.ec.R;

public class CarRecorderDownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ViewType {
        int COMPLETE_ITEM_TYPE = 0;                 // 头部类型-已下载
        int LOADING_ITEM_TYPE = 1;                  // 头部类型-未完成
        int LOADING_DATA_ITEM_TYPE = 2;             // 数据类型-未完成
        int COMPLETE_DATA_ITEM_TYPE = 3;            // 数据类型-已下载
    }

    /**
     * A list is either empty or holds a null header followed by one or more items.
     */
    private static final class CarRecorderDownData {
        private final ArrayList<CarRecorderDownInfo> completeList;
        private final ArrayList<CarRecorderDownInfo> incompleteList;
        CarRecorderDownData() {
            completeList = new ArrayList<>();
            incompleteList = new ArrayList<>();
        }

        /**
         * The null put in front is the section header. A null or empty input leaves the section
         * out entirely.
         */
        void setCompleteList(@Nullable List<CarRecorderDownInfo> list){
            completeList.clear();
            if (list != null && !list.isEmpty()) {
                completeList.add(null);
                completeList.addAll(list);
            }
        }
        void setIncompleteList(@Nullable List<CarRecorderDownInfo> list){
            incompleteList.clear();
            if (list != null && !list.isEmpty()) {
                incompleteList.add(null);
                incompleteList.addAll(list);
            }
        }

        /**
         * The first finished item also brings its header with it.
         */
        void addComplete(CarRecorderDownInfo data) {
            if (completeList.isEmpty()) {
                completeList.add(null);
            }
            completeList.add(data);
        }

        /**
         * Example: unfinished [null,a,b] and finished [null,c]. Position 0 gives null, 2 gives b,
         * 3 gives null (the finished header) and 4 gives c.
         */
        CarRecorderDownInfo getData(int position){
            int size = incompleteList.size();
            if (position < size) {
                return incompleteList.get(position);
            }
            return completeList.get(position - size);
        }
    }

    private final CarRecorderDownData itemData = new CarRecorderDownData();

    private final ICRDownPresenter presenter;

    public CarRecorderDownAdapter(ICRDownPresenter presenter) {
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both data types share one holder class; the two header types share the other.
        if (ViewType.LOADING_DATA_ITEM_TYPE == viewType
                || ViewType.COMPLETE_DATA_ITEM_TYPE == viewType) {
            return new CarRecorderItemViewHolder(parent, presenter);
        }
        return new InnerTypeItemViewHolder(parent, presenter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (holder instanceof InnerTypeItemViewHolder) {
            // The header holder gets the shared data and this adapter, so a click can change the
            // lists and notify the view.
            InnerTypeItemViewHolder.bind((InnerTypeItemViewHolder) holder, itemData, itemViewType, position, this);
            return;
        }
        // The boolean tells the item holder whether the row belongs to the finished section.
        if (holder instanceof CarRecorderItemViewHolder) {
            ((CarRecorderItemViewHolder) holder).setItemData(itemData.getData(position), itemViewType == ViewType.COMPLETE_DATA_ITEM_TYPE, position);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the header rows: two lists of sizes 3 and 2 give 5 rows.
        return itemData.completeList.size() + itemData.incompleteList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Without the isEmpty guard, position 0 would be treated as the unfinished header even
        // when there are no unfinished rows. With the guard, an empty unfinished list makes
        // position 0 fall to the finished header.
        if (position == 0 && !itemData.incompleteList.isEmpty()) {
            return ViewType.LOADING_ITEM_TYPE;
        }
        // With unfinished size 3: positions 1–2 are unfinished data, 3 is the finished header and
        // 4 onward are finished data.
        if (position == itemData.incompleteList.size()) {
            return ViewType.COMPLETE_ITEM_TYPE;
        }
        if (position > itemData.incompleteList.size()) {
            return ViewType.COMPLETE_DATA_ITEM_TYPE;
        }
        return ViewType.LOADING_DATA_ITEM_TYPE;
    }

    /**
     * No change is notified here; the caller has to refresh the RecyclerView.
     */
    public void setList(@Nullable List<CarRecorderDownInfo> inCompleteList, @Nullable List<CarRecorderDownInfo> completeList) {
        itemData.setCompleteList(completeList);
        itemData.setIncompleteList(inCompleteList);
    }

    public void setIncompleteList(@Nullable List<CarRecorderDownInfo> completeList) {
        // The argument fills the unfinished section, whatever the parameter is called.
        itemData.setIncompleteList(completeList);
    }

    /**
     * Holders are recycled, so bind overwrites every field for the row being shown.
     */
    static final class InnerTypeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ICRDownPresenter presenter;
        private final TextView titleView;
        private final TextView actionButton;
        /**
         * Set by bind when at least one unfinished item has state 2. It decides whether the button
         * pauses or starts.
         */
        private boolean allDownloading;
        private int position;
        private RecyclerView.Adapter adapter;
        private CarRecorderDownAdapter.CarRecorderDownData data;
        private int viewType;

        public InnerTypeItemViewHolder(@NonNull ViewGroup parent, ICRDownPresenter presenter) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_recorder_down_type, parent, false));
            this.presenter = presenter;
            titleView = itemView.findViewById(R.id.car_recorder_down_type);
            actionButton = itemView.findViewById(R.id.car_recorder_down_but);
            actionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (viewType == ViewType.LOADING_ITEM_TYPE) {
                if (allDownloading) {
                    presenter.pauseDownAll();
                } else {
                    // Starting is refused, with a 3000 ms toast, while free space is under 1 GiB.
                    // Pausing has no such check.
                    boolean phoneStorageNotEnough = CRecorderDownManager.getInstance().isPhoneStorageNotEnough();
                    if (phoneStorageNotEnough){
                        MToast.show(MainApplication.getInstance(),R.string.download_car_recrorder_storage_tips,3000);
                        return;
                    }
                    presenter.startDownAll();
                }
            }
            if (viewType == ViewType.COMPLETE_ITEM_TYPE) {
                MirrorStandardDialog dialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                // If the factory returns no dialog, the click does nothing.
                if (dialog != null) {
                    dialog.setTitle("");
                    dialog.setContent(R.string.cr_clear_complete_msg, Gravity.CENTER);
                    dialog.setEnterText(R.string.dialog_enter);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                        @Override
                        public void onEnterClick() {
                            // The count includes the header, and the range starts at the header
                            // position. A header at 3 with two items removes positions 3–5.
                            int clearAllCount = data.completeList.size();
                            // The data is emptied before the removal notice, so the adapter's
                            // count already matches what the view is told.
                            data.setCompleteList(null);
                            adapter.notifyItemRangeRemoved(position, clearAllCount);
                            // The stored records are removed through the presenter, after the view
                            // has been updated.
                            presenter.deleteAllComplete();
                        }
                    });
                    dialog.show();
                }
            }
        }

        public static void bind(InnerTypeItemViewHolder holder, CarRecorderDownAdapter.CarRecorderDownData data, int viewType, int position, RecyclerView.Adapter adapter) {
            holder.data = data;
            holder.position = position;
            holder.adapter = adapter;
            holder.viewType = viewType;
            if (viewType == ViewType.LOADING_ITEM_TYPE) {
                ArrayList<CarRecorderDownInfo> downData = data.incompleteList;
                // The header null is subtracted, so the title shows only the real task count.
                holder.titleView.setText(String.format(holder.itemView.getResources().getString(R.string.cr_down_in_progress), downData.size() - 1));
                boolean allDownloading = false;
                // The null header is skipped. One task in state 2 is enough to show the pause
                // label.
                for (CarRecorderDownInfo downloadingInfo : downData) {
                    if (downloadingInfo != null) {
                        if (downloadingInfo.getState() == 2) {
                            allDownloading = true;
                            break;
                        }
                    }
                }
                holder.allDownloading = allDownloading;
                holder.actionButton.setText(allDownloading ? holder.itemView.getResources().getString(R.string.cr_all_pause) : holder.itemView.getResources().getString(R.string.cr_all_start));
            } else if (viewType == ViewType.COMPLETE_ITEM_TYPE) {
                // The same subtraction applies for the finished section's header.
                holder.titleView.setText(String.format(holder.itemView.getResources().getString(R.string.cr_down_complete), data.completeList.size() - 1));
                holder.actionButton.setText(holder.itemView.getResources().getString(R.string.cr_remove_all_complete));
            }
        }
    }
}
