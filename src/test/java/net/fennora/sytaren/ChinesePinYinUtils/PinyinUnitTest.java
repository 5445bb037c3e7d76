package net.fennora.sytaren.ChinesePinYinUtils;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A contact's pinyin unit keeps its base units when it is passed through a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class PinyinUnitTest {

    @Test
    public void aUnitPassedThroughAParcelStillMatchesTheSameName() {
        PinyinUnit unit = new PinyinUnit();
        unit.setPinyin(true);
        unit.setStartPosition(0);
        unit.getPinyinBaseUnitIndex().add(new PinyinBaseUnit("张", "zhang", "94264"));
        Parcel parcel = Parcel.obtain();
        try {
            unit.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            PinyinUnit read = PinyinUnit.CREATOR.createFromParcel(parcel);

            assertEquals(1.0, read.SimilarityWith(unit), 0.0);
            assertEquals("zhang", read.getPinyinBaseUnitIndex().get(0).getPinyin());
        } finally {
            parcel.recycle();
        }
    }
}
