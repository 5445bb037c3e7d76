package com.dalvero.custom.newversion.room;

import com.dalvero.custom.Screens;
import com.dalvero.custom.database.entity.QueueChargerHistoryItemEntity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeSession;
import com.dalvero.custom.review.net.normal.model.ChargerModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import localserver.LocalServer;

/**
 * A pull of the SOE battery's sessions: the bike home saves the last session to the queue and at once reads the
 * queue to upload it; the read finds the session just saved, every time.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomUtilsTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void start() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void uploadsTheSessionSavedJustBeforeTheRead() throws Exception {
        String code16 = BikeSession.logInWithBike(server, "13800000431", "ROOM000000000001", 365).code16;
        for (int i = 1; i <= 30; i++) {
            // the frame as the bike passes it on: the session's Wh at bytes 37-38
            RoomUtils.INSTANCE.insertSOEChargerHistory(code16, "00".repeat(37) + String.format("%04x", i) + "00".repeat(17));
            RoomUtils.INSTANCE.querySOEChargerHistory(code16);
            // the server holds every session saved so far, and the queue is empty again (Room reads off the main thread)
            String uploaded = String.valueOf(i);
            Screens.waitFor(() -> uploaded.equals(ChargerModel.chargerService.querySoeChargerHistoryList(code16, "0").blockingFirst().getData().getChargecount())
                    && CompletableFuture.supplyAsync(() -> AppDatabase.getSingleton().soeChargerHistoryDao().querySOEChargerHistory(code16).isEmpty()).join());
        }
    }

    @Test
    public void keepsTheChargerSessionSavedWhileItsQueueIsUploaded() throws Exception {
        String code16 = BikeSession.logInWithBike(server, "13800000432", "ROOM000000000002", 365).code16;
        server.addCharger("CH20261218001", "DC-48V3A", "48V 3A", "206158430299");
        server.bindDevice("CH20261218001", code16);
        RoomUtils.INSTANCE.insertChargerHistoryItem(new QueueChargerHistoryItemEntity("CH20261218001", "00".repeat(56)));
        RoomUtils.INSTANCE.queryAllChargerHistoryItem("CH20261218001");
        // the next session the bike passes on, saved while the first is being uploaded
        RoomUtils.INSTANCE.insertChargerHistoryItem(new QueueChargerHistoryItemEntity("CH20261218001", "01".repeat(56)));
        // the server holds the first session, and the queue keeps the second for the next upload
        Screens.waitFor(() -> "1".equals(ChargerModel.chargerService.queryChargerHistoryList("CH20261218001", "0").blockingFirst().getData().getChargecount())
                && CompletableFuture.supplyAsync(() -> AppDatabase.getSingleton().queueChargerHistoryItemDao().queryAllChargerHistoryItem("CH20261218001")).join()
                .stream().map(item -> item.data).toList().equals(List.of("01".repeat(56))));
    }
}
