package net.fennora.sytaren.im.view.i;

/**
 * The room notice editor: editing started (empty or not), cancelled, published or failed, and
 * leaving it.
 */
public interface INoticeView {
    void onStartEditNotice(boolean isEmpty);

    void onCancelEditNotice();

    void onPublishNotice();

    void onNoticePublishSuccess();

    void onNoticePublishFailure();

    void onErrContent();

    void onBackFromNotice();
}
