package com.huawei.ide.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.ddmlib.Log;
import com.android.tools.idea.logcat.AndroidLogcatFilter;
import com.intellij.idea.Main;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindowManager;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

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
        System.setProperty("idea.config.path", Files.createTempDirectory("config").toString());
        File dir = Files.createTempDirectory("project").toFile();
        Project[] project = new Project[1];
        SwingUtilities.invokeAndWait(() -> project[0] = Main.start(dir));
        SwingUtilities.invokeAndWait(() -> { });
        JComboBox<?> filters = filters(ToolWindowManager.getInstance(project[0]).getToolWindow("Logcat").getComponent());
        assertEquals("HiAi", filters.getItemAt(1));
    }

    private static JComboBox<?> filters(Component component) {
        if (component instanceof JComboBox && ((JComboBox<?>) component).getItemCount() > 1) {
            return (JComboBox<?>) component;
        }
        JComboBox<?> found = null;
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                found = found == null ? filters(child) : found;
            }
        }
        return found;
    }
}
