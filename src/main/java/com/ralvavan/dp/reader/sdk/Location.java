package com.ralvavan.dp.reader.sdk;

/**
 * A place in an issue open in the reader.
 */
public class Location {

    /**
     * A page of a section (article) of the issue.
     */
    public static class PagePositionLocation extends Location {

        protected int _section;
        protected int _page;

        public PagePositionLocation(int section, int page) {
            _section = section;
            _page = page;
        }

        public int getSection() {
            return _section;
        }

        public int getPage() {
            return _page;
        }
    }
}
