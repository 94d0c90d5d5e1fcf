/*
 * Builds one list row per AI model in the given list and wires each row's mouse events. Hovering
 * toggles the row's highlight, and clicking opens the shared compile dialog beside the panel with
 * that row's model details.
 */
package com.huawei.ide.aimarket.ui;

import com.huawei.ide.aimarket.model.AIModel;
import com.huawei.ide.aimarket.ui.listview.Adapter;
import com.huawei.ide.aisdk.ui.SDKView;
import com.huawei.ide.aisdk.ui.idea.modelcompile.CompileDialog;
import com.intellij.openapi.project.Project;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class BaseAdapter implements Adapter {

    private List<AIModel> models;

    private JPanel panel;

    private SDKView sdkView;

    private Project project;

    public BaseAdapter(List<AIModel> models, JPanel panel, SDKView sdkView, Project project) {
        this.models = models;
        this.panel = panel;
        this.sdkView = sdkView;
        this.project = project;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        // The position must lie within 0 to getCount() minus 1, otherwise List.get throws
        // IndexOutOfBoundsException.
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public JComponent getView(int position) {
        final AIModel model = (AIModel) getItem(position);
        final ModelListItemView itemView = new ModelListItemView(model);
        itemView.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Place the compile dialog left of the panel and show the model detail panel
                CompileDialog dialog = CompileDialog.getInstance(sdkView, project);
                Point location = panel.getLocationOnScreen();
                // The size must be set before getWidth is read below. For example, with the panel
                // at screen x 800 and a dialog width of 300, the dialog lands at x 500, right
                // against the panel's left edge.
                dialog.setSize(CompileDialog.DIALOG_WIDTH, panel.getHeight());
                dialog.setLocation(location.x - dialog.getWidth(), location.y);
                dialog.setVisible(true);
                dialog.setFocusableWindowState(true);
                // The row's model was captured when its view was built, so a click always shows
                // that row's own model.
                dialog.refreshModelDetailView(model);
                dialog.showPanel("modelDetail");
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                itemView.showMouseEnter();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                itemView.showMouseExited();
            }
        });
        return itemView;
    }
}
