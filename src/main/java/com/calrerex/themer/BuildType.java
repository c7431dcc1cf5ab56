package com.calrerex.themer;

/**
 * The kinds of build BuildSettings.BUILD_MODE names.
 */
public enum BuildType {
    PROD
}
