// Stand-in for an ad service SDK: why an ad could not be loaded.
package com.facebook.ads;

/**
 * Carries no code or message here, unlike the SDK's AdError with getErrorCode and getErrorMessage.
 */
public class AdError {
}
