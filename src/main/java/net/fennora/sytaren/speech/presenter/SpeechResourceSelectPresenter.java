/*
 * Loads the text-to-speech voice models from the current engine and turns them into entities for a
 * voice-selection view. loadTtsModels shows a loading indicator and asks the engine's TTS manager
 * for the model list, passing onModelListLoaded as the callback. That callback hides the
 * indicator, builds one entity per non-null model, and marks the one matching the engine's current
 * model. It then hands the title and the list to the view. initView loads models only when
 * EngineManager.isTxz() holds, and choosing a voice is passed on to TTSPresenter.
 */
package net.fennora.sytaren.speech.presenter;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.engine.OnSetRoleResultListener;
import net.fennora.sytaren.speech.inter.SpeechResourceView;
import net.fennora.sytaren.speech.model.TxzVoiceResourceEntity;
import net.fennora.sytaren.speech.model.VoiceResourceEntity;
import net.fennora.sytaren.speech.txz.tmp.ITmpModelListError;
import net.fennora.sytaren.speech.txz.tmp.ITmpTTSModel;
import net.fennora.sytaren.utils.L;

public class SpeechResourceSelectPresenter {
    public final SpeechResourceView view;

    public SpeechResourceSelectPresenter(SpeechResourceView view) {
        this.view = view;
    }

    /**
     * Each call shows the loading indicator, which is dismissed only in onModelListLoaded.
     */
    public final void loadTtsModels () {
        MirrorLoadingUtils.show(view.getContext());
        EngineManager.getEngine().ttsManager().getTTSModelList( this::onModelListLoaded);
    }

    public void initView() {
        // For other engines nothing is loaded, so the view receives no list from this presenter.
        if (EngineManager.isTxz()) {
            L.d("SpeechResourceSelectPresenter", "init txz");
            loadTtsModels();
        } else {
            L.d("SpeechResourceSelectPresenter", "init xf");
        }
    }

    public void useSource(VoiceResourceEntity resourceEntity, OnSetRoleResultListener listener) {
        Application application = MainApplication.getInstance();
        // A null entity is ignored and the listener is never called.
        if (null != resourceEntity) {
            TTSPresenter.getPresenter(application).setTTSRole(resourceEntity,listener);
        }
    }

    /**
     * Declared to return Void so it can serve as a two-argument callback by method reference, and
     * it always returns null. The error argument is only logged.
     */
    public final Void onModelListLoaded(ITmpModelListError enter, List<ITmpTTSModel> ttsModels) {
        L.d("SpeechResourceSelectPresenter", "modelListError = " + enter + ",ttsModels = " + ttsModels);
        MirrorLoadingUtils.dismiss();
        // With a null list the indicator is already hidden, but the view gets nothing.
        if ( ttsModels != null )  {
            ArrayList<VoiceResourceEntity> resourceEntities = new ArrayList<>();
            Context context = MainApplication.getInstance();
            TxzVoiceResourceEntity defaultEntity = null;
            ITmpTTSModel curTTSModel = EngineManager.getEngine().ttsManager().getCurTTSModel();
            for ( int i = 0 ; i < ttsModels.size() ; i++ ) {
                TxzVoiceResourceEntity entity = null;
                ITmpTTSModel ttsModel = ttsModels.get(i);
                if ( ttsModel != null ) {
                    boolean canDown = false;
                    // Progress is set only when both lengths are positive; for example, 250
                    // downloaded of 1000 gives 25.
                    if ( ttsModel.getContentLength() > 0 && ttsModel.getDownloadLength() > 0)
                        canDown = true;
                    entity = new TxzVoiceResourceEntity();
                    // The id is the index in the engine's list, so skipped null models leave gaps
                    // in the ids.
                    entity.setId(i);
                    entity.setTtsModel(ttsModel);
                    entity.setFileName(ttsModel.getName());
                    entity.setName(ttsModel.getName());
                    entity.setDescribe(String.format(context.getString(R.string.voice_resource_desc), ttsModel.getName()));
                    entity.setRes(R.drawable.theme_ivi_personal_voice_girlhead);
                    if (canDown) {
                        entity.setShowProgress((int) (ttsModel.getDownloadLength() * 100 / ttsModel.getContentLength()));
                    }
                    L.d("SpeechResourceSelectPresenter","entity:"+entity);
                    // Ids are compared ignoring case, and if several match, the last one becomes
                    // the default.
                    if (curTTSModel.getId().equalsIgnoreCase(ttsModel.getId())) {
                        L.d("SpeechResourceSelectPresenter", "default = "+ttsModel.getName());
                        defaultEntity = entity;
                    }
                    resourceEntities.add(entity);
                }
            }
            L.d("SpeechResourceSelectPresenter", "default resource = " + defaultEntity);
            // The title is set before the list is delivered, and only when a current model was
            // found.
            if (null != view && defaultEntity != null) {
                view.onLoadTittle(defaultEntity);
            }
            if (null != view) {
                view.onResourceLoaded(resourceEntities);
            }
        }
        return null;
    }
}
