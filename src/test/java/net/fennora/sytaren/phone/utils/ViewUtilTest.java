package net.fennora.sytaren.phone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search highlight of a contact row: the typed key is coloured where it occurs in the name. */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilTest {

    @Test
    public void aNumberKeyWithAPlusLeavesAnEnglishNamePlain() {
        // the user typed "+86" (a long press on 0, then 8 and 6) and the contact matched by its number
        TextView name = new TextView(RuntimeEnvironment.getApplication());
        name.setText("John Smith");
        assertFalse(ViewUtil.showTextHighLight(name, "+86", 0, 3, Color.BLUE));
        assertEquals("John Smith", name.getText().toString());
    }
}
