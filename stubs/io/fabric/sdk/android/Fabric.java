/*
 * Stand-in for Fabric's SDK entry point (not served by the registries here). Crash reporting is an
 * outside service and is not rebuilt: with() only lets MainActivity's start-up call run.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
