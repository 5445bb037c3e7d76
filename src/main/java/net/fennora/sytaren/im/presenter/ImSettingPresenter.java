package net.fennora.sytaren.im.presenter;

public class ImSettingPresenter {
}
