package com.ralvavan.storekit.entity.interfaces;

public interface StoreElementListInterface extends StoreElementInterface {

    String getLabel();
}
