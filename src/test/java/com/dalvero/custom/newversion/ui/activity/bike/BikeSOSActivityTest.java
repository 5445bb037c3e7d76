package com.dalvero.custom.newversion.ui.activity.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalvero.custom.R;
import com.dalvero.custom.Screens;
import com.dalvero.custom.newversion.domain.data.bike.FunctionItemList;

import localserver.LocalServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * SOS: the owner adds an emergency contact (the server keeps it and the SOS screen lists it), and switching the
 * SOS notice on takes the owner's details, a contact and the SOS privacy statement before the server gets it.
 */
@RunWith(RobolectricTestRunner.class)
public class BikeSOSActivityTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /** The SOS screen as the bike's "more functions" list opens it: with the bike's sos function, switched off. */
    private static BikeSOSActivity sosScreen() {
        FunctionItemList sos = new FunctionItemList(null, null, "安全", "SOS紧急通知", "sos", null, "0", 1, "SOS紧急通知", null, "0");
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), BikeSOSActivity.class).putExtra("data", sos);
        return Screens.setup(BikeSOSActivity.class, open).get();
    }

    private static View inDialog(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (view != null) return view;
        }
        return null;
    }

    /** A tap on the SOS switch, as the user makes it (the screen acts only on a pressed switch). */
    private static void tapSwitch(BikeSOSActivity screen) {
        SwitchCompat toggle = screen.findViewById(R.id.switch_compat);
        toggle.setPressed(true);
        toggle.performClick();
        toggle.setPressed(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Fills the contact (or owner) form the SOS screen opened and saves it; the form closes once the server has it. */
    private static void saveForm(BikeSOSActivity sos, int entry, Class<? extends Activity> screen, String name, String phone) throws Exception {
        sos.findViewById(entry).performClick();
        Intent next = shadowOf(sos).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity form = Screens.setup(screen, next).get();
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        form.findViewById(R.id.btn_sure).performClick();
        Screens.waitFor(form::isFinishing);
        assertTrue(form.isFinishing());
    }

    @Test
    public void addedContactIsKeptListedAndSosIsSwitchedOnAfterThePrivacyStatement() throws Exception {
        LocalServer.Bike bike = BikeSession.logInWithBike(server, "13800000401", "8600000000000401", 365);
        BikeSOSActivity sos = sosScreen();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("紧急联系人信息（0/5）", ((TextView) sos.findViewById(R.id.tv_contact_hint)).getText().toString());

        saveForm(sos, R.id.ll_add_contact, BikeSoSAddContactActivity.class, "李四", "13900000401");
        assertEquals(1, server.sosContacts.get(bike.code16).size());
        assertEquals("13900000401", server.sosContacts.get(bike.code16).get(0).cellphone);
        // The SOS screen reloads on the contact screen's notice and lists the new contact.
        RecyclerView contacts = sos.findViewById(R.id.recycler_contact);
        Screens.waitFor(() -> contacts.getAdapter().getItemCount() == 1);
        assertEquals("紧急联系人信息（1/5）", ((TextView) sos.findViewById(R.id.tv_contact_hint)).getText().toString());
        contacts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        contacts.layout(0, 0, 1080, 2000);
        assertEquals("李四", ((TextView) contacts.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // Without the owner's details the switch goes back off and nothing is sent.
        tapSwitch(sos);
        assertFalse(((SwitchCompat) sos.findViewById(R.id.switch_compat)).isChecked());
        assertNull(bike.settings.get("sos"));

        saveForm(sos, R.id.ll_add_owner, BikeSoSAddOwnerActivity.class, "张三", "13800000401");
        assertEquals("张三", server.sosMasters.get(bike.code16).name);
        Screens.waitFor(() -> "张三".equals(((TextView) sos.findViewById(R.id.tv_name)).getText().toString()));
        tapSwitch(sos);
        assertTrue(((TextView) inDialog(R.id.tv_content)).getText().toString().startsWith("开始使用SOS紧急通知前，请确认阅读并同意。"));
        inDialog(R.id.btn_sure).performClick();
        Screens.waitFor(() -> "1".equals(bike.settings.get("sos")));
        assertEquals("1", bike.settings.get("sos"));
        assertTrue(((SwitchCompat) sos.findViewById(R.id.switch_compat)).isChecked());
    }

    @Test
    public void contactWithAWrongPhoneNumberIsNotSent() throws Exception {
        LocalServer.Bike bike = BikeSession.logInWithBike(server, "13800000402", "8600000000000402", 365);
        BikeSOSActivity sos = sosScreen();
        sos.findViewById(R.id.ll_add_contact).performClick();
        BikeSoSAddContactActivity add = Screens.setup(BikeSoSAddContactActivity.class, shadowOf(sos).getNextStartedActivity()).get();
        ((EditText) add.findViewById(R.id.et_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_phone)).setText("1390000");
        add.findViewById(R.id.btn_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入正确的手机号", ((TextView) inDialog(R.id.tv_content)).getText().toString());
        assertFalse(add.isFinishing());
        assertNull(server.sosContacts.get(bike.code16));
    }
}
