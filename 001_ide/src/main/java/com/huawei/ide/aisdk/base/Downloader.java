/*
 * Eagerly built singleton that keeps an SDK folder under the JVM temp directory. Its constructor
 * runs prepareFiles, which creates the folder and copies a bundled XML template and an aar from
 * the classpath into it. If the XML file is still absent, it retries the copy. It then empties the
 * package map and type list. The getters return those same live collections, so all callers share
 * them.
 */
package com.huawei.ide.aisdk.base;

import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.util.CommonUtils;
import com.intellij.openapi.diagnostic.Logger;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class Downloader {
    /**
     * Built from java.io.tmpdir, so the location follows the JVM's temp directory setting.
     */
    private String sdkDir = System.getProperty("java.io.tmpdir") + File.separator + "huawei-aisdk";
    
    private Map<SDKType, List<UpdatablePackage>> packagesByType = new Hashtable<>();
    
    private List<SDKType> sdkTypes = new ArrayList<>();
    
    /**
     * Static and never reset, so it is shared by every prepareFiles call, including the nested one
     * in the retry loop.
     */
    private static Integer retryCount = 3;
    
    private static final Logger logger = Logger.getInstance(Downloader.class.getName());
    
    /**
     * Created during class initialization, so the file copying runs when Downloader is first used.
     */
    private static Downloader instance = new Downloader();
    
    public static Downloader getInstance() {
        return instance;
    }
    
    private Downloader() {
        prepareFiles();
    }
    
    public Map<SDKType, List<UpdatablePackage>> getPackages() {
        return packagesByType;
    }
    
    public List<SDKType> getSdkTypes() {
        return sdkTypes;
    }
    
    public String getSdkLocation() {
        return sdkDir;
    }
    
    private void prepareFiles() {
        // A failed mkdirs is only logged, and the method still attempts the copies.
        File sdkDirFiled = FileUtils.getFile(sdkDir);
        if (!sdkDirFiled.exists()) {
            if (!sdkDirFiled.mkdirs()) {
                logger.info(" the sdk file mkdir failed");
            }
        }
        File xmlFile = null;
        InputStream xmlInputStream = null;
        InputStream aarFileInput = null;
        try {
            xmlFile = FileUtils.getFile(sdkDir + File.separator + "huawei-aisdk.xml");
            ClassLoader loader = IdeProperties.class.getClassLoader();
            // When getClassLoader returns null, this step copies nothing.
            if (loader != null) {
                xmlInputStream = loader.getResourceAsStream("template/huawei-sdk.xml");
                if (xmlInputStream != null) {
                    android.os.FileUtils.copyToFile(xmlInputStream, xmlFile);
                }
                File aarFile = FileUtils.getFile(sdkDir + File.separator + "HMS-SDK-2.4.0.300.aar");
                aarFileInput = loader.getResourceAsStream("template/HMS-SDK-2.4.0.300.aar");
                android.os.FileUtils.copyToFile(aarFileInput, aarFile);
            }
            
        } catch (Exception e) {
            // A failure in either copy is logged only; the XML file's existence then decides
            // whether to retry.
            logger.error(e.getMessage());
        } finally {
            CommonUtils.closeStream(xmlInputStream);
            CommonUtils.closeStream(aarFileInput);
        }
        // Only a missing XML file triggers retries; the aar file is not checked.
        if (xmlFile != null && !xmlFile.exists()) {
            while (retryCount > 0) {
                InputStream template = null;
                InputStream aarFileStream = null;
                try {
                    ClassLoader loader = IdeProperties.class.getClassLoader();
                    if (loader != null) {
                        template = loader.getResourceAsStream("template/huawei-sdk.xml");
                        android.os.FileUtils.copyToFile(template, xmlFile);
                        
                        File aarFile = FileUtils.getFile(sdkDir + File.separator + "HMS-SDK-2.4.0.300.aar");
                        aarFileStream = loader.getResourceAsStream("template/HMS-SDK-2.4.0.300.aar");
                        android.os.FileUtils.copyToFile(aarFileStream, aarFile);
                        
                        // After the retry copies, prepareFiles runs again from the top against the
                        // same shared retryCount.
                        prepareFiles();
                    }
                } catch (Exception e) {
                    logger.info("download aisdk file error: " + e.getMessage());
                } finally {
                    CommonUtils.closeStream(template);
                    CommonUtils.closeStream(aarFileStream);
                }
                // Decremented after each pass, whether it failed or not.
                retryCount--;
            }
        }
        // Reached on every normal return, so the map and list are empty when preparation ends.
        packagesByType.clear();
        sdkTypes.clear();
    }
}
