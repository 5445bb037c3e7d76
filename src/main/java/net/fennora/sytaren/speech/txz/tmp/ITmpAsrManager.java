package net.fennora.sytaren.speech.txz.tmp;

/**
 * Recognition side of the TXZ engine: wake-up switches, the words it should know (apps, radio
 * channels, contacts, list items, wake words, the assistant's nickname), the current voice domains
 * and the understanding interceptor.
 */
public interface ITmpAsrManager {

    /**
     * Told when the user gives the assistant a new nickname by voice.
     */
    interface ITmpNicknameListener {
        void onUpdate(String nickname);
    }

    void enableWakeup(boolean enable);

    void enableWakeupAsr(boolean enable);

    void enableWakeupGlobal(boolean enable);

    void regAppNames(String... appNames);

    void regAudioChannel(String name, String... channelNames);

    void regContactMobile(String... contacts);

    void regListName(String name, String... listNames);

    void updateCurrentDomain(String... domains);

    void updateNickname(String nickname);

    void updateWakeupKeywords(String... keywords);

    void setNLUInterceptor(ITmpINLUInterceptor interceptor);

    void setNicknameListener(ITmpNicknameListener listener);

    void openDialogFlow();

    void closeDialogFlow();
}
