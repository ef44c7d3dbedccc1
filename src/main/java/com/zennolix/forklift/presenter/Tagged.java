/*
 * Empty marker interface; implementing it adds no methods to a type.
 */
package com.zennolix.forklift.presenter;

public interface Tagged {
}
