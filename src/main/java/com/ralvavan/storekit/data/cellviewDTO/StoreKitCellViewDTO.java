package com.ralvavan.storekit.data.cellviewDTO;

/**
 * What a cell of a list or grid shows: its title, its layout size (a size in pixels, MATCH_PARENT
 * or WRAP_CONTENT) and its cover's width/height ratio.
 */
public class StoreKitCellViewDTO {

    protected String _title;
    protected int _layoutWidth;
    protected int _layoutHeight;
    protected float _ratio;

    public StoreKitCellViewDTO(String title, int layoutWidth, int layoutHeight, float ratio) {
        _title = title;
        _layoutWidth = layoutWidth;
        _layoutHeight = layoutHeight;
        _ratio = ratio;
    }

    public String getTitle() {
        return _title;
    }

    public int getLayoutWidth() {
        return _layoutWidth;
    }

    public int getLayoutHeight() {
        return _layoutHeight;
    }

    public float getRatio() {
        return _ratio;
    }
}
