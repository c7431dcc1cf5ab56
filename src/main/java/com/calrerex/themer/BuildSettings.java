/*
 * Sets BUILD_MODE to BuildType.PROD as a compile-time constant that other code can read.
 */
package com.calrerex.themer;

/**
 * Global build configuration.
 *
 */
public final class BuildSettings {

    public static final BuildType BUILD_MODE = BuildType.PROD;
}
