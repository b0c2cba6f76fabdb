/*
 * Stand-in for Play services' Binder stub base, which IObjectWrapper.Stub extends: a local Binder
 * that is its own interface.
 */
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class abw extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }
}
