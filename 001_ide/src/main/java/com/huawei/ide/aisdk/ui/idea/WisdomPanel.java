/*
 * Builds a column of five rows, each an icon label beside a read-only HTML editor pane, with an
 * icon button at the bottom, and hands out the root panel for embedding. The constructor must
 * create the button first, then run the layout builder, which adds that button. Next it styles the
 * panes, assigns the final icons and attaches hover listeners. The hover code keeps its state only
 * in component backgrounds: entering a row or its pane paints both in a theme-dependent color, and
 * leaving restores the root panel's color.
 */
package com.huawei.ide.aisdk.ui.idea;

import com.huawei.ide.aisdk.ui.SDKView;
import com.huawei.ide.aisdk.ui.idea.widget.CustomButton;
import com.huawei.ide.util.Icons;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WisdomPanel {
    private JPanel rootPanel;
    private JEditorPane cvPane;
    private JEditorPane recommendPane;
    private JEditorPane asrPane;
    private JEditorPane nluPane;
    private JEditorPane awarenessPane;
    private JLabel awarenessIcon;
    private JLabel recommendIcon;
    private JLabel asrIcon;
    private JLabel nluIcon;
    private JLabel cvIcon;
    private JPanel cvRow;
    private JPanel recommendRow;
    private JPanel asrRow;
    private JPanel nluRow;
    private JPanel awarenessRow;
    private CustomButton button;
    private SDKView sdkView;

    /**
     * constructor
     *
     * @param sdkView view
     */
    public WisdomPanel(SDKView sdkView) {
        this.sdkView = sdkView;
        // The button must exist before the layout builder runs, because the builder adds this
        // field to rootPanel, and adding a null component would fail.
        button = new CustomButton("", UIUtil.getLabelBackground());
        $$$setupUI$$$();
        button.setIcon(Icons.USE);
        // HTML content type lets callers put markup into the panes. The pane backgrounds copy the
        // root panel's color so that the rows blend in, and the hover exit handlers restore that
        // same color; this can only run after setup has created rootPanel and the panes.
        cvPane.setContentType("text/html");
        cvPane.setBackground(rootPanel.getBackground());
        recommendPane.setContentType("text/html");
        recommendPane.setBackground(rootPanel.getBackground());
        asrPane.setContentType("text/html");
        asrPane.setBackground(rootPanel.getBackground());
        nluPane.setContentType("text/html");
        nluPane.setBackground(rootPanel.getBackground());
        awarenessPane.setContentType("text/html");
        awarenessPane.setBackground(rootPanel.getBackground());

        // These icons replace the image resources that setup loaded for the cv and recommend rows;
        // the asr, nlu and awareness labels get their only icon here.
        cvIcon.setIcon(Icons.EMUI_CV_XX);
        recommendIcon.setIcon(Icons.EMUI_RECOMMEN_XX);
        asrIcon.setIcon(Icons.EMUI_ASR_XX);
        nluIcon.setIcon(Icons.EMUI_NLU_XX);
        awarenessIcon.setIcon(Icons.EMUI_AWARNESS_XX);

        // Each row panel and its pane get the same effect, so hovering over either one highlights
        // the whole row.
        bindHoverEffect(cvRow, cvPane);
        bindHoverEffect(recommendRow, recommendPane);
        bindHoverEffect(asrRow, asrPane);
        bindHoverEffect(nluRow, nluPane);
        bindHoverEffect(awarenessRow, awarenessPane);
    }

    /**
     * Root layout is a 7-row, 1-column grid with a 15px bottom inset: rows 0 to 4 hold the five
     * feature rows, row 5 holds a spacer and row 6 holds the button.
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new GridLayoutManager(7, 1, new Insets(0, 0, 15, 0), -1, -1, false, false));
        cvRow = new JPanel();
        cvRow.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, 0, false, false));
        rootPanel.add(cvRow, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, new Dimension(-1, 55), null));
        cvIcon = new JLabel();
        // 4 is SwingConstants.RIGHT, so the icon sits against the pane beside it.
        cvIcon.setHorizontalAlignment(4);
        cvIcon.setIcon(new ImageIcon(getClass().getResource("/icons/hiai/emui_ai_assistant/emui_ai_cv.png")));
        cvIcon.setText("");
        cvRow.add(cvIcon, new GridConstraints(0, 0, 1, 1, 0, 0, 0, 0, null, new Dimension(40, -1), null));
        cvPane = new JEditorPane();
        cvPane.setEditable(false);
        // Fill 3 is FILL_BOTH, and size policy 6 is CAN_GROW plus WANT_GROW, so the pane takes the
        // spare width of the row while the icon cell stays at its preferred 40px.
        cvRow.add(cvPane, new GridConstraints(0, 1, 1, 1, 0, 3, 6, 6, null, new Dimension(150, 55), null));

        recommendRow = new JPanel();
        recommendRow.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(recommendRow,
                new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, new Dimension(-1, 55), null));
        recommendIcon = new JLabel();
        recommendIcon.setHorizontalAlignment(4);
        recommendIcon.setIcon(new ImageIcon(getClass()
                .getResource("/icons/hiai/emui_ai_assistant/emui_ai_recommendation.png")));
        recommendIcon.setText("");
        recommendRow.add(recommendIcon,
                new GridConstraints(0, 0, 1, 1, 0, 0, 0, 0, null, new Dimension(40, -1), null));
        recommendPane = new JEditorPane();
        recommendPane.setEditable(false);
        recommendRow.add(recommendPane,
                new GridConstraints(0, 1, 1, 1, 0, 3, 6, 6, null, new Dimension(150, 55), null));

        asrRow = new JPanel();
        // This row declares three columns and puts the icon and pane in columns 1 and 2, leaving
        // column 0 empty.
        asrRow.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(asrRow, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        asrIcon = new JLabel();
        asrIcon.setHorizontalAlignment(4);
        asrIcon.setText("");
        asrRow.add(asrIcon, new GridConstraints(0, 1, 1, 1, 0, 0, 0, 0, null, new Dimension(40, -1), null));
        asrPane = new JEditorPane();
        asrPane.setEditable(false);
        asrPane.setEnabled(true);
        asrRow.add(asrPane, new GridConstraints(0, 2, 1, 1, 0, 3, 6, 6, null, new Dimension(150, 55), null));

        nluRow = new JPanel();
        nluRow.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(nluRow, new GridConstraints(3, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        nluIcon = new JLabel();
        nluIcon.setHorizontalAlignment(4);
        nluIcon.setText("");
        nluRow.add(nluIcon, new GridConstraints(0, 0, 1, 1, 0, 0, 0, 0, null, new Dimension(40, -1), null));
        nluPane = new JEditorPane();
        nluPane.setEditable(false);
        nluRow.add(nluPane, new GridConstraints(0, 1, 1, 1, 0, 3, 6, 6, null, new Dimension(150, 55), null));

        awarenessRow = new JPanel();
        awarenessRow.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(awarenessRow, new GridConstraints(4, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        awarenessIcon = new JLabel();
        awarenessIcon.setHorizontalAlignment(4);
        awarenessIcon.setText("");
        awarenessRow.add(awarenessIcon,
                new GridConstraints(0, 0, 1, 1, 0, 0, 0, 0, null, new Dimension(40, -1), null));
        awarenessPane = new JEditorPane();
        awarenessPane.setEditable(false);
        awarenessRow.add(awarenessPane,
                new GridConstraints(0, 1, 1, 1, 0, 3, 6, 6, null, new Dimension(150, 50), null));

        button.setText("");
        rootPanel.add(button, new GridConstraints(6, 0, 1, 1, 0, 0, 3, 3, null, null, null));
        // The spacer fills vertically and wants to grow, so it absorbs extra height and pushes the
        // button to the bottom row, with a preferred height of 30.
        rootPanel.add(new Spacer(), new GridConstraints(5, 0, 1, 1, 0, 2, 1, 6, null, new Dimension(-1, 30), null));
    }

    /**
     * Listeners go on the panel and on the pane separately because the pane covers most of the row
     * and receives its own mouse events. Moving from the row into the pane fires exit on the
     * panel, which restores the colors, then enter on the pane, which highlights again. The cursor
     * changes only on the component that fired the event.
     */
    private void bindHoverEffect(JPanel hoverPanel, JEditorPane hoverPane) {
        hoverPanel.addMouseListener(new MouseAdapter() {
            // Clicks are accepted but do nothing here.
            @Override
            public final void mouseClicked(MouseEvent mouseEvent) {
            }

            @Override
            public final void mouseEntered(MouseEvent mouseEvent) {
                mouseEvent.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
                // Under the dark Darcula theme the highlight is black; otherwise it is white,
                // which contrasts with the default background.
                if (UIUtil.isUnderDarcula()) {
                    hoverPanel.setBackground(Color.BLACK);
                    hoverPane.setBackground(Color.BLACK);
                } else {
                    hoverPanel.setBackground(Color.white);
                    hoverPane.setBackground(Color.white);
                }
            }

            @Override
            public final void mouseExited(MouseEvent mouseEvent) {
                mouseEvent.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                // The current root background is read at exit time, so the restored color follows
                // whatever rootPanel shows now.
                hoverPanel.setBackground(rootPanel.getBackground());
                hoverPane.setBackground(rootPanel.getBackground());
            }
        });
        hoverPane.addMouseListener(new MouseAdapter() {
            @Override
            public final void mouseClicked(MouseEvent mouseEvent) {
            }

            @Override
            public final void mouseEntered(MouseEvent mouseEvent) {
                mouseEvent.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
                if (UIUtil.isUnderDarcula()) {
                    hoverPanel.setBackground(Color.BLACK);
                    hoverPane.setBackground(Color.BLACK);
                } else {
                    hoverPanel.setBackground(Color.white);
                    hoverPane.setBackground(Color.white);
                }
            }

            @Override
            public final void mouseExited(MouseEvent mouseEvent) {
                mouseEvent.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                hoverPanel.setBackground(rootPanel.getBackground());
                hoverPane.setBackground(rootPanel.getBackground());
            }
        });
    }

    /**
     * Returns the same panel as $$$getRootComponent$$$, and the caller places it in its own
     * container.
     */
    public JPanel getComponent() {
        return rootPanel;
    }

    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
