/*
 * Holds one page URL, read only, with no constructor or setter of its own.
 */
package com.zenderex.and.gn_library.bean;

/**
 * Data of the game's "modoEnterFanPage" event: the page to open in the GM SDK's web view.
 */
public class GMEnterFanPageBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
