// Stand-in for Android Studio's com.android.tools.idea.logcat.LogcatFilterProvider.
package com.android.tools.idea.logcat;

import com.android.ddmlib.ClientData;

public interface LogcatFilterProvider {
    AndroidLogcatFilter getFilter(ClientData clientData);
}
