/*
 * Stand-in for Play services' proxy base, which com.google.android.gms.dynamic.IObjectWrapperProxy
 * extends: it holds the remote IBinder and the interface descriptor that calls on it would carry.
 */
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;

public class abv implements IInterface {

    private final IBinder remote;
    protected final String descriptor;

    protected abv(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
