/*
 * Lists the app's custom link targets, each with scheme "myseoul", a host and a key string.
 * getSchema and getHost mirror IWebVSchemaListener, and WebVCtrl checks URL hosts against
 * BROWSER's host.
 */
package com.fenmezo.thinkspace.seoulpublicapp.web;

public enum WebVSchema {
    LANGUAGE_SET("myseoul", "language-set", "language"),
    PRIVACY_POLICY("myseoul", "privacy-policy", "agree"),
    LANUCH("myseoul", "launch", "app"),
    BROWSER("myseoul", "browser", "url");

    private String schema;
    private String host;
    private String key;

    WebVSchema(String schema, String host, String key) {
        this.schema = schema;
        this.host = host;
        this.key = key;
    }

    public String getSchema() {
        return schema;
    }

    public String getHost() {
        return host;
    }

    public String getKey() {
        return key;
    }
}
