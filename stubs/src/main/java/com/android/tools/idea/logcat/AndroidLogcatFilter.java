// Stand-in for Android Studio's com.android.tools.idea.logcat.AndroidLogcatFilter.
package com.android.tools.idea.logcat;

import com.android.ddmlib.Log;

public interface AndroidLogcatFilter {
    String getName();

    boolean isApplicable(String message, String tag, String pkg, int pid, Log.LogLevel logLevel);
}
