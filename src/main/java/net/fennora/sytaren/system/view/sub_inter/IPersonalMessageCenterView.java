package net.fennora.sytaren.system.view.sub_inter;

/**
 * 消息中心：加载第一页消息、加载更多。
 */
public interface IPersonalMessageCenterView {

    void onLoadData();

    void onLoadMore();
}
