// Stand-in for the Fabric SDK (io.fabric), which no registry here serves.
package io.fabric.sdk.android;

/**
 * A part of the analytics service that Fabric.with starts.
 */
public abstract class Kit {
}
