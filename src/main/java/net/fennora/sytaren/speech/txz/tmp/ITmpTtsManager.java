/*
 * Declares the text-to-speech contract: choosing a model by theme or by model object, listing,
 * downloading and deleting models, and speaking text. Speaking yields an ITmpCancelableTask, which
 * cancel later takes to stop that utterance.
 */
package net.fennora.sytaren.speech.txz.tmp;

import java.util.List;

import kotlin.jvm.functions.Function2;

public interface ITmpTtsManager {
    @Deprecated
    void setTTSModel(ITmpTTSTheme theme);
    ITmpSetModelError setTTSModel(ITmpTTSModel model);
    ITmpTTSModel getCurTTSModel();
    void getTTSModelList(Function2<ITmpModelListError, List<ITmpTTSModel>, Void> callback);
    boolean download(ITmpTTSModel model, ITmpDownloadListener listener);
    boolean cancelDownload(ITmpTTSModel model);
    boolean deleteDownload(ITmpTTSModel model);
    ITmpCancelableTask doSpeak(String text, boolean preempt, ITmpTtsListener listener);
    void cancel(ITmpCancelableTask task);
}
