/*
 * A store element type that declares nothing beyond the shared accessors.
 */
package com.ralvavan.storekit.entity.interfaces;

public interface StoreElementPagerInterface extends StoreElementInterface {
}
