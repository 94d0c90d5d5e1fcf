/*
 * Builds a read-only, theme-aware grid that marks which phone models each DDK version supports.
 * The constructor first fills the table from the DDKsTask singleton's version list. It then
 * applies fixed layout and cell settings, places the header and body in a BorderLayout, and
 * registers the panel with ChangeUIComponent so that changeUIList can later re-run the header
 * styling. loadTableData replaces the table field, so any setup on ddkTable must come after it.
 */
package com.huawei.ide.aisdk.ui.idea.modelcompile;

import com.huawei.ide.aisdk.model.DDKSupportEntity;
import com.huawei.ide.aisdk.task.DDKsTask;
import com.huawei.ide.common.ChangeUIComponent;
import com.intellij.ui.Gray;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table of the phones supported by each DDK version.
 *
 */
public class SupportPhoneJpanel extends JPanel implements ChangeUIComponent {
    /**
     * Placeholder only; loadTableData assigns a new table built from the data before any settings
     * are applied to it.
     */
    private JTable ddkTable = new JTable();

    private static final Color darculaBackground = new Color(64,67,72); // darcula UI
    private static final Color lightBackground = Color.white;       // Light UI

    /**
     * Builds the supported phone table.
     */
    public SupportPhoneJpanel() {
        // Must run first because it replaces ddkTable, and settings made before it would be lost
        // on the discarded instance.
        loadTableData();
        ddkTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        ddkTable.setShowVerticalLines(false);
        // Disabling blocks selection and editing, so the grid is display-only.
        ddkTable.setEnabled(false);
        ddkTable.setRowHeight(60);
        Font tableFont = ddkTable.getFont();
        ddkTable.setFont(new Font(tableFont.getFontName(), tableFont.getStyle(), 16));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        ddkTable.setDefaultRenderer(Object.class, renderer);
        ddkTable.getTableHeader().setReorderingAllowed(false);
        ddkTable.getTableHeader().setResizingAllowed(false);
        ddkTable.doLayout();

        this.setLayout(new BorderLayout());
        // The table is not inside a JScrollPane, so its header is not shown automatically and is
        // added here above the body.
        add(ddkTable.getTableHeader(), BorderLayout.PAGE_START);
        add(ddkTable);
        // background color
        applyTableStyle();
        ChangeUIComponent.addUI(this);
    }

    /**
     * Creates the table from the DDK support list.
     */
    private void loadTableData(){
        DDKsTask ddkTask = DDKsTask.getInstance();
        // Raw Vectors are the types the JTable(Vector, Vector) constructor takes; the first header
        // cell labels the DDK name column.
        Vector headerRow = new Vector();
        headerRow.add("HiAI Foundation");
        List<DDKSupportEntity> ddks = ddkTask.getDdkVersionEntity().getList();
        List<String> phones = new ArrayList<>();
        // Collects each phone once, in first-seen order, so a phone listed by several DDKs gets a
        // single column; an entry with a null list adds no columns.
        for(int i = 0; i < ddks.size(); i ++){
            List<String> supportPhone = ddks.get(i).getSupport_phone();
            if(supportPhone != null){
                for(String phone: supportPhone){
                    if(!phones.contains(phone)){
                        phones.add(phone);
                        headerRow.add(phone);
                    }
                }
            }
        }

        Vector rowData = new Vector();
        // Builds one row per DDK: its name, then a check mark or an empty string for each phone
        // column. Example: if A supports [P1, P2] and B supports [P2, P3], the columns are P1, P2,
        // P3, row A is √ √ blank and row B is blank √ √.
        for(int i = 0; i < ddks.size(); i ++){
            Vector ddkRow = new Vector();
            ddkRow.add(ddks.get(i).getDdk_name());
            List<String> supportPhone = ddks.get(i).getSupport_phone();
            for(String phone: phones){
                if(supportPhone != null && supportPhone.contains(phone)){
                    ddkRow.add("√");
                } else {
                    ddkRow.add("");
                }
            }
            rowData.add(ddkRow);
        }
        ddkTable = new JTable(rowData, headerRow);
    }

    public JTable getDdkTable() {
        return ddkTable;
    }

    /**
     * Set SupportPhoneJapanle size.
     *
     * @param preferredWidth the preferred width
     * @param preferredHeight the preferred height
     */
    public void setSupportPhoneJapanleSize(int preferredWidth, int preferredHeight) {
        setPreferredSize(new Dimension(preferredWidth, preferredHeight));
    }

    @Override
    public void changeUI() {
        applyTableStyle();
    }

    /**
     * Rebuilds the header renderer with a background for the current theme, dark or light, and
     * sets the body background to the matching static color. It runs at construction and again
     * from changeUI.
     */
    private void applyTableStyle() {

        DefaultTableCellRenderer r = new DefaultTableCellRenderer();
        if (UIUtil.isUnderDarcula()) {
            r.setBackground(Gray._60);
            ddkTable.setBackground(darculaBackground);
        } else {
            r.setBackground(Gray._230);
            ddkTable.setBackground(lightBackground);
        }
        r.setHorizontalAlignment(SwingConstants.CENTER);
        r.setVerticalAlignment(SwingConstants.CENTER);
        Font headerFont = ddkTable.getTableHeader().getFont();
        r.setFont(new Font(headerFont.getFontName(), headerFont.getStyle(), 16));
        r.setBorder(BorderFactory.createEmptyBorder());
        r.setPreferredSize(new Dimension(ddkTable.getWidth(), 50));
        ddkTable.getTableHeader().setDefaultRenderer(r);

    }

}
