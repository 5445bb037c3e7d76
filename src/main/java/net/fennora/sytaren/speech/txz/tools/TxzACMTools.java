/*
 * Turns recognized voice text into vehicle control commands. The text is uppercased and passed to
 * the registered ACMActionListener, which returns a command result, and that result is dispatched
 * to the live VoicePresenter or, when the presenter is not alive, to MvWDispatcher. When a
 * TxzProcessInterceptor is supplied, it receives the spoken reply and runs the dispatch later in
 * its AfterRunnable. setActionListener must be called before any command can run.
 */
package net.fennora.sytaren.speech.txz.tools;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.entity.PageDataInfo;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CAR_SUPPORT_CMDS;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.inter.TxzBusiness;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.slaver.SlaverCMDS;
import net.fennora.sytaren.speech.txz.AfterRunnable;
import net.fennora.sytaren.speech.txz.TxzProcessInterceptor;
import net.fennora.sytaren.speech.txz.TxzShowingObject;
import net.fennora.sytaren.speech.utils.RandomStringUtils;
import net.fennora.sytaren.speech.utils.SpeechUtils;
import net.fennora.sytaren.utils.L;

public class TxzACMTools extends TxzBusiness {
    /**
     * Created lazily on the first getInstance call, and the context argument plays no part in
     * building it.
     */
    public static TxzACMTools instance;
    public final String logTag = getClass().getSimpleName();
    public ACMActionListener actionListener;

    public static TxzACMTools getInstance(Context context) {
        if (instance == null) {
            instance = new TxzACMTools();
        }
        return instance;
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor processInterceptor) {
        // Runs the wake-word text as a command with no exit and no interceptor, so the reply stays
        // empty and dispatch happens at once.
        L.e(logTag, "asrControl() object text== " + text);
        return doAction(text) ? true : false;
    }

    public interface ACMActionListener {
        SlaverCMDS.CMDSResult dealTextCmds(String textString);
    }

    @Override
    public void doShowing(TxzShowingObject object) {
        L.d(logTag, "object = " + object);
    }

    @Override
    public PageDataInfo getPageInfo() {
        return null;
    }

    public void setActionListener(ACMActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public String getStatFriendlyName() {
        return "车控";
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{
                "com.txznet.carcontrol",
                "com.txznet.acapp",
                "com.txznet.settingsapp",
                "com.txznet.system"};
    }

    public boolean doAction(@NonNull String cmd) {
        return doAction(cmd, false, null);
    }

    public boolean doAction(@NonNull String cmd, boolean needExit, @Nullable IProcessInterceptor processInterceptor) {
        // Returns false without side effects when no listener is set, when the car link is not
        // connecting, or when the listener's result is not Succeed. Otherwise the command is
        // dispatched or scheduled for dispatch, and true is returned.
        if (actionListener == null) {
            L.w(logTag, "doAction() return false because listener is null text: " + cmd);
            return false;
        }
        if (!(PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting())) {
            L.w(logTag, "doAction() return false because pxc not connecting text: " + cmd);
            return false;
        }
        // The listener receives the text uppercased, so input typed in upper or lower case reaches
        // it in the same form.
        SlaverCMDS.CMDSResult cmdsResult = actionListener.dealTextCmds(cmd.toUpperCase());
        if (cmdsResult.getResult() != VoiceSlaver.ProcessResultCode.Succeed) {
            L.w(logTag, "dealTextCmds() return false because result: " + cmdsResult.getResult());
            return false;
        }
        L.d(logTag, "dealTextCmds() cmds: " + cmdsResult.getCmdsModel());
        cmdsResult.setExit(needExit);
        // A confirmation phrase is chosen only when the session is to end; with needExit false the
        // reply stays empty.
        String ttsString = "";
        if (needExit) {
            ttsString = SpeechUtils.getTxzOkRandomAnswer();
        }
        // With a TxzProcessInterceptor, the reply goes to the interceptor and the result's own
        // ttsString is blanked before the deferred dispatch. Without one, the phrase travels
        // inside the result instead.
        if (processInterceptor instanceof TxzProcessInterceptor) {
            TxzProcessInterceptor object = (TxzProcessInterceptor) processInterceptor;
            object.callBackInterceptor(ttsString, needExit, new AfterRunnable() {
                @Override
                public void run() {
                    super.run();
                    cmdsResult.ttsString = "";
                    // Prefers the active presenter, which also receives an empty SRData, and
                    // otherwise the dispatcher handles the result alone.
                    if (VoicePresenter.getPresenter().isAlive()) {
                        VoicePresenter.getPresenter().asrTools(new SRData(), cmdsResult);
                    } else {
                        MvWDispatcher.get().asrTools(cmdsResult);
                    }
                }
            });
        } else {
            cmdsResult.ttsString = ttsString;
            if (VoicePresenter.getPresenter().isAlive()) {
                VoicePresenter.getPresenter().asrTools(new SRData(),cmdsResult);
            } else {
                MvWDispatcher.get().asrTools(cmdsResult);
            }
        }
        return true;
    }

    public boolean processCarControlDomain(@NonNull final TxzShowingObject object, final boolean needExit, IProcessInterceptor processInterceptor) {
        String domainString = object.getDomain();
        ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA cmds_data;
        // The payload's 'type' field is optional. A missing object or field, or any exception
        // while reading it, leaves type empty, so only the domain list below can match.
        String type = "";
        try {
            JsonObject jsonObject = object.getObject();
            if (jsonObject != null && jsonObject.has("type")) {
                type = jsonObject.get("type").getAsString();
            }
        } catch (Exception e) {
            type = "";
            L.e(logTag, "exception = " + e);
        }
        String ttsString = "";
        // Accepts only the listed domains or a payload whose type is 'radio'. For example, domain
        // com.txznet.system.volume passes, while an unlisted domain with type 'tv' returns false
        // before the listener is consulted.
        if ("com.txznet.system.volume".equals(domainString)
                || "com.txznet.system.light".equals(domainString)
                || "com.txznet.carcontrol.ac".equals(domainString)
                || "com.txznet.carcontrol.window".equals(domainString)
                || "com.txznet.carcontrol.carmachine".equals(domainString)
                || "com.txznet.carcontrol.setting".equals(domainString)
                || "com.txznet.videoapp".equals(domainString)
                || "com.txznet.callapp".equals(domainString)
                || "com.txznet.imageapp".equals(domainString)
                || "com.txznet.multimediaapp".equals(domainString)
                || "com.txznet.settingsapp".equals(domainString)
                || "com.txznet.launcherapp".equals(domainString)
                || type.equals("radio")) {
        } else {
            return false;
        }
        if (actionListener == null) {
            L.w(logTag, "isCarControlDomain() return false because listener is null object: " + object);
            return false;
        }
        final SlaverCMDS.CMDSResult cmdsResult = actionListener.dealTextCmds(object.getText().toUpperCase());
        // Unlike doAction, this method forces the result code to Succeed whatever the listener
        // matched, and it does not check the car link state.
        cmdsResult.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
        final SlaverCMDS.CMDSModel cmdsModel = cmdsResult.getCmdsModel();
        // When no model matched, a random 'not supported' phrase from resources becomes the reply,
        // and nothing is dispatched later.
        if (cmdsModel == null) {
            ttsString = RandomStringUtils.getRandomString(MainApplication.getInstance(), R.array.this_operation_is_not_supported);
            L.e(logTag, "[" + domainString + "] no matcher car control object: " + object);
        } else {
            cmds_data = cmdsModel.getCmdsData();
            // A confirmation is chosen only when the session ends and the command has no data or
            // its data says the app itself responds.
            if ((cmds_data == null || cmds_data.isResponseByApp())) {
                if (needExit)
                    ttsString = SpeechUtils.getTxzOkRandomAnswer();
            }
            L.d(logTag, "[" + domainString + "] matcher car control " + cmdsModel + ",ttSting = " + ttsString);
        }
        cmdsResult.setExit(needExit);
        // Speaking and dispatch happen only through a TxzProcessInterceptor, and the method
        // returns true for any accepted domain either way.
        if (processInterceptor instanceof TxzProcessInterceptor) {
            TxzProcessInterceptor object1 = (TxzProcessInterceptor) processInterceptor;
            object1.callBackInterceptor(ttsString, needExit, new AfterRunnable() {
                @Override
                public void run() {
                    super.run();
                    // An unmatched command still gets its spoken reply but is not dispatched.
                    if (cmdsModel != null) {
                        cmdsResult.ttsString = "";
                        if (VoicePresenter.getPresenter().isAlive()) {
                            VoicePresenter.getPresenter().asrTools(new SRData(), cmdsResult);
                        } else {
                            MvWDispatcher.get().asrTools(cmdsResult);
                        }
                    }
                }
            });
        }
        return true;
    }

}
