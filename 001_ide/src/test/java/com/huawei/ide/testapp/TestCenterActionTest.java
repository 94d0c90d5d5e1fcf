package com.huawei.ide.testapp;

import static org.junit.Assert.assertTrue;

import com.intellij.idea.PluginLoader;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The test centre action opens the test centre in the browser (printed where there is none). */
public class TestCenterActionTest {

    @Test
    public void testCenterActionOpensTheTestCentre() {
        PluginLoader.load();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            ActionManager.getInstance().getAction("TestCenterAction")
                    .actionPerformed(new AnActionEvent(null, new Presentation()));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("https://devportal.example/"));
    }
}
