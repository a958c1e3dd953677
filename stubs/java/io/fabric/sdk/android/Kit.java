// Stand-in for Fabric (io.fabric.sdk.android.Kit): a crash-reporting kit handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
