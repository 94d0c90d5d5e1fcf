/*
 * Loads a properties resource from the classpath once, during class initialization, and serves
 * lookups from it. getProperty falls back to a key suffixed with a server location read from the
 * same file. Calling init forces that loading at a chosen moment.
 */
package com.huawei.ide.common;

import com.intellij.openapi.diagnostic.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FileMd5Properties {
    private static final Logger logger = Logger.getInstance(FileMd5Properties.class);
    private static String propertiesFileName = "fileMD5.properties";
    private static String serverLocationKey = "server.locatin";
    private static String serverLocation;
    private static Properties properties = new Properties();

    static {
        String propertiesFileName = FileMd5Properties.propertiesFileName;
        // The loader comes from IdeProperties, not from this class.
        ClassLoader classLoader = IdeProperties.class.getClassLoader();
        if (classLoader != null) {
            InputStream inputStream = classLoader.getResourceAsStream(propertiesFileName);
            try {
                // If the resource is missing, the stream is null and load throws; the error is
                // only logged, leaving the properties empty.
                properties.load(inputStream);
                serverLocation = properties.getProperty(serverLocationKey);
            } catch (Exception ex) {
                logger.error(ex.getMessage());
            } finally {
                closeStream(inputStream, propertiesFileName);
            }
        }
    }

    /**
     * make sure static code run.
     */
    public static void init() {
    }

    /**
     * get property
     * @param key propertyKey
     * @return properties value
     */
    public static String getProperty(String key) {
        String result = properties.getProperty(key);
        if(result == null) {
            // With the location "cn", a missing "url" is looked up as "url.cn"; if no location was
            // loaded, the suffix becomes "null".
            result = properties.getProperty(key + "." + serverLocation);
        }
        return result;
    }

    private static void closeStream(InputStream inputStream, String fileName) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                throw new RuntimeException(
                    new StringBuilder("failed to close Stream of file:").append(fileName).toString(), e);
            }
        }
    }
}
