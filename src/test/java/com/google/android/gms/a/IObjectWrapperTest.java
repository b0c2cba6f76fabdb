package com.google.android.gms.a;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IObjectWrapperTest {

    @Test
    public void aGivesTheLocalWrapperOrElseAProxyOverTheBinder() {
        assertNull(IObjectWrapper.a_3.a(null));

        IObjectWrapper.a_3 local = new IObjectWrapper.a_3();
        assertSame(local, IObjectWrapper.a_3.a(local));

        Binder remote = new Binder();
        IObjectWrapper proxy = IObjectWrapper.a_3.a(remote);
        assertTrue(proxy instanceof b);
        assertSame(remote, proxy.asBinder());
    }
}
