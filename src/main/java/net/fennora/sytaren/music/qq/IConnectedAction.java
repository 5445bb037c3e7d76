package net.fennora.sytaren.music.qq;

/**
 * Action run once QQ Music is connected (QQMusicController.setConnectedAction).
 */
public interface IConnectedAction {
    void doAction();
}
