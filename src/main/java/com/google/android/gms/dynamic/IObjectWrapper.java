/*
 * Defines a binder interface and its Stub. asInterface returns null for a null binder, the local
 * object when this process already holds an IObjectWrapper under that descriptor, and otherwise
 * wraps the binder in IObjectWrapperProxy.
 */
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.abw;

public interface IObjectWrapper extends IInterface {
	public static class Stub extends abw implements IObjectWrapper {
		public static IObjectWrapper asInterface(IBinder iBinder) {
	        if (iBinder == null) {
	            return null;
	        }
	        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
	        if (queryLocalInterface instanceof IObjectWrapper) {
	            return (IObjectWrapper) queryLocalInterface;
	        }
	        return new IObjectWrapperProxy(iBinder);
	    }
		
		public Stub() {
	        attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
	    }
	}
}
