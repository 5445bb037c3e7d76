package net.fennora.sytaren.view.cover;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.SdkProcessRule;
import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.utils.EditTextBackMirror;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The car's input page holds the text to the max length of the phone's field it types into. */
@RunWith(RobolectricTestRunner.class)
public class CoverInputLayoutTest {

    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();

    @Test
    public void pastedTextIsCutToTheFieldsMaxLength() {
        Application app = RuntimeEnvironment.getApplication();
        EcManager.getManager().preInit(app, "");
        EcActivity ec = Robolectric.buildActivity(EcActivity.class).setup().get();
        EditText field = new EditText(ec); // a phone field of at most ten characters, as registSoftInput hands it on
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        CoverInputLayout input = new CoverInputLayout(ec);
        input.setListenerObject(new EditTextBackMirror(field, null, 10, new BacKMirrorTools.EditFinishCallBack() {
            private boolean shade;

            @Override
            public boolean getShadeState() {
                return shade;
            }

            @Override
            public void setShadeState(boolean state) {
                shade = state;
            }

            @Override
            public Void onLoadMore() {
                return null;
            }

            @Override
            public Void onItemClick(int position) {
                return null;
            }

            @Override
            public void onTextChanged(String text) {
            }

            @Override
            public void onEditDown() {
            }
        }));

        input.editText.getText().append("abcdefghijklmn");
        assertEquals("abcdefghij", input.editText.getText().toString());
    }
}
