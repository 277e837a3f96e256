package com.ralvavan.dp.reader.model.layoutelements;

/**
 * A file of an issue, named by its path inside the issue.
 */
public class FileSource {

    protected String _relativePath;

    public FileSource(String relativePath) {
        _relativePath = relativePath;
    }

    public String getRelativePath() {
        return _relativePath;
    }
}
