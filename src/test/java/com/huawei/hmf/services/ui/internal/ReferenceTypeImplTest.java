/*
 * Checks that a ReferenceTypeImpl read back from a Parcel returns the very object it was created
 * with. After free, the same parcel data must yield a reference whose get is null.
 */
package com.huawei.hmf.services.ui.internal;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferenceTypeImplTest {
    @Test
    public void onlyTheIdCrossesAParcelAndFreeEmptiesThePool() {
        Object book = new Object();
        Parcel parcel = Parcel.obtain();
        ReferenceTypeImpl.create(book).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ReferenceTypeImpl<?> received = ReferenceTypeImpl.CREATOR.createFromParcel(parcel);
        assertSame(book, received.get());

        received.free();
        // Rewinding rereads the same id, which free has removed.
        parcel.setDataPosition(0);
        assertNull(ReferenceTypeImpl.CREATOR.createFromParcel(parcel).get());
        parcel.recycle();
    }
}
