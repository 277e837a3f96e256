package com.ralvavan.storekit.entity;

/**
 * The size of a store element's content; 0 when it has none.
 */
public class StoreElementContent {

    protected int _width;
    protected int _height;

    public StoreElementContent(int width, int height) {
        _width = width;
        _height = height;
    }

    public int getWidth() {
        return _width;
    }

    public int getHeight() {
        return _height;
    }
}
