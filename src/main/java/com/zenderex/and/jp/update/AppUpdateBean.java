/*
 * A JSON reader fills these public fields; the boxed versionCode and forceUpdate stay null when
 * the answer leaves them out.
 */
package com.zenderex.and.jp.update;

/**
 * The update server's answer about the newest app version.
 */
public class AppUpdateBean {
    public String appId;
    public String version;
    public Integer versionCode;
    public String downloadUrl;
    public String content;
    public Boolean forceUpdate;
}
