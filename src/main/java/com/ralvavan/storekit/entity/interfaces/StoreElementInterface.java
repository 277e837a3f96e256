/*
 * Accessors shared by all store elements; StoreElement's copy constructor reads all five of them.
 */
package com.ralvavan.storekit.entity.interfaces;

import com.ralvavan.storekit.entity.StoreElementContent;
import com.ralvavan.storekit.entity.StoreModel;
import com.ralvavan.storekit.entity.enums.StoreElementType;

public interface StoreElementInterface {

    String getId();

    String getReference();

    StoreElementType getType();

    StoreModel getStoreModel();

    StoreElementContent getContent();
}
