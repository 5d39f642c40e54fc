/*
 * Models the init server's reply: a top-level game url, plus Data holding the load mode, engine
 * settings, zip-mode settings, index query string and agreement link. ZipConfig pairs an ordered
 * list of CDN bases with one relative pack path, so each base tried yields its own candidate pack
 * JSON URL.
 */
package com.lorriria.driverlibrary.bean;

import java.util.List;

/**
 * The init server's answer: the html game url and the data that tells how to start it.
 */
public class InitBean {
    public String url;
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String gameId;
        public boolean androidBtnBack;
        /** "zip" starts the game from the unpacked zip, anything else from url. */
        public String loadMode;
        public NativeConfigBean nativeConfig;
        public ZipConfig zipConfig;
        /** Query string appended to the zip game's index page. */
        public String param;
        private String agreementUrl;

        public String getAgreementUrl() {
            return agreementUrl;
        }
    }

    public static class ZipConfig {
        /** CDN bases (String), tried in order. */
        private List cdnList;
        /** Path of the pack JSON, appended to a CDN base. */
        private String packZipUrl;

        /**
         * Returns a raw List, so callers must cast each element before using it as a String base.
         */
        public List getCdnList() {
            return cdnList;
        }

        public String getPackZipUrl() {
            return packZipUrl;
        }
    }
}
