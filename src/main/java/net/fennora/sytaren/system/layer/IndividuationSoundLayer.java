/*
 * Shows the list of personalized sound effects and relays the user's actions on each entry to
 * PersonalizedEffectManager. getSoundData asks the manager for the list as a JSON string, and
 * setData parses it and fills the RecyclerView's adapter. The adapter calls back into this layer
 * through SoundEffectAction for upload, delete, listen and use. Every action that changes an
 * effect ends by calling getSoundData again so the list shows the new state. Uploads open
 * IndividuationSoundSelectLayer with request code 1, and a RESULT_OK from it triggers the same
 * reload in onLayerResult.
 */
package net.fennora.sytaren.system.layer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.entity.NormalSoundEffect;
import net.fennora.sytaren.common.entity.SoundEffectsInfo;
import net.fennora.sytaren.personalized.PersonalizedEffectCallback;
import net.fennora.sytaren.personalized.PersonalizedEffectManager;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.adapter.SoundEffectAdapter;
import net.fennora.sytaren.system.inter.SoundEffectAction;
import net.fennora.sytaren.utils.L;

public class IndividuationSoundLayer extends IndividuationBaseLayer implements SoundEffectAction {
    public RecyclerView recyclerView;
    public SoundEffectAdapter soundEffectsAdapter;

    @Override
    public String TAG() {
        return "IndividuationSoundLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_individuation_sound;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        initView(view);
        getSoundData();
    }

    private void initView(View view) {
        // The list is laid out vertically, one effect per row; the adapter is attached later, in
        // setData, once data has arrived.
        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public final void getSoundData() {
        // The list comes back through onQueryEffectList; each later change reuses this method, so
        // the view is always rebuilt from the manager's current list.
        PersonalizedEffectManager.getInstance().getSoundEffectList(new PersonalizedEffectCallback() {
            @Override
            public void onQueryEffectList(@NonNull String list) {
                setData(list);
            }
        });
    }

    public final void setData(String result) {
        try {
            // Expects a JSON object whose "list" array holds the SoundEffectsInfo entries; any
            // parse or cast failure is caught below, logged, and leaves the current adapter
            // contents unchanged.
            JsonElement jelement = new Gson().fromJson(result, JsonObject.class);
            JsonObject jobject = jelement.getAsJsonObject();
            JsonArray jsonArray = jobject.getAsJsonArray("list");

            List<SoundEffectsInfo> list = new Gson().fromJson(jsonArray,
                    new TypeToken<List<SoundEffectsInfo>>() {
                    }.getType());

            // The adapter is created on the first successful load only; later reloads hand it the
            // new list instead of replacing it, so the RecyclerView keeps the same adapter.
            if (this.soundEffectsAdapter == null) {
                this.soundEffectsAdapter = new SoundEffectAdapter(list, getContext(), this);
                recyclerView.setAdapter(this.soundEffectsAdapter);
            } else {
                this.soundEffectsAdapter.setData(list);
            }
        } catch (Exception e) {
            L.e(TAG(), e);
        }
    }

    @Override
    public void onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
        // Request code 1 is the one passed to startForResult in onUploadClick; RESULT_OK is set by
        // the select layer only after its upload callback fires.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                getSoundData();
            }
        }
    }

    @Override
    public void onUploadClick(NormalSoundEffect soundEffect) {
        LayerManagerImpl layerManager = LayerManager.get().getPhoneImpl();
        // Without the phone-side layer manager there is nowhere to open the select layer, so the
        // click is dropped after logging.
        if (layerManager == null) {
            L.e(TAG(), "onUploadClick getPhoneImpl is NULL");
            return;
        }
        // These four keys are the ones the select layer reads in processArguments: allowed
        // formats, byte limit, and the two indices that identify the slot to upload into.
        Bundle bundle = new Bundle();
        bundle.putString("format", soundEffect.getFormat());
        bundle.putInt("maxSize", soundEffect.getMaxSize());
        bundle.putInt("parentIndex", soundEffect.getParentIndex());
        bundle.putInt("index", soundEffect.getIndex());
        layerManager.startForResult(new IndividuationSoundSelectLayer(), bundle, 1);
    }

    @Override
    public void onDeleteClick(final NormalSoundEffect soundEffect) {
        // The effect currently in use cannot be deleted; the user gets a toast and no dialog is
        // shown.
        if (soundEffect.isSelected()) {
            MToast.showPhone(R.string.cannot_delete_use);
            return;
        }
        final MirrorStandardDialog dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
        // If the factory returns no dialog, the delete is silently skipped.
        if (dialog != null) {
            dialog.setCancelable(true);
            // Back can dismiss the dialog, but a tap outside it cannot.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle(null);
            dialog.setContent(R.string.delete_confirm_text);
            dialog.setEnterText(R.string.wallpaper_delete);
            dialog.setCancelText(R.string.easy_conn_dialog_cancel);
            dialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                @Override
                public void onEnterClick() {
                    // Deletion runs only after the user confirms, and the list is reloaded when
                    // the manager reports the result.
                    PersonalizedEffectManager.getInstance().deleteSoundEffect(soundEffect.getParentIndex(), soundEffect.getIndex(), new PersonalizedEffectCallback() {
                        @Override
                        public void onHandleEffectResult() {
                            getSoundData();
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onListenClick(NormalSoundEffect soundEffect) {
        // No callback is passed, so previewing a sound never reloads the list.
        PersonalizedEffectManager.getInstance().listenSoundEffect(soundEffect.getParentIndex(), soundEffect.getIndex(), null);
    }

    @Override
    public void onUseClick(final NormalSoundEffect soundEffect) {
        // An entry whose sound does not exist cannot be applied; the attempt is logged and
        // ignored.
        if (!soundEffect.isExist()) {
            L.e(TAG(), "onUseClick soundEffect is not exist");
            return;
        }
        PersonalizedEffectManager.getInstance().useSoundEffect(soundEffect.getParentIndex(), soundEffect.getIndex(), new PersonalizedEffectCallback() {
            @Override
            public void onHandleEffectResult() {
                getSoundData();
            }
        });
    }

}
