/*
 * Covers the three cases of IObjectWrapper.Stub.asInterface: null gives null, a Stub in this
 * process comes back as itself, and a plain Binder, standing for a remote object, is wrapped in an
 * IObjectWrapperProxy whose asBinder is that same binder.
 */
package com.google.android.gms.dynamic;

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
    public void asInterfaceGivesTheLocalWrapperOrElseAProxyOverTheBinder() {
        assertNull(IObjectWrapper.Stub.asInterface(null));

        IObjectWrapper.Stub local = new IObjectWrapper.Stub();
        assertSame(local, IObjectWrapper.Stub.asInterface(local));

        Binder remote = new Binder();
        IObjectWrapper proxy = IObjectWrapper.Stub.asInterface(remote);
        assertTrue(proxy instanceof IObjectWrapperProxy);
        assertSame(remote, proxy.asBinder());
    }
}
