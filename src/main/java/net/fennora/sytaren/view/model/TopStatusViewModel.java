/*
 * Records a connection through InterconnectDao for the current user and later reports its
 * disconnection. onConnect stores the id the DAO returns and onDisconnect uses it, so onConnect
 * must come first.
 */
package net.fennora.sytaren.view.model;

import android.content.Context;

import java.util.List;

import net.fennora.sytaren.common.database.dao.InterconnectDao;
import net.fennora.sytaren.common.database.model.Interconnect;
import net.fennora.sytaren.utils.Accounts;

public class TopStatusViewModel {
    /**
     * -1 means no connection has been recorded, and onDisconnect then returns without touching the
     * DAO. The id is not reset after a disconnect, so a second onDisconnect passes the same id
     * again.
     */
    public long connectionId = -1;

    /**
     * 初始化链接
     */
    public void initConnect(Context context) {

        List<Interconnect> getsend = InterconnectDao.get().getWaitSendAll(context);
        synchronized (this) {
            if (getsend != null && getsend.isEmpty()) {
                return;
            }
        }
    }

    /**
     * 链接断开
     */
    public void onDisconnect(Context context) {

        if (connectionId == -1) {
            return;
        }

        InterconnectDao.get().onDisconnect(connectionId, context, Accounts.getUserId(context));
        List<Interconnect> getsend = InterconnectDao.get().getAll(context);
        synchronized (this) {
            if (getsend != null && getsend.isEmpty()) {
                return;
            }
        }
    }

    /**
     * 链接
     */
    public void onConnect(Context context) {

        connectionId = InterconnectDao.get().onConnect(context, Accounts.getUserId(context));

    }
}
