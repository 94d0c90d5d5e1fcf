package com.huawei.ide.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.ddmlib.Log;
import com.android.tools.idea.logcat.AndroidLogcatFilter;
import com.huawei.ide.TestSetup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindowManager;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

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

    /** plugin.xml's filterProvider puts "HiAi" among the filters of the IDE's Logcat. */
    @Test
    public void logcatOffersTheHiAiFilter() throws Exception {
        Project project = TestSetup.start(null);
        SwingUtilities.invokeAndWait(() -> { });
        JComboBox<?> filters = TestSetup.find(ToolWindowManager.getInstance(project).getToolWindow("Logcat").getComponent(),
                JComboBox.class, box -> box.getItemCount() > 1);
        assertEquals("HiAi", filters.getItemAt(1));
    }
}
