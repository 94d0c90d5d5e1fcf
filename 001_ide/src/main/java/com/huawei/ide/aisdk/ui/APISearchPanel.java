/*
 * Shows a vertical, scrollable list of API cards built from a JSON array, one APIEntryPoint per
 * element, and also builds a set of category count labels. The constructor creates those labels,
 * fills cardsPanel through populateEntries, wraps it in a scroll pane and resets the scroll
 * position to the top. Every card receives the same entryPoints list, which is how hovering one
 * card clears the highlight on the others. A theme change calls changeUI to clear the scroll pane
 * and list borders again.
 */
package com.huawei.ide.aisdk.ui;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.common.ui.view.CardViewPanel;
import com.huawei.ide.common.util.UIUtils;
import com.huawei.ide.util.Icons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.ui.JBInsets;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.Scrollable;

import org.jetbrains.annotations.NotNull;

public class APISearchPanel extends CardViewPanel implements ChangeUIComponent {
    private ScrollablePanel cardsPanel;
    private JBScrollPane scrollPane;
    private GridBagConstraints constraints;
    private Project project;

    private int itemCount = 0;
    private JPanel topRow;
    private JPanel bottomRow;
    private JPanel statsPanel;
    private JLabel intelligentLabel;
    private JLabel safeLabel;
    private JLabel sportLabel;
    private JLabel iotLabel;
    private JLabel smartHomeLabel;
    private JLabel multimediaLabel;

    private boolean loaded = false;

    private boolean filterEnabled;
    /**
     * Shared by reference with every card created here; populateEntries clears and refills it in
     * place rather than replacing it, so the cards always see the current list.
     */
    private List<APIEntryPoint> entryPoints = new ArrayList<>();

    public APISearchPanel(ActionListener listener, Project project, Object datas, boolean filterEnabled) {
        super(listener);
        this.filterEnabled = filterEnabled;

        this.project = project;
        topRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        bottomRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        statsPanel = new JPanel();
        JPanel intelligentPanel = new JPanel();
        JPanel safePanel = new JPanel();
        JPanel sportPanel = new JPanel();
        JPanel iotPanel = new JPanel();
        JPanel smartHomePanel = new JPanel();
        JPanel multimediaPanel = new JPanel();

        // One FlowLayout instance serves both rows; it holds only alignment and gap settings and
        // computes positions from the container passed in, so sharing it works.
        FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
        topRow.setLayout(fl);
        bottomRow.setLayout(fl);

        statsPanel.setLayout(new BorderLayout());
        JLabel totalLabel = new JLabel("Total", JLabel.CENTER); // 总标签
        totalLabel.setIcon(Icons.TOTAL);
        totalLabel.setFont(new Font("Microsoft YaHei", Font.BOLD, 15));
        totalLabel.setBorder(BorderFactory.createEmptyBorder(20, 0, 5, 0)); // 将总数标签放在中间位置，并设置空边框
        statsPanel.add(totalLabel, BorderLayout.CENTER); // 将总数标签添加到统计面板中进行控制


        // datas is cast to JSONArray here without a check, so any other type fails with
        // ClassCastException before populateEntries runs; only this label shows a real count, and
        // the other five are fixed at 0.
        intelligentLabel = new JLabel("Intelligent Service " + ((JSONArray) datas).size()); // 智能业务标签
        intelligentLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        safeLabel = new JLabel("Safe Service " + 0); // 安全业务标签
        safeLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        sportLabel = new JLabel("Sport Health " + 0); // 运动健康标签
        sportLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        iotLabel = new JLabel("IOT " + 0); // 物联网标签
        iotLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        smartHomeLabel = new JLabel("Smart Home " + 0); // 智慧家居标签
        smartHomeLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        multimediaLabel = new JLabel("Multimedia " + 0); // 多媒体标签
        multimediaLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        intelligentPanel.add(intelligentLabel);
        safePanel.add(safeLabel);
        sportPanel.add(sportLabel);
        iotPanel.add(iotLabel);
        smartHomePanel.add(smartHomeLabel);
        multimediaPanel.add(multimediaLabel);
        intelligentPanel.setBorder(BorderFactory.createLineBorder(UIUtils.getSeparatorColor()));
        safePanel.setBorder(BorderFactory.createLineBorder(UIUtils.getSeparatorColor()));
        sportPanel.setBorder(BorderFactory.createLineBorder(UIUtils.getSeparatorColor()));
        iotPanel.setBorder(BorderFactory.createLineBorder(UIUtils.getSeparatorColor()));
        smartHomePanel.setBorder(BorderFactory.createLineBorder(UIUtils.getSeparatorColor()));
        multimediaPanel.setBorder(BorderFactory.createLineBorder(UIUtils.getSeparatorColor()));
        topRow.add(intelligentPanel);
        topRow.add(safePanel);
        topRow.add(sportPanel);
        bottomRow.add(iotPanel);
        bottomRow.add(smartHomePanel);
        bottomRow.add(multimediaPanel);

        // 这里是直接定义cardsPanel
        cardsPanel = new ScrollablePanel();
        cardsPanel.setLayout(new GridBagLayout());
        cardsPanel.setOpaque(false);
        cardsPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT); // 水平方向上左对齐
        // Every card goes in column 0 starting at row 0; populateEntries advances gridy after each
        // add, and weightx 1 with HORIZONTAL fill makes each card as wide as the list.
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0; // 水平方向分配额外空间
        constraints.fill = GridBagConstraints.HORIZONTAL; // 让组件水平填满
        constraints.anchor = GridBagConstraints.NORTHWEST;  // 靠左上角对齐
        populateEntries(datas);

        scrollPane = new JBScrollPane(cardsPanel); // 渲染滚动面板为cardsPanel
        scrollPane.setBorder(null); // 内容border为空

        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);


        // Automatically return to the scroll bar origin
        JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
        verticalScrollBar.setAutoscrolls(true);
        // Deferred with invokeLater so the reset to the top runs on the event thread after events
        // already queued, such as the layout of the new cards.
        ApplicationManager.getApplication().invokeLater(() -> verticalScrollBar.setValue(0));
        add(scrollPane, BorderLayout.CENTER);
        ChangeUIComponent.addUI(this);
    }

    /**
     * 为每个API生成APIEntryPoint并添加到cardsPanel中
     *
     */
    private void populateEntries(Object data) {
        // Removes every child, including the previous trailing glue, before rebuilding; input that
        // is not a JSONArray leaves only a new glue filler.
        cardsPanel.removeAll();
        // 如果数据是JSONArray，则为每个元素创建一个APIEntryPoint并添加到cardsPanel中
        if (data instanceof JSONArray) {
            entryPoints.clear();
            for (int i = 0; i < ((JSONArray) data).size(); i++) {
                itemCount++;
                // The loop counter becomes the card's index, so indices run from 0 to n-1 in
                // display order.
                APIEntryPoint entryPoint = createApiEntryPoint(((JSONArray) data).getJSONObject(i), i);
                entryPoints.add(entryPoint);
                cardsPanel.add(entryPoint, constraints); // 向cardsPanel传入一个APIEntryPoint
                constraints.gridy++; // 下移一行
            }
        }
        // A glue filler below the last card takes all vertical weight, keeping the cards packed at
        // the top when they are shorter than the viewport. With three cards in rows 0 to 2, gridy
        // ends at 3 and the filler goes to row 4; the empty row 3 has no height.
        GridBagConstraints spacer = new GridBagConstraints();
        spacer.gridx = 0;
        spacer.gridy = constraints.gridy + 1;
        spacer.gridwidth = 1;
        spacer.gridheight = 1;
        spacer.weightx = 0;
        spacer.weighty = 1;
        spacer.anchor = GridBagConstraints.NORTH;
        spacer.fill = GridBagConstraints.BOTH;
        spacer.insets = new JBInsets(0, 0, 0, 0);
        spacer.ipadx = 0;
        spacer.ipady = 0;
        cardsPanel.add(Box.createVerticalGlue(), spacer);

        // revalidate schedules a new layout for the rebuilt children, and repaint redraws the area
        // the removed cards used.
        cardsPanel.revalidate();
        cardsPanel.invalidate();
        cardsPanel.repaint();
    }

    private APIEntryPoint createApiEntryPoint(@NotNull JSONObject api, Integer index) {
        // Passes the shared entryPoints list itself, not a copy; the card being built is appended
        // to it only after this returns.
        return new APIEntryPoint(api, this.myListener, this.project, index, entryPoints);
    }

    @Override
    public void changeUI() {
        // Re-applies the border-less look set in the constructor after a theme change.
        scrollPane.setBorder(null); // 实现changeUI，设置了scrollPane的边框为null
        cardsPanel.setBorder(null);
    }



    /**
     * Viewport client for cardsPanel. It tracks the viewport width, so cards resize to the visible
     * width and never need horizontal scrolling, but not its height, so a taller list scrolls
     * vertically. Unit steps move 20 pixels and block steps 100, whatever the orientation or
     * direction.
     */
    final static class ScrollablePanel extends JPanel implements Scrollable {
        @Override
        public final Dimension getPreferredScrollableViewportSize() {
            return getPreferredSize();
        }

        @Override
        public final int getScrollableUnitIncrement(Rectangle visibleRect, int orientation,
                                                    int direction) {
            return 20;
        }

        @Override
        public final int getScrollableBlockIncrement(Rectangle visibleRect, int orientation,
                                                     int direction) {
            return 100;
        }

        @Override
        public final boolean getScrollableTracksViewportWidth() {
            return true;
        }

        @Override
        public final boolean getScrollableTracksViewportHeight() {
            return false;
        }
    }
}
