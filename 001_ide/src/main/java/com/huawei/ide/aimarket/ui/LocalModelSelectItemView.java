/*
 * Shows a local-model entry as a panel with a logo, a localized description and a background image
 * stretched over its whole area. Dropping a file on the panel passes it through a DropFileAdapter
 * to accept, which opens the compile dialog with that file's absolute path on its model-choice
 * panel. The constructor registers the panel with ChangeUIComponent, and changeUI sets the
 * background color to match the dark or light theme.
 */
package com.huawei.ide.aimarket.ui;

import com.huawei.ide.aisdk.base.AcceptDropFile;
import com.huawei.ide.aisdk.base.DropFileAdapter;
import com.huawei.ide.aisdk.ui.SDKView;
import com.huawei.ide.aisdk.ui.idea.modelcompile.CompileDialog;
import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LocalModelSelectItemView extends JPanel implements AcceptDropFile, ChangeUIComponent {

    private JLabel textLabel;

    private SDKView sdkView;

    private ImageIcon backIcon;

    private Image backImage;

    private Project project;

    private static final Color DARK_GRAY = new Color(0x40, 0x43, 0x48);

    public LocalModelSelectItemView(SDKView sdkView, Project project) {
        this.sdkView = sdkView;
        this.project = project;
        backIcon = new ImageIcon(getClass().getResource("/icons/aimarket/local_model_back.png"));
        backImage = backIcon.getImage();
        setLayout(new BorderLayout());
        JLabel logoLabel = new JLabel("");
        Icon deviceIcon = Icons.load("/icons/aimarket/local_model_icon.png");
        logoLabel.setIcon(deviceIcon);
        logoLabel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 0));
        add(logoLabel, BorderLayout.WEST);
        String desc = "<html><body>" + MessageBundle.message("AI_MARKET_LOCAL_DESCRIPTION") + "<body></html>";
        textLabel = new JLabel(desc);
        // The icon is chosen by system language; the settings below put the text above the icon
        // and center both horizontally in the label.
        setLabelIcon("/icons/aimarket/local-btn.png", "/icons/aimarket/local-btn-en.png");
        textLabel.setVerticalTextPosition(SwingConstants.TOP);
        textLabel.setVerticalAlignment(SwingConstants.TOP);
        textLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        textLabel.setHorizontalAlignment(SwingConstants.CENTER);
        textLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        textLabel.setForeground(Color.white);
        add(textLabel, BorderLayout.CENTER);
        // Registering lets changeUI re-apply the theme background color to this panel.
        ChangeUIComponent.addUI(this);
        // Makes the panel itself the drop target, so files dropped anywhere on it reach accept.
        setDragable(this);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Drawn after super so the image sits over the background fill; it is scaled to the
        // current width and height, so its aspect ratio is not kept.
        g.drawImage(backImage, 0, 0, getWidth(), getHeight(), this);
    }

    @Override
    public void accept(File localFile) {
        // A null file is ignored and no dialog opens.
        if (localFile == null) {
            return;
        }
        CompileDialog dialog = CompileDialog.getInstance(sdkView, this.project);
        // If no dialog instance is returned, the drop is silently dropped.
        if (dialog != null) {
            dialog.addChooseModelPanel(localFile.getAbsolutePath());
            // The model panel must be added before switching to the "chooseModel" card and before
            // the dialog is positioned and shown.
            dialog.showPanel("chooseModel");
            dialog.adjustPosition();
            dialog.setVisible(true);
        }
    }

    @Override
    public void changeUI() {
        setBackgroundColor();
    }

    public void setDragable(Component ui) {
        new DropTarget(ui, DnDConstants.ACTION_COPY_OR_MOVE, new DropFileAdapter(this));
    }

    public void setBackgroundColor() {
        // Darcula gets the shared dark gray from ModelListItemViewHead; any other theme gets
        // white.
        if (UIUtil.isUnderDarcula()) {
            this.setBackground(ModelListItemViewHead.DARK_GRAY);
        } else {
            this.setBackground(Color.white);
        }
    }

    public void setLabelIcon(String zh, String en) {
        // A Chinese system gets the zh icon path; every other system gets the en path.
        if (CommonUtils.isChineseSystem()) {
            textLabel.setIcon(Icons.load(zh));
        } else {
            textLabel.setIcon(Icons.load(en));
        }
    }
}
