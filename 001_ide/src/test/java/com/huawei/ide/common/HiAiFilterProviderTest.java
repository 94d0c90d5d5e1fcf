package com.huawei.ide.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.ddmlib.Log;
import com.android.tools.idea.logcat.AndroidLogcatFilter;

import org.junit.Test;

public class HiAiFilterProviderTest {
    @Test
    public void hiAiFilterKeepsOnlyAiserverTags() {
        AndroidLogcatFilter filter = new HiAiFilterProvider().getFilter(null);
        assertTrue(filter.isApplicable("model loaded", "HIAI_aiserver", "com.huawei.hiai", 0, Log.LogLevel.INFO));
        // the rule reads the tag only: a message naming aiserver under another tag is refused
        assertFalse(filter.isApplicable("aiserver started", "ActivityManager", "system_process", 0,
                Log.LogLevel.INFO));
    }
}
