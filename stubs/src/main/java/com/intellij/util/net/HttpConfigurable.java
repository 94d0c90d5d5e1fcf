// Stand-in for IntelliJ's com.intellij.util.net.HttpConfigurable: the IDE's proxy settings; the stand-in has no proxy.
package com.intellij.util.net;

public class HttpConfigurable {
    private static final HttpConfigurable INSTANCE = new HttpConfigurable();

    public boolean USE_HTTP_PROXY;
    public String PROXY_HOST;
    public int PROXY_PORT = 80;
    public String PROXY_EXCEPTIONS = "localhost";

    public static HttpConfigurable getInstance() {
        return INSTANCE;
    }

    public String getProxyLogin() {
        return null;
    }

    public String getPlainProxyPassword() {
        return null;
    }
}
