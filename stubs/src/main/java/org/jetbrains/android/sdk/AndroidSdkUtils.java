// Stand-in for Android Studio's org.jetbrains.android.sdk.AndroidSdkUtils: adb of the SDK named by ANDROID_HOME.
package org.jetbrains.android.sdk;

import com.intellij.openapi.project.Project;

import java.io.File;

public class AndroidSdkUtils {
    /** {@code $ANDROID_HOME/platform-tools/adb}, or null when ANDROID_HOME is unset or has no adb. */
    public static File getAdb(Project project) {
        String sdk = System.getenv("ANDROID_HOME");
        if (sdk == null || sdk.isEmpty()) {
            return null;
        }
        String name = System.getProperty("os.name").toLowerCase().contains("win") ? "adb.exe" : "adb";
        File adb = new File(new File(sdk, "platform-tools"), name);
        return adb.isFile() ? adb : null;
    }
}
