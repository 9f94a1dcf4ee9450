/*
 * Checks that placement params made through the builder survive a Parcel round trip unchanged, and
 * that the tolerate time never reads below three.
 */
package com.jd.ad.sdk.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JadPlacementParamsTest {

    @Test
    public void builtParamsComeBackFromAParcel() {
        JadPlacementParams params = new JadPlacementParams.Builder()
                .setPlacementId("p1")
                .setSize(320f, 50f)
                .setSkipTime(5)
                .setCloseHide(true)
                .setTolerateTime(4.5f)
                .setSplashAdClickAreaType(JadPlacementParams.ClickStyle.NORMAL | JadPlacementParams.ClickStyle.SHOW_TEXT_MASK)
                .build();
        // The type is set after build, so the round trip must also carry values set outside the
        // builder.
        params.setType(2);
        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before CREATOR reads; otherwise reading would start at
        // the end of the written data.
        parcel.setDataPosition(0);
        JadPlacementParams read = JadPlacementParams.CREATOR.createFromParcel(parcel);
        assertEquals(params.toString(), read.toString());
        assertEquals("p1", read.getPlacementId());
        assertEquals(50f, read.getHeight(), 0f);
        assertEquals(2, read.getType());
        assertTrue(read.isHideClose());
        assertEquals(4.5f, read.getTolerateTime(), 0f);
        // The two click styles are OR'ed together, and the combined value is expected to read back
        // as 7.
        assertEquals(7, read.getClickAreaType());
    }

    @Test
    public void tolerateTimeKeepsItsFloorOfThreeSeconds() {
        // Both 2.5 and NaN are expected to come back as 3, while 4.5 in the first test is kept as
        // set.
        assertEquals(3f, new JadPlacementParams.Builder().setTolerateTime(2.5f).build().getTolerateTime(), 0f);
        assertEquals(3f, new JadPlacementParams.Builder().setTolerateTime(Float.NaN).build().getTolerateTime(), 0f);
    }
}
