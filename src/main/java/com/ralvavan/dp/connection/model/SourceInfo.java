package com.ralvavan.dp.connection.model;

public class SourceInfo {

    public enum SourceType {
        CONTENT, PREVIEW
    }
}
