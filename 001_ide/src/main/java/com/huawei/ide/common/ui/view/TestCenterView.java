package com.huawei.ide.common.ui.view;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.components.JBScrollPane;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

/**
 * Test Center View: the DevEco Output console.
 *
 */
public class TestCenterView {
    private ToolWindow toolWindow;

    private JPanel testCenterPanel;

    private JEditorPane outputPane;

    public TestCenterView(ToolWindow toolWindow) {
        this.toolWindow = toolWindow;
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
        if (StringUtils.isNotEmpty(txt)) {
            SwingUtilities.invokeLater(() -> {
                String text = outputPane.getText();
                int posEnd = text.indexOf("</body>");
                outputPane.setText(text.substring(0, posEnd) + txt + "<br>" + text.substring(posEnd));
            });
        }
    }
}
