/*
 * Shows a list of voice resources whose rows let the user download a resource or switch to it, and
 * keeps each row's button in step with the shared downloader. The adapter registers itself with
 * the downloader singleton as its listener. Each download callback first updates the matching
 * entity's stored state and progress, then posts a row refresh to the main thread carrying an
 * UpdateState payload. The payload bind redraws the row from the entity and then applies the
 * payload to the button. The "use" click hands the choice to the SpeechResourceView and redraws
 * the old and new rows by the result code it gets back.
 */
package net.fennora.sytaren.speech.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.ResourceDownLoadListener;
import net.fennora.sytaren.speech.inter.SpeechResourceView;
import net.fennora.sytaren.speech.model.VoiceResourceEntity;
import net.fennora.sytaren.speech.utils.SpeechResourceDownloader;
import net.fennora.sytaren.speech.view.TextProgressBar;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class SpeechResourceAdapter extends RecyclerView.Adapter<SpeechResourceAdapter.SpeechResourceViewHolder>
        implements ResourceDownLoadListener {

    private static final String TAG = "SpeechResourceAdapter";

    /**
     * Shared with the row holders and changed in place by the download callbacks, so a later bind
     * reads whatever state the last callback stored.
     */
    public final List<VoiceResourceEntity> resources;
    public final SpeechResourceView view;
    public final Context context;
    /**
     * Download callbacks can come from pool threads, because clicks start downloads on
     * CBThreadPoolExecutor. RecyclerView notifications have to run on the main thread, so every
     * callback posts through this handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public SpeechResourceAdapter(Context context, List<VoiceResourceEntity> resources, SpeechResourceView view) {
        this.resources = resources;
        this.view = view;
        this.context = context;
        // From here on the downloader singleton holds this adapter and calls it on every download
        // event.
        SpeechResourceDownloader.getInstance().registerDownLoadListener(this);
        SpeechResourceDownloader.getInstance().printNow();
    }

    /**
     * Passing an UpdateState as the payload sends the refresh through the payload overload of
     * onBindViewHolder rather than a plain rebind.
     */
    public final void refreshItem(int position , UpdateState updateState) {
        notifyItemChanged(position , updateState);
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }

    @Override
    public void onComplete(VoiceResourceEntity resourceEntity) {
        // Every list entry equal to the finished resource is marked. This happens before the post,
        // so the bind that runs later already sees state 2 and progress 100.
        if (resources != null) {
            for (VoiceResourceEntity item : resources) {
                if (item.equals(resourceEntity)) {
                    L.d(TAG, "onDownLoadComplete");
                    item.updateStateAndProgress(2, 100);
                }
            }
        }
        // Setting success with progress 100 sends updateProgress down its success branch, which
        // shows the "use" label and makes the button clickable.
        final UpdateState updateState = new UpdateState();
        UpdateState.setSuccess(updateState , true);
        UpdateState.setProgress(100, updateState);

        // The entity id is passed as the row position to notifyItemChanged, so the refresh reaches
        // the right row only when the id equals the entity's index in the list.
        final int id = resourceEntity.getId();
        handler.post(() -> notifyDownloadComplete(id  , updateState));
    }

    @Override
    public void onFail(VoiceResourceEntity resourceEntity, int code, final String reason) {
        L.d(TAG, "code = " + code + "reason = " + reason);
        if (resources != null) {
            for (VoiceResourceEntity item : resources) {
                if (item.equals(resourceEntity)) {
                    // State 0 with progress 0 is the same stored state that applyTheme draws as
                    // the download button.
                    item.updateStateAndProgress(0, 0);
                }
            }
        }
        final UpdateState updateState = new UpdateState();
        UpdateState.setSuccess(updateState , false);
        // The payload has success false and failed true. updateProgress checks failed first, so
        // the button returns to the download label.
        UpdateState.markFailed(updateState);
        final int id = resourceEntity.getId();
        handler.post(() -> notifyFailure(reason , id , updateState));
    }

    @Override
    public void onProcess(VoiceResourceEntity voiceResourceEntity, int progress) {
        if (resources != null) {
            for (VoiceResourceEntity item : resources) {
                if (item.equals(voiceResourceEntity)) {
                    // Example: onProcess(item, 40) stores state 1 and progress 40. On the main
                    // thread the full bind draws a 40% downloading bar. updateProgress then sets
                    // 40 again, finds neither flag set, and reads state 1 to keep the
                    // "downloading" label with the button disabled.
                    item.updateStateAndProgress(1, progress);
                }
            }
        }
        final UpdateState updateState = new UpdateState();
        UpdateState.setProgress(progress, updateState);

        final int id = voiceResourceEntity.getId();
        handler.post(() -> notifyProcessUpdate(id  , updateState));
    }

    @Override
    public void onStart(VoiceResourceEntity voiceResourceEntity) {
        // A fresh payload has progress 0 and neither flag set. The row therefore goes to
        // updateProgress's last branch, which disables the button and picks its label from the
        // entity's stored state.
        final UpdateState updateState = new UpdateState();
        final int id = voiceResourceEntity.getId();
        handler.post(() -> notifyStart(id  , updateState));
    }

    @Override
    public void onWait(VoiceResourceEntity resourceEntity) {
        L.d(TAG, "onPause!!");
        final UpdateState updateState = new UpdateState();
        // The entity's stored state is left unchanged here; only the row is redrawn, with a zero
        // progress payload.
        UpdateState.setProgress(0 , updateState);
        final int id =  resourceEntity.getId();
        handler.post(() -> refreshItem(id , updateState));
    }

    public final void notifyDownloadComplete(int id  , UpdateState updateState) {
        notifyItemChanged(id , updateState);
    }

    public final void notifyFailure(final String error ,int id , UpdateState updateState){
        // The reason string is shown as a toast before the row redraws as failed.
        MToast.show(error);
        notifyItemChanged(id , updateState);
    }

    public final void notifyProcessUpdate(int id  , UpdateState updateState) {
        notifyItemChanged(id  , updateState);
    }

    public final void notifyStart(int id  , UpdateState updateState) {
        notifyItemChanged(id  , updateState);
    }

    @Override
    @NonNull
    public SpeechResourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder this adapter creates is an item holder, so the instanceof check in the
        // payload bind holds for each of them.
        return new SpeechResourceItemViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_speech_resource, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SpeechResourceViewHolder holder, int position) {
        holder.bindView(resources.get(position));
    }

    /**
     * 更新viewholder
     * change_use_state 标记使用状态
     * 外部可请求刷新
     */
    @Override
    public void onBindViewHolder(@NonNull SpeechResourceViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The library's default here calls the two-argument onBindViewHolder, so each partial
        // refresh redraws the whole row first and then applies the payload on top. Only the first
        // payload is read; any others merged into the same refresh are ignored.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.size() > 0 && holder instanceof SpeechResourceItemViewHolder) {
            final Object param = payloads.get(0);
            if ("change_use_state".equals(param)) {
                final Theme theme = ThemeManager.get().getTheme(context);
                ((SpeechResourceItemViewHolder) holder).applyTheme(theme);
            } else if (param instanceof UpdateState) {
                // A payload that is neither the use-state marker nor an UpdateState changes
                // nothing beyond the full bind above.
                holder.updateProgress((UpdateState) param);
            }
        }
    }

    /**
     * Base holder with no-op hooks; the item holder overrides both to draw a row.
     */
    public static class SpeechResourceViewHolder extends RecyclerView.ViewHolder {

        public SpeechResourceViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindView(VoiceResourceEntity entity) {
        }


        public void updateProgress(UpdateState updateState) {

        }

    }

    /**
     * One mutable payload per download event. It starts at progress 0 with both flags false, and
     * the static helpers read or set those fields on the instance they are given.
     */
    public static class UpdateState {
        public int progress;
        public boolean success;
        public boolean failed;
        public UpdateState(){
            super();
            progress = 0;
            success = false;
            failed = false;
        }

        public static int getProgress(UpdateState updateState) {
            return updateState.progress;
        }

        public static boolean isSuccess(UpdateState updateState) {
            return updateState.success;
        }

        public static boolean isFailed(UpdateState updateState) {
            return updateState.failed;
        }
        public static void markFailed(UpdateState updateState) {
            updateState.failed = true;
        }

        public static void setProgress(int progress, UpdateState updateState) {
            updateState.progress = progress;
        }

        public static void setSuccess(UpdateState updateState, boolean success) {
            updateState.success = success;
        }
    }

    /**
     * Inner class, so each holder reads the adapter's list, context and view, and can call its
     * notifyItemChanged.
     */
    public class SpeechResourceItemViewHolder extends SpeechResourceViewHolder {
        public final ImageView icon;
        public final TextView nameSelected;
        public final TextView description;
        public final LinearLayout layoutUsed;
        public final TextProgressBar useButton;
        public final TextProgressBar tryListenButton;

        public SpeechResourceItemViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutUsed          = itemView.findViewById(R.id.ll_resource_used);
            nameSelected        = itemView.findViewById(R.id.tv_resource_item_name_selected);
            description         = itemView.findViewById(R.id.tv_resource_item_name_des);
            tryListenButton     = itemView.findViewById(R.id.tv_resource_try_listen);
            useButton           = itemView.findViewById(R.id.tv_resource_use);
            icon                = itemView.findViewById(R.id.iv_item_icon);
        }

        @Override
        public void bindView(VoiceResourceEntity entity) {
            description.setText(entity.getDescribe());
            nameSelected.setText(entity.getName());
            // A resource value of -1 means there is no icon; the view is cleared so a reused row
            // doesn't keep an old one.
            if (entity.getRes() != -1) {
                // Glide loads the icon off the main thread and binds it to the view, replacing any
                // earlier request on that view.
                Glide.with(context).load(entity.getRes()).into(icon);
            } else {
                Glide.with(context).clear(icon);
            }

            final Theme theme = ThemeManager.get().getTheme(context);
            layoutUsed.setBackground(theme.drawable(itemView.getContext(), R.drawable.theme_music_list_item_mirror));
            nameSelected.setTextColor(theme.color(R.color.c_t1));
            description.setTextColor(theme.color(R.color.c_t2));
            tryListenButton.setTextColor(theme.color(R.color.c_t2));
            // On this engine the try-listen button and the description are hidden; nothing shown
            // here makes them visible again.
            if (EngineManager.isTxz()) {
                tryListenButton.setVisibility(View.GONE);
                description.setVisibility(View.GONE);
            }
            // The button is drawn from the entity's stored state before the click listener is
            // attached.
            applyTheme(theme);

            useButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    SpeechResourceDownloader downloader = SpeechResourceDownloader.getInstance();
                    // The position is read at click time, not bind time, so a reused holder acts
                    // on the item it currently shows.
                    int position = getAdapterPosition();
                    final VoiceResourceEntity item = resources.get(position);
                    // For state 0 the download runs on the pool. Its progress and result come back
                    // through this adapter's listener methods.
                    if (item.getState() == 0) {
                        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> downloader.download(item));
                    } else {
                        //切换状态
                        if (view != null) {
                            // The id of the currently loaded resource is read before useSource, so
                            // its row can still be redrawn once the selection moves to another
                            // item.
                            int selectId = view.getLoadTittle().getId();
                            L.d(TAG, "change id = " + selectId + ",position = " + position);
                            // The int given back by useSource is a result code: 0 means the switch
                            // worked and any other value is treated as failure.
                            view.useSource(item, holder -> postUseResult(position, selectId, item, holder));
                        }
                    }
                }

                private void postUseResult(int position, int selectId, VoiceResourceEntity item, int holder) {
                    // The useSource callback may arrive off the main thread, so the row update is
                    // moved onto it.
                    CBThreadPoolExecutor.runOnMainThread(() -> applyUseResult(holder, position, selectId, item));
                }

                private void applyUseResult(int holder, int position, int selectId, VoiceResourceEntity item) {
                    // On success both the old and the new rows are redrawn with the use-state
                    // marker, so one loses the "using" label and the other gains it. Only then is
                    // the view told which resource is loaded.
                    if (holder == 0) {
                        notifyItemChanged(selectId, "change_use_state");
                        notifyItemChanged(position, "change_use_state");
                        view.onLoadTittle(item);
                    } else {
                        // On failure the entity is reset to the download state, and the result is
                        // sent through onFail. That shows the error toast and posts a failed
                        // payload for the row given by item.getId().
                        item.updateStateAndProgress(0, 0);
                        onFail(item, -1, MainApplication.getInstance().getString(R.string.speech_resouce_error));
                    }
                }
            });
        }

        @Override
        public void updateProgress(UpdateState updateState) {
            final Theme theme = ThemeManager.get().getTheme(context);
            // The progress drawable and background are set again because the failed and success
            // branches below, and applyTheme, can leave the drawable null.
            useButton.setProgressDrawable(theme.drawable(itemView.getContext(), R.drawable.theme_voice_button_progress));
            useButton.setBackground(theme.drawable(itemView.getContext(), R.drawable.theme_button_voice_resource));

            useButton.setProgress(UpdateState.getProgress(updateState));
            useButton.setTextColor(theme.color(R.color.c_t3));

            // Failed is checked before success, so a payload with both flags set draws as failed.
            if(UpdateState.isFailed(updateState)){
                useButton.setBackground(theme.drawable(itemView.getContext(), R.drawable.theme_button_voice_resource));
                useButton.setProgressDrawable(null);
                useButton.setText(context.getString(R.string.res_download));
                useButton.setClickable(true);
            }else if(UpdateState.isSuccess(updateState)) {
                useButton.setProgressDrawable(null);
                useButton.setBackground(theme.drawable(itemView.getContext(), R.drawable.theme_button_voice_resource));
                useButton.setText(context.getString(R.string.speech_resource_use));
                useButton.setClickable(true);
            }else{
                // Start, progress and wait payloads reach this branch. Stored state 1 keeps
                // "downloading" and any other state shows "download", and in both cases the button
                // stays disabled until a later callback finishes or fails the download.
                int position = getAdapterPosition();
                final VoiceResourceEntity item = resources.get(position);
                if(item.getState() == 1){
                    useButton.setText(context.getString(R.string.res_downloading));
                }else{
                    useButton.setText(context.getString(R.string.res_download));
                }
                useButton.setClickable(false);
            }
        }

        /**
         * Draws the use button only from the entity's stored state and progress, ignoring any
         * payload. This lets it run both on a full bind and on a use-state refresh.
         */
        private void applyTheme(Theme theme) {
            int position = getAdapterPosition();
            VoiceResourceEntity item = resources.get(position);
            int state = item.getState();
            int progress = item.getShowProgress();
            switch (state) {
                case 0:
                    useButton.setBackground(theme.drawable(itemView.getContext(), R.drawable.theme_button_voice_resource));
                    useButton.setProgressDrawable(null);
                    useButton.setText(context.getString(R.string.res_download));
                    useButton.setTextColor(theme.color(R.color.c_t3));
                    useButton.setClickable(true);
                    break;
                case 1:
                    useButton.setProgressDrawable(theme.drawable(itemView.getContext(), R.drawable.theme_voice_button_progress));
                    useButton.setProgress(progress);
                    useButton.setText(context.getString(R.string.res_downloading));
                    useButton.setTextColor(theme.color(R.color.c_t3));
                    useButton.setClickable(false);
                    break;
                case 2:
                    // A downloaded item that equals the view's loaded resource shows a disabled
                    // "using" label on a transparent background. Every other downloaded item gets
                    // a clickable "use" button.
                    if (item.equals(view.getLoadTittle())) {
                        useButton.setText(context.getString(R.string.speech_resource_using));
                        useButton.setTextColor(theme.color(R.color.c_t2));
                        useButton.setProgressDrawable(null);
                        useButton.setBackgroundColor(Color.TRANSPARENT);
                        useButton.setClickable(false);
                    } else {
                        useButton.setText(context.getString(R.string.speech_resource_use));
                        useButton.setBackground(theme.drawable(itemView.getContext(), R.drawable.theme_button_voice_resource));
                        useButton.setTextColor(theme.color(R.color.c_t3));
                        useButton.setClickable(true);
                        useButton.setProgressDrawable(null);
                    }
                    break;
                // Any other state value leaves the button as the previous bind of this holder left
                // it.
                default:
                    break;
            }
        }
    }
}
