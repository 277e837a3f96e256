package com.ralvavan.storekit.entity.enums;

/**
 * How a store element is drawn, as the store model's "render" field names it. Each render has a
 * type code that its element view gives in getType().
 */
public enum StoreElementRender {
    Banner(0), Card(1), Grid(2), List(3);

    protected final int _typeCode;

    StoreElementRender(int typeCode) {
        _typeCode = typeCode;
    }

    public int getTypeCode() {
        return _typeCode;
    }
}
