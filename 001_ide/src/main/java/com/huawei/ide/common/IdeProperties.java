/*
 * Loads IdeSystem.properties from the classpath once, when the class is initialised, and serves
 * lookups from it. The static block fills the shared table and reads the location value.
 * getProperty then falls back from a plain key to a location-qualified key.
 */
package com.huawei.ide.common;

import com.intellij.openapi.diagnostic.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 加载IdeSystem.properties配置文件，获取相应的配置信息
 */
public class IdeProperties {

    private static final Logger logger = Logger.getInstance(IdeProperties.class);

    private static String propertiesFileName = "IdeSystem.properties";

    private static String serverLocationKey = "server.locatin";

    private static String serverLocation;

    /**
     * If loading throws, the error is logged, loading stops, and lookups for keys not yet read
     * return null.
     */
    private static Properties properties = new Properties();
    static {
        InputStream in = null;
        String filePath = propertiesFileName;

        ClassLoader loader = IdeProperties.class.getClassLoader();
        if (loader != null) {
            in = loader.getResourceAsStream(filePath);
            try {
                properties.load(in);
                serverLocation = properties.getProperty(serverLocationKey);
            } catch (Exception e) {
                logger.error(e.getMessage());
            } finally {
                // Runs even after a failed load, so the stream is closed on both paths.
                closeStream(in, filePath);
            }
        }
    }

    public static String getProperty(String key) {
        String value = properties.getProperty(key);
        if (value == null) {
            // The fallback key is the key, a dot, then the location value. With "url" and a
            // location of "cn", it looks up "url.cn".
            value = properties.getProperty(key + "." + serverLocation);
        }
        return value;
    }

    /**
     * 关闭流
     * @param in  InputStream
     * @param url 流的url
     */
    private static void closeStream(InputStream in, String url) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            // A close failure is rethrown unchecked, so it leaves the static initialiser instead
            // of being logged.
            throw new RuntimeException("failed to close Stream of file:" + url, e);
        }
    }

}
