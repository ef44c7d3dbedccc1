/*
 * Receives the orientation angles that OrientationHelper forwards from its sensor listener.
 */
package com.zennolix.forklift.proxy;

public interface OrientationListener {
	void onOrientationChanged(int orientation);
}
