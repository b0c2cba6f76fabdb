package com.google.android.gms.a;

import android.os.IBinder;

import com.google.android.gms.internal.abv;

public final class b extends abv implements IObjectWrapper {
    b(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
