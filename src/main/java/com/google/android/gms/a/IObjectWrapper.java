package com.google.android.gms.a;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.abw;

public interface IObjectWrapper extends IInterface {
	public static class a_3 extends abw implements IObjectWrapper {
		public static IObjectWrapper a(IBinder iBinder) {
	        if (iBinder == null) {
	            return null;
	        }
	        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
	        if (queryLocalInterface instanceof IObjectWrapper) {
	            return (IObjectWrapper) queryLocalInterface;
	        }
	        return new b(iBinder);
	    }
		
		public a_3() {
	        attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
	    }
	}
}
