package net.fennora.sytaren.speech.inter;

/**
 * A page or business that the wake-word engine can take its page words or voice domains from
 * (see IEngineMVW.setApplicationPageMvw), named for voice statistics.
 */
public interface IBaseController extends SpeechStatsAction {
}
