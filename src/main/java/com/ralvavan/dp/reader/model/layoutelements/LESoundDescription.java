/*
 * Describes a sound element as LEDescription's id and stat tag plus the FileSource that names the
 * sound's file by its path inside the issue.
 */
package com.ralvavan.dp.reader.model.layoutelements;

/**
 * A sound, played from its file.
 */
public class LESoundDescription extends LEDescription {

    protected FileSource _fileSource;

    public LESoundDescription(String id, String statTag, FileSource fileSource) {
        super(id, statTag);
        _fileSource = fileSource;
    }

    public FileSource getFileSource() {
        return _fileSource;
    }
}
