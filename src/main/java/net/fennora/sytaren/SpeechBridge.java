/*
 * Registers the app's voice command handlers with the speech engine once per engine lifetime.
 * initSlaver creates one handler of each kind and loads phone contacts on a pool thread. It adds
 * four handlers to the wake-word dispatcher and queues a callback that adds the handlers as
 * processors when the voice presenter finishes initializing. It then passes a handler list to the
 * engine and sets the engine's first-init flag, so later calls do nothing. The wake-up handler is
 * always in the engine list, but it becomes a processor only when speech wake-up is supported. The
 * navigation handler is in both groups only when navi is supported or this is an SDK build. The
 * stock handler is a processor but is not in the engine list.
 */
package net.fennora.sytaren;

import android.content.Context;

import java.util.ArrayList;

import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.music.speech.SlaverQQMusic;
import net.fennora.sytaren.navi.speech.SlaverChat;
import net.fennora.sytaren.navi.speech.SlaverNavAction;
import net.fennora.sytaren.navi.speech.SlaverNavi;
import net.fennora.sytaren.navi.speech.SlaverSimpleNavi;
import net.fennora.sytaren.navi.speech.SlaverUpdateCompanyAddress;
import net.fennora.sytaren.navi.speech.SlaverUpdateHomeAddress;
import net.fennora.sytaren.phone.speech.SlaverPhone;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.slaver.SlaverCMDS;
import net.fennora.sytaren.speech.slaver.SlaverContentService;
import net.fennora.sytaren.speech.slaver.SlaverMVW;
import net.fennora.sytaren.speech.slaver.SlaverStock;
import net.fennora.sytaren.speech.slaver.SlaverTime;
import net.fennora.sytaren.speech.slaver.SlaverWeather;
import net.fennora.sytaren.thirdapp.speech.SlaverThirdApp;
import net.fennora.sytaren.utils.Config;

public class SpeechBridge {

    public static void initSlaver(Context context) {
        boolean slaverFistInit = EngineManager.getInstance().isSlaverFistInit();
        DebugLogBool.log("isSlaverFistInit = ", slaverFistInit, "SpeechBridge");
        // Nothing happens for a null context or once the engine reports that init already ran.
        if (context != null && !slaverFistInit) {
            // The dispatcher starts listening for wake-word commands before its handlers are added
            // below.
            MVWPresenter.getInstance().addMVMCommandListener(MvWDispatcher.get());
            SlaverCMDS cmds = new SlaverCMDS(context);
            SlaverMVW mvw = new SlaverMVW(context);
            SlaverWeather weather = new SlaverWeather(context);
            SlaverContentService service = new SlaverContentService(context);
            SlaverTime time = new SlaverTime();
            SlaverStock stock = new SlaverStock(context);
            SlaverPage page = new SlaverPage(context);
            SlaverUpdateHomeAddress updateHome = new SlaverUpdateHomeAddress(context);
            SlaverUpdateCompanyAddress updateCompany = new SlaverUpdateCompanyAddress(context);
            SlaverNavi navi = new SlaverNavi(context);
            SlaverNavAction action = new SlaverNavAction();
            SlaverSimpleNavi simpleNavi = new SlaverSimpleNavi(context);
            SlaverQQMusic qqMusic = new SlaverQQMusic(context);
            SlaverNewMusic newMusic = new SlaverNewMusic(context);
            // The phone handler is a shared instance, unlike the others, which are created on
            // every first init.
            SlaverPhone phone = SlaverPhone.getsInstance();
            SlaverChat chat = new SlaverChat(context);
            SlaverThirdApp thirdApp = new SlaverThirdApp(context);
            // Contact loading runs on a pool thread, so it does not block registration; the phone
            // handler is registered whether or not loading has finished.
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(new RunnableWithName("initPhoneContact") {
                @Override
                public void run() {
                    phone.initPhoneContact();
                }
            });
            // Only these four handlers receive wake-word commands through the dispatcher.
            MvWDispatcher.get().addSlaver(cmds);
            MvWDispatcher.get().addSlaver(page);
            MvWDispatcher.get().addSlaver(action);
            MvWDispatcher.get().addSlaver(newMusic);
            // Runs when the presenter finishes initializing; addition order is the order of the
            // calls below.
            VoicePresenter.getPresenter().addOnInitComplete((presenter, source) -> {
                presenter.addProcessor(cmds);
                if (EngineManager.getSupportSettings().supportSpeechWakeup()) {
                    presenter.addProcessor(mvw);
                }
                presenter.addProcessor(weather);
                presenter.addProcessor(service);
                presenter.addProcessor(time);
                presenter.addProcessor(stock);
                presenter.addProcessor(page);
                presenter.addProcessor(action);
                presenter.addProcessor(updateHome);
                presenter.addProcessor(updateCompany);
                // Uses the same condition as the engine list below, so the navigation handler is
                // in both groups or in neither.
                if (CustomMadeManager.config().supportNavi() || Config.isSdk()) {
                    presenter.addProcessor(navi);
                }
                presenter.addProcessor(simpleNavi);
                presenter.addProcessor(qqMusic);
                presenter.addProcessor(newMusic);
                presenter.addProcessor(phone);
                presenter.addProcessor(chat);
                presenter.addProcessor(thirdApp);
            });
            ArrayList<VoiceSlaver> slavers = new ArrayList<>();
            slavers.add(mvw);
            slavers.add(cmds);
            slavers.add(weather);
            slavers.add(service);
            slavers.add(time);
            slavers.add(page);
            slavers.add(updateHome);
            slavers.add(updateCompany);
            if (CustomMadeManager.config().supportNavi() || Config.isSdk()) {
                slavers.add(navi);
            }
            slavers.add(action);
            slavers.add(simpleNavi);
            slavers.add(qqMusic);
            slavers.add(newMusic);
            slavers.add(phone);
            slavers.add(chat);
            slavers.add(thirdApp);
            EngineManager.getInstance().initVoiceSlaver(slavers);
            // Set last, so an exception earlier in this method leaves the flag unset and a later
            // call retries the whole registration.
            EngineManager.getInstance().setSlaverFistInit(true);
        }
    }
}
