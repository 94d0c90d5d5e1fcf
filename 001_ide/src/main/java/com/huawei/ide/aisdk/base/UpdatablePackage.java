/*
 * Describes one downloadable SDK jar by its display name, a file-name prefix and the full expected
 * file name. It finds the local copy by scanning the Downloader's SDK folder for a file whose name
 * starts with the prefix. It reports an update when that file's name sorts before the full name.
 */
package com.huawei.ide.aisdk.base;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class UpdatablePackage {

    private final String name;
    private final String jarName;
    private final String jarFullName;

    public UpdatablePackage(String name, String jarName, String jarFullName) {
        this.name = name;
        this.jarName = jarName;
        this.jarFullName = jarFullName;
    }

    public String getName() {
        return name;
    }

    public String getJarName() {
        return jarName;
    }

    public String getJarFullName() {
        return jarFullName;
    }

    //本地jar名称小于完整jar名称时表示有更新
    public boolean isUpdate() {
        File localJar = getLocalJar();
        if (localJar != null) {
            // Plain String comparison: a local "sdk-1.0.jar" against a full name of "sdk-1.1.jar"
            // gives a negative result, which counts as an update.
            if (localJar.getName().compareTo(this.jarFullName) < 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public boolean hasLocal() {
        if (getLocalJar() != null) {
            return true;
        } else {
            return false;
        }
    }

    public File getLocalJar() {
        Downloader downloader = Downloader.getInstance();
        // listFiles returns null when the location is missing or is not a directory, and then no
        // local jar is reported.
        File[] sdkList = FileUtils.getFile(downloader.getSdkLocation()).listFiles();
        if (sdkList != null) {
            int length = sdkList.length;

            for(int i = 0; i < length; ++i) {
                File jar = sdkList[i];
                // Returns the first file whose name starts with the prefix, in whatever order
                // listFiles returns them.
                if (jar.getName().startsWith(this.jarName)) {
                    return jar;
                }
            }
        }
        return null;
    }

    final int compareToPackage(UpdatablePackage otherPackage) {
        // Orders by display name only, and is used by MyDetailsTreeNode.compareTo.
        return this.name.compareTo(otherPackage.name);
    }

    @Override
    public String toString() {
        return getName();
    }
}
