/*
 * Stand-in for the Crashlytics kit (not served by the registries here). It reports nothing; it
 * exists so that MainActivity can hand it to Fabric.with.
 */
package com.crashlytics.android;

public class Crashlytics {
}
