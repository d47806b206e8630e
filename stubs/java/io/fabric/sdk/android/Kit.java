// Stand-in for Fabric's io.fabric.sdk.android.Kit: a service handed to Fabric.with (the Twitter kit,
// Crashlytics).
package io.fabric.sdk.android;

public abstract class Kit {
}
