/*
 * Wraps a binder that belongs to another process as an IObjectWrapper, handing abv that binder
 * together with the interface's descriptor.
 */
package com.google.android.gms.dynamic;

import android.os.IBinder;

import com.google.android.gms.internal.abv;

public final class IObjectWrapperProxy extends abv implements IObjectWrapper {
    IObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
