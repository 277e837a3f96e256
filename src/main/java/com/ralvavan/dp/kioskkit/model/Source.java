package com.ralvavan.dp.kioskkit.model;

import com.ralvavan.dp.connection.model.SourceInfo;

/**
 * Where an issue is read from: its full content or a preview.
 */
public class Source {

    protected SourceInfo.SourceType _type;

    public Source(SourceInfo.SourceType type) {
        _type = type;
    }

    public SourceInfo.SourceType getType() {
        return _type;
    }
}
