/*
 * Describes a video element as LEDescription's id and stat tag plus the FileSource that names the
 * video's file by its path inside the issue.
 */
package com.ralvavan.dp.reader.model.layoutelements;

/**
 * A video, played from its file.
 */
public class LEVideoDescription extends LEDescription {

    protected FileSource _fileSource;

    public LEVideoDescription(String id, String statTag, FileSource fileSource) {
        super(id, statTag);
        _fileSource = fileSource;
    }

    public FileSource getFileSource() {
        return _fileSource;
    }
}
