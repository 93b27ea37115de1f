// Stand-in for an ad service SDK: the common type of every ad.
package com.facebook.ads;

/** An ad unit, handed back to listeners. */
public interface Ad {
}
