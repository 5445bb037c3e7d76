package net.fennora.sytaren.carRecorder.presenter;

import java.util.List;

import net.fennora.sytaren.carRecorder.model.CarRecorderDownInfo;

/**
 * 行车记录仪下载管理页的操作：取已完成/未完成的任务，开始、暂停（单个或全部），删除，点击列表项。
 */
public interface ICRDownPresenter {

    List<CarRecorderDownInfo> getCompleteDowns();

    List<CarRecorderDownInfo> getIncompleteDowns();

    void startDown(CarRecorderDownInfo downInfo);

    void startDownAll();

    void pauseDown(CarRecorderDownInfo downInfo);

    void pauseDownAll();

    void deleteComplete(CarRecorderDownInfo downInfo);

    void deleteIncomplete(CarRecorderDownInfo downInfo);

    void deleteAllComplete();

    void onClickItem(CarRecorderDownInfo downInfo, int pos);

    /**
     * The download page as the presenter updates it: the lists to refresh, one changed item (by its
     * record id), and a finished file to show.
     */
    interface CRDownPresenterListener {
        void onRefreshDownList();

        void onRefreshIncompleteList();

        void refreshAdapterItem(int sqlId);

        void onShowPicture(String path);

        void onPlayVideo(String path);
    }
}
