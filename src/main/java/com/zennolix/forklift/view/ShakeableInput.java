/*
 * A single hook asking an input view to play its shake animation.
 */
package com.zennolix.forklift.view;

/**
 * An input field that can shake to draw attention to itself.
 */
public interface ShakeableInput {
    void setShakeAnimation();
}
