package net.fennora.sytaren.view.home2;

import androidx.annotation.NonNull;

/**
 * A view showing the connection to the car screen, as ConnectCardPresenter drives it: the
 * connection status (the presenter's status constants), and for views with a button and a hint,
 * their texts. Views that show only the status keep the texts of their own layout.
 */
public interface IConnectCardUI {
    void onStatusChanged(int status);

    default void setActionText(@NonNull String actionText) {
        // only views with an action button show it
    }

    default void setConnectHintText(@NonNull String hintText) {
        // only views with a hint line show it
    }
}
