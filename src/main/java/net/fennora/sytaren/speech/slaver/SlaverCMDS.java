/*
 * Matches recognized text against the regular-expression commands the connected car reports
 * through PXCForCar. A match becomes a CMDSResult whose doAction sends that command back to the
 * car. Speech enters through process, wake-word text through dispatchMvw, and text from the
 * TxzACMTools listener through processCmd. All three build candidate strings and call
 * getProcessResult, which picks the voice or wake-word command list, applies the conflict check
 * and returns the first command whose pattern fully matches a candidate. Both matching and sending
 * depend on the shared PXCForCar connection state at the moment they run.
 */
package net.fennora.sytaren.speech.slaver;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CAR_SUPPORT_CMDS;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_CAR_CMD;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.IBaseController;
import net.fennora.sytaren.speech.inter.MvwForSlaverListener;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.txz.tools.TxzACMTools;
import net.fennora.sytaren.speech.utils.CMDSUtils;
import net.fennora.sytaren.utils.L;

public class SlaverCMDS extends VoiceSlaver implements MvwForSlaverListener {
    /**
     * Used for the PXCService lookup in getProcessCertainty and for TxzACMTools; the matching and
     * action paths use MainApplication instead.
     */
    public final Context context;

    public SlaverCMDS(Context context) {
        this.context = context;
        // Registers processCmd as the TxzACMTools action listener, so that tool's texts are
        // matched against the voice command list.
        initSlaverTools();
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "车身控制";
    }

    /**
     * Pairs a matched command with the candidate text its pattern matched, which doAction sends as
     * the spoken text.
     */
    public static class CMDSModel {
        public String rawText;
        public ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA cmdsData;

        public ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA getCmdsData() {
            return cmdsData;
        }

        public String getRawText() {
            return rawText;
        }

        public void setCmdsData(ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA cmdsData) {
            this.cmdsData = cmdsData;
        }

        public void setRawText(String rawText) {
            this.rawText = rawText;
        }

        @NonNull
        @Override
        public String toString() {
            return "{rawText:" + rawText + ",cmdsData:" + cmdsData + "}";
        }
    }

    /**
     * Created fresh by getProcessResult; the defaults mean no match: code None, no exit, no model
     * and a null TTS string.
     */
    public static class CMDSResult extends ProcessResult {
        public ProcessResultCode resultCode = ProcessResultCode.None;
        public boolean exitFlag = false;

        @Nullable
        public CMDSModel cmdsModel;
        public String ttsString;

        /**
         * Sends only when a command was matched, the car link is up and the car reports at least
         * one voice or wake-word command.
         */
        @Override
        public void doAction() {
            if (cmdsModel != null) {
                L.ps("SlaverCMDS", "doAction() cmdsModel = " + cmdsModel);
            } else {
                L.d("SlaverCMDS", "skip send cmdsModel");
            }
            Application context = MainApplication.getInstance();
            if (cmdsModel != null && cmdsModel.getCmdsData() != null) {
                PXCService service = PXCService.getInstance(context);
                PXCForCar pxcForCar = service.getPXCForCar();
                if (pxcForCar.isConnecting()) {
                    boolean isEmpty = true;
                    List<ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA> cmdsList = pxcForCar.getCmdsDataList();
                    List<ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA> cmdsMvwList = pxcForCar.getCmdsDataMvwList();
                    if ((cmdsList != null && cmdsList.size() != 0) ||
                            (cmdsMvwList != null && cmdsMvwList.size() > 0)) {
                        isEmpty = false;
                    }
                    if (!isEmpty) {
                        // Music is paused here only for non-DA products; getProcessResult may
                        // already have cleared the original-playing flag at match time.
                        if (cmdsModel.getCmdsData().getPauseMusic() && !pxcForCar.isDAProduct()) {
                            MusicPlayerStatusManager.getInstance(context).pauseMusicBecauseCarControlCmd();
                        }
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                // Lets the task block until one of the callbacks below fires or
                                // 1000 ms pass, so the logged cost measures the car's reply time,
                                // capped near one second.
                                final CountDownLatch latch = new CountDownLatch(1);
                                // releases the latch once the car has answered or the command is dropped
                                ECP_P2C_CAR_CMD msg = new ECP_P2C_CAR_CMD(context) {
                                    @Override
                                    public void unsupported() {
                                        latch.countDown();
                                        super.unsupported();
                                    }

                                    @Override
                                    public int onResponse() {
                                        latch.countDown();
                                        return super.onResponse();
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                        latch.countDown();
                                        super.onError(error);
                                    }

                                    @Override
                                    public void onRemove() {
                                        latch.countDown();
                                        super.onRemove();
                                    }
                                };
                                msg.setFunId(cmdsModel.getCmdsData().getFunId());
                                msg.setRegCmd(cmdsModel.getCmdsData().getRegCmd());
                                msg.setVrText(cmdsModel.getRawText());
                                pxcForCar.addSendCmdIfConnected(msg);
                                long startDoActionTimeMillis = System.currentTimeMillis();
                                try {
                                    synchronized (latch) {
                                        latch.await(1000L, TimeUnit.MILLISECONDS);
                                    }
                                } catch (InterruptedException ignored) {
                                }
                                long endDoActionTimeMillis = System.currentTimeMillis();
                                long cost = endDoActionTimeMillis - startDoActionTimeMillis;
                                L.d("SlaverCMDS", cmdsModel + " cost:" + cost);
                            }
                        };
                        // With Bluetooth voice the send waits 1500 ms on the pool; otherwise it
                        // runs on the calling thread, which then blocks for up to the latch
                        // timeout.
                        if (EngineManager.getSettings().supportBluetoothVoice()) {
                            CBThreadPoolExecutor pool = CBThreadPoolExecutor.getThreadPoolExecutor();
                            pool.executeDelay(task, 1500);
                        } else {
                            task.run();
                        }
                    }
                }
            }
        }

        @Nullable
        public CMDSModel getCmdsModel() {
            return cmdsModel;
        }

        @NonNull
        @Override
        public ProcessResultCode getResult() {
            return resultCode;
        }

        @Nullable
        @Override
        public String getTTS() {
            return ttsString;
        }

        @Nullable
        @Override
        public Object getObject() {
            return null;
        }

        @Override
        public boolean isExit() {
            return exitFlag;
        }

        public void setCmdsModel(@Nullable CMDSModel cmdsModel) {
            this.cmdsModel = cmdsModel;
        }

        public void setExit(boolean exit) {
            this.exitFlag = exit;
        }

        public void setResultCode(@NonNull ProcessResultCode resultCode) {
            this.resultCode = resultCode;
        }

    }

    @Override
    @Nullable
    public ProcessResult process(@NonNull SRData data, boolean checkWakeUp) {
        // Candidates are tried in order: the real raw text, the raw text, then the CMDSUtils
        // mapping if there is one. The conflict check uses the mapping, or the raw text when there
        // is none.
        String rawTextOriginal = data.getRawText();
        String appendRawText = data.getRealRawText();
        String cmdsValue = CMDSUtils.getVoiceCMDSString(rawTextOriginal);
        String cmdsText = cmdsValue != null ? cmdsValue : rawTextOriginal;
        CMDSResult resultHolder = getProcessResult(true, cmdsText,
                appendNonNull(cmdsValue, appendRawText, rawTextOriginal));
        return resultHolder;
    }

    /**
     * Reports 1.0 when any voice command pattern fully matches the raw or real raw text. It
     * reports 0.0 when the link is down, the list is empty or nothing matches. Unlike process, it
     * does not try the CMDSUtils mapping.
     */
    @Override
    public float getProcessCertainty(@NonNull SRData srData) {
        float certainty = 0.0F;
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        List<ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA> cmdsList = pxcForCar.getCmdsDataList();
        if (!pxcForCar.isConnecting() || cmdsList == null || cmdsList.size() == 0) {
            return certainty;
        }
        String rawText = srData.getRawText();
        String realRawText = srData.getRealRawText();
        for (ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA data : cmdsList) {
            Pattern pattern = Pattern.compile(data.getRegCmd());
            if (pattern.matcher(rawText).matches() || pattern.matcher(realRawText).matches()) {
                certainty = 1.0F;
                break;
            }
        }
        return certainty;
    }

    @Override
    public int isConflictWord(boolean isVoiceKeyword, String isConflictWord) {

        // These four words report 2; all others get VoiceSlaver's answer.
        return "设置".equals(isConflictWord) || "上一页".equals(isConflictWord) || "下一页".equals(isConflictWord)
                || "自动模式".equals(isConflictWord) ? 2:super.isConflictWord(isVoiceKeyword, isConflictWord);
    }

    /**
     * Returns a new array with args copied in order and appendMe added last when non-null: (x, a,
     * b) gives [a, b, x] and (null, a) gives [a].
     */
    public static String[] appendNonNull(String appendMe, String... args) {
        String[] r;
        if (appendMe != null) {
            r = new String[args.length + 1];
            System.arraycopy(args, 0, r, 0, args.length);
            r[r.length - 1] = appendMe;
        } else {
            r = new String[args.length];
            System.arraycopy(args, 0, r, 0, args.length);
        }
        return r;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public void newSession() {
        super.newSession();
    }

    @Override
    public IBaseController initSlaverTools() {
        TxzACMTools mvWTool = TxzACMTools.getInstance(context);
        mvWTool.setActionListener(text -> {
            return SlaverCMDS.this.processCmd(text);
        });
        return mvWTool;
    }

    /**
     * Matches one text against the voice command list, as if it came from speech.
     */
    public final CMDSResult processCmd(String cmdText) {
        return getProcessResult(true, cmdText, appendNonNull(null, cmdText));
    }

    @NonNull
    @Override
    public ProcessResult dispatchMvw(String rawText) {
        // Starts as a no-match result, which is returned unchanged when neither wake-word mode
        // applies.
        CMDSResult cmdsResult = new CMDSResult();

        // First tries the wake-word command list with the text itself; only a success code ends
        // the call here.
        if (MvWDispatcher.get().isSeeCanBeSay()) {
            cmdsResult = getProcessResult(false, rawText,
                    appendNonNull(null, rawText));
            if (cmdsResult.getResult() == ProcessResultCode.Succeed || cmdsResult.getResult() == ProcessResultCode.Succeed_With_NotSure) {
                return cmdsResult;
            }
        }

        // Next maps the text to a global command word and matches against the voice list, trying
        // the original text before the mapped word. With no mapping, the earlier result, which
        // carries no success code, is returned.
        if (MvWDispatcher.get().isGlobalMVMVW()) {
            String globalCmdWord = CMDSUtils.getGlobalCMDSMVWString(rawText);
            if (!TextUtils.isEmpty(globalCmdWord)) {
                L.d("SlaverCMDS", "change text = "+globalCmdWord);
                cmdsResult = getProcessResult(true, globalCmdWord,
                        appendNonNull(globalCmdWord, rawText));
            }
        }
        return cmdsResult;
    }

    /**
     * Returns a no-match result when there are no candidates, the link is down, the chosen list is
     * empty or the conflict type is 4. entryIsVoice selects the voice list; otherwise the
     * wake-word list is used.
     */
    public CMDSResult getProcessResult(boolean entryIsVoice, String rawText, String[] appends) {
        CMDSResult resultHolder = new CMDSResult();
        boolean isOpenAppsFromCmd = false;
        List<ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA> cmdsList = null;
        if (appends != null && appends.length > 0) {
            Application context = MainApplication.getInstance();
            PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
            if (entryIsVoice) {
                cmdsList = pxcForCar.getCmdsDataList();
            } else {
                cmdsList = pxcForCar.getCmdsDataMvwList();
            }
            if (!pxcForCar.isConnecting() || cmdsList == null || cmdsList.size() == 0) {
                return resultHolder;
            } else {
                // Type 2 sets isOpenAppsFromCmd, which survives a match only if the presenter is
                // alive and projection is connected.
                int type = EngineManager.getInstance().getConflictType(VoicePresenter.getPresenter().isAlive(), rawText);
                if (type == 4) {
                    return resultHolder;
                }
                isOpenAppsFromCmd = type == 2;
            }
            // Commands are tried in list order and candidates in array order; the first command
            // with any fully matching candidate wins and ends the loop.
            for (ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA data : cmdsList) {
                Pattern pattern = Pattern.compile(data.getRegCmd());
                String realRawText = "";
                for (String append : appends) {
                    if (pattern.matcher(append).matches()) {
                        realRawText = append;
                        break;
                    }
                }
                if (!realRawText.isEmpty()) {
                    // Clears the original-playing flag during matching, before any action runs;
                    // when nothing was playing it only logs.
                    if (data.getPauseMusic()) {
                        if (MusicPlayerStatusManager.isOriginalPlaying()) {
                            MusicPlayerStatusManager.setOriginalPlaying(false, "ECP_EVENT");
                        } else {
                            L.w("SlaverCMDS", "pause music break because MusicPlayerStatusManager.isOriginalPlaying() false");
                        }
                    }
                    CMDSModel cmdsModel = new CMDSModel();
                    cmdsModel.setRawText(realRawText);
                    cmdsModel.setCmdsData(data);
                    resultHolder.setCmdsModel(cmdsModel);
                    if (isOpenAppsFromCmd && VoicePresenter.getPresenter().isAlive()) {
                        isOpenAppsFromCmd = MediaProjectService.getInstance().isProjectionConnected();
                    } else {
                        isOpenAppsFromCmd = false;
                    }
                    // Succeed_With_NotSure applies only when the conflict flag survived and
                    // EngineManager.isTxz() holds; otherwise the code is Succeed.
                    if (isOpenAppsFromCmd && EngineManager.isTxz()) {
                        resultHolder.setResultCode(ProcessResultCode.Succeed_With_NotSure);
                    } else {
                        resultHolder.setResultCode(ProcessResultCode.Succeed);
                    }
                    // Every match asks the session to exit.
                    resultHolder.setExit(true);
                    // The confirmation prompt is spoken only when the car asks for it, this
                    // command is answered by the app and the presenter is alive. Otherwise the TTS
                    // string is empty rather than null.
                    if (pxcForCar.isSpeakOKWhenSlaverCmdExecute() && data.isResponseByApp() && VoicePresenter.getPresenter().isAlive()) {
                        resultHolder.ttsString = MainApplication.getInstance().getString(R.string.enter_ok);
                    } else {
                        resultHolder.ttsString = "";
                    }
                    break;
                }
            }
        }
        return resultHolder;
    }

}
