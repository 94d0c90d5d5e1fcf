package com.huawei.ide.common.ui.view;

import com.huawei.ide.util.CommonUtils;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.components.JBScrollPane;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Test Center View: the DevEco Output console.
 *
 */
public class TestCenterView {
    private JPanel testCenterPanel;

    private JEditorPane outputPane;

    public TestCenterView(ToolWindow toolWindow) {
        outputPane = new JEditorPane();
        outputPane.setContentType("text/html");
        outputPane.setEditable(false);
        testCenterPanel = new JPanel(new BorderLayout());
        testCenterPanel.add(new JBScrollPane(outputPane), BorderLayout.CENTER);
    }

    public JPanel getTestCenterPanel() {
        return testCenterPanel;
    }

    /**
     * Out text: adds a line of HTML to the console.
     *
     * @param txt String
     */
    public void outText(String txt) {
        SwingUtilities.invokeLater(() -> CommonUtils.outText(txt, outputPane));
    }
}
