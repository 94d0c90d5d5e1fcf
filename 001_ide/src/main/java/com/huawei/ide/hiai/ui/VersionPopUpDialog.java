/*
 * Offers a plugin update in a non-modal IntelliJ update dialog that shows the current and new
 * version numbers, an info text and two buttons, Cancel and Update. Callers obtain it through
 * createForProject. Its init() builds the centre through createCenterPanel, which creates a
 * VersionInfoPanel that reads the outer fields. Pressing Update runs VersionUpdater.update() for
 * the project and then closes the dialog. A "notepad" link in the info text writes the release
 * notes as plain text to a temp file and opens it. changeUI swaps the logo to match the current
 * theme.
 */
package com.huawei.ide.hiai.ui;

import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.Log;
import com.huawei.ide.util.MessageBundle;
import com.huawei.ide.util.version.VersionUpdater;
import com.huawei.ide.util.version.VersionUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.updateSettings.impl.AbstractUpdateDialog;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VersionPopUpDialog extends AbstractUpdateDialog{
    private String newVersion;
    private String releaseNotes;
    private Project project;

    private static final Logger LOG = Logger.getInstance(VersionPopUpDialog.class);
    /**
     * Private, so instances come only from createForProject.
     */
    private VersionPopUpDialog(Project project, String newVersion, String releaseNotes) {
        super(true);
        // The fields have to be set before init(), because init() calls createCenterPanel and the
        // panel it builds reads newVersion. releaseNotes is read later, when the link is clicked.
        this.project = project;
        this.newVersion = newVersion;
        this.releaseNotes = releaseNotes;

        setModal(false);
        setTitle(MessageBundle.message("AI_VERSION_PLUGIN_UPDATE"));
        init();
        setCancelButtonText(MessageBundle.message("AI_VERSION_CANCEL_BUTTON"));
        setResizable(false);
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        // Each call builds a new VersionInfoPanel and returns its inner contentPanel; the
        // VersionInfoPanel itself is never added to the dialog.
        return new VersionInfoPanel().contentPanel;
    }

    @NotNull
    @Override
    protected Action[] createActions() {
        // Cancel comes first and Update second; Update is marked as the default and focused action
        // in its constructor.
        return new Action[] {getCancelAction(), new UpdateAction()};
    }


    public static VersionPopUpDialog createForProject(Project project, String newVersion, String releaseNotes) {
        return new VersionPopUpDialog(project, newVersion, releaseNotes);
    }

    @Override
    protected void doOKAction() {
        // The update runs before super.doOKAction() closes the dialog. If update() throws, the
        // close step is skipped and the dialog stays open.
        VersionUpdater updater = new VersionUpdater(project);
        updater.update();
        super.doOKAction();
    }

    final class UpdateAction extends AbstractAction {
        public UpdateAction() {
            super(MessageBundle.message("AI_VERSION_UPDATE_BUTTON"));
            // These DialogWrapper keys make this the Enter-key action and the initially focused
            // button.
            putValue(DEFAULT_ACTION, Boolean.TRUE);
            putValue(FOCUSED_ACTION, Boolean.TRUE);
        }

        @Override
        public final void actionPerformed(ActionEvent e) {
            // Routes the button to the outer doOKAction, so the button and the Enter key run the
            // same update path.
            doOKAction();
        }
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        // Uses the focus target held by the superclass rather than a component of this panel.
        return myPreferredFocusedComponent;
    }

    /**
     * Inner, non-static class that reads the outer newVersion and releaseNotes. It builds all of
     * its layout in the constructor, then overwrites the label texts with localized values and
     * picks the logo.
     */
    final class VersionInfoPanel extends JPanel implements ChangeUIComponent{
        private JPanel contentPanel;
        private JLabel currentVersionValue;
        private JLabel newVersionValue;
        private JEditorPane notesPane;
        private JLabel currentVersionCaption;
        private JLabel newVersionCaption;
        private JLabel titleLabel;
        private JLabel logoLabel;

        VersionInfoPanel() {
            super();
            contentPanel = new JPanel();
            contentPanel.setLayout(new GridBagLayout());
            // The outer panel is fixed at 420x137 and holds the 242x117 grid panel below in one
            // GridBag cell, spanning two columns with horizontal weight 1.
            contentPanel.setMinimumSize(new Dimension(420, 137));
            contentPanel.setPreferredSize(new Dimension(420, 137));
            JPanel panel = new JPanel();
            // The grid has 5 rows and 10 columns. Row 0 is a 25px top spacer. Row 1 has the title
            // across columns 3 to 8. Rows 2 and 3 hold the version captions and values around a
            // separator. Row 4 holds the notes across columns 3 to 9. The logo spans rows 1 to 4
            // in column 1.
            panel.setLayout(new GridLayoutManager(5, 10, new Insets(10, 0, 10, 0), -1, -1));
            panel.setMinimumSize(new Dimension(242, 117));
            panel.setPreferredSize(new Dimension(242, 117));
            final GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            contentPanel.add(panel, gridBagConstraints);
            currentVersionCaption = new JLabel();
            Font currentVersionCaptionFont = currentVersionCaption.getFont();
            if (currentVersionCaptionFont != null) {
                // Keeps the label font's name and style but forces size 12; the null check skips
                // this when no font is set.
                currentVersionCaption.setFont(new Font(currentVersionCaptionFont.getName(), currentVersionCaptionFont.getStyle(), 12));
            }
            currentVersionCaption.setText("Current Version:");
            panel.add(currentVersionCaption, new GridConstraints(2, 3, 2, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            currentVersionValue = new JLabel();
            Font currentVersionValueFont = currentVersionValue.getFont();
            if (currentVersionValueFont != null) {
                currentVersionValue.setFont(new Font(currentVersionValueFont.getName(), currentVersionValueFont.getStyle(), 12));
            }
            // Overwritten near the end of the constructor with the real current version.
            currentVersionValue.setText("v. 1.0");
            panel.add(currentVersionValue, new GridConstraints(2, 4, 2, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            logoLabel = new JLabel();
            // This icon is replaced by updateLogo() before the constructor returns.
            logoLabel.setIcon(new ImageIcon(getClass().getResource("/icons/idea_version_logo_dark.png")));
            logoLabel.setText("");
            panel.add(logoLabel, new GridConstraints(1, 1, 4, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            final Spacer spacer1 = new Spacer();
            panel.add(spacer1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
            newVersionCaption = new JLabel();
            Font newVersionCaptionFont = newVersionCaption.getFont();
            if (newVersionCaptionFont != null) {
                newVersionCaption.setFont(new Font(newVersionCaptionFont.getName(), newVersionCaptionFont.getStyle(), 12));
            }
            newVersionCaption.setText("New Version");
            panel.add(newVersionCaption, new GridConstraints(2, 6, 2, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            newVersionValue = new JLabel();
            Font newVersionValueFont = newVersionValue.getFont();
            if (newVersionValueFont != null) {
                newVersionValue.setFont(new Font(newVersionValueFont.getName(), newVersionValueFont.getStyle(), 12));
            }
            newVersionValue.setText("v. 1.1");
            panel.add(newVersionValue, new GridConstraints(2, 7, 2, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            final JLabel label1 = new JLabel();
            Font label1Font = label1.getFont();
            if (label1Font != null) {
                label1.setFont(new Font(label1Font.getName(), label1Font.getStyle(), 12));
            }
            label1.setForeground(new Color(-4079167));
            label1.setText("|");
            panel.add(label1, new GridConstraints(2, 5, 2, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            final Spacer spacer2 = new Spacer();
            // A fixed 25px-wide gap in column 2 between the logo and the text columns.
            panel.add(spacer2, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK, new Dimension(25, -1), new Dimension(25, -1), new Dimension(25, -1)));
            titleLabel = new JLabel();
            Font titleLabelFont = titleLabel.getFont();
            if (titleLabelFont != null) {
                titleLabel.setFont(new Font(titleLabelFont.getName(), Font.PLAIN, 14));
            }
            titleLabel.setText("<html><strong>DevEco IDE</strong> 插件有可用更新</html>");
            panel.add(titleLabel, new GridConstraints(1, 3, 1, 6, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            final Spacer spacer3 = new Spacer();
            panel.add(spacer3, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, new Dimension(-1, 25), new Dimension(-1, 25), new Dimension(-1, 25)));
            final Spacer spacer4 = new Spacer();
            panel.add(spacer4, new GridConstraints(2, 8, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
            notesPane = new JEditorPane();
            notesPane.setContentType("text/html");
            panel.add(notesPane, new GridConstraints(4, 3, 1, 7, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(150, 50), null));

            // Wraps the localized info text in HTML whose CSS background is the panel colour,
            // written as '#' plus ColorUtil.toHex, so the pane blends into the dialog.
            String body = "<html><head><style>body {" + "background: #" + ColorUtil.toHex(UIUtil.getPanelBackground()) + ";}" + "</style></head><body>" + MessageBundle.message("AI_NEW_VERSION_UPDATE_INFO") + "</body></html>";
            notesPane.setBackground(UIUtil.getPanelBackground());
            notesPane.setBorder(IdeBorderFactory.createEmptyBorder());
            notesPane.setText(body);
            // Keeps the view scrolled to the top of the text.
            notesPane.setCaretPosition(0);
            notesPane.setEditable(false);


            notesPane.addHyperlinkListener(e -> {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED){
                    try{
                        if("notepad".equals(e.getDescription())){
                            // Builds a path such as <tmpdir>/help/ChangeNotesV1.2.txt for current
                            // version 1.2; any old copy is deleted so each click writes the file
                            // afresh.
                            String notePath = System.getProperty("java.io.tmpdir") + File.separator + "help" + File.separator + "ChangeNotesV" + VersionUtil.getCurrentVersion() + ".txt";
                            File file = FileUtils.getFile(notePath);
                            if(file.exists()){
                                file.delete();
                            }
                            // A failed mkdirs is only logged; createNewFile then throws, and the
                            // outer catch logs it, so nothing is opened.
                            if (!file.getParentFile().exists()) {
                                //make tmp path first
                                if (file.getParentFile().mkdirs()) {
                                } else {
                                    LOG.info(" helpfile mkdir failed");
                                }
                            }
                            file.createNewFile();
                            BufferedWriter bufferedWriter = null;
                            try{
                                bufferedWriter = new BufferedWriter(new FileWriter(file));
                                // Converts the HTML notes to text. Empty paragraphs become a tab
                                // and CRLF, closing </p> tags become CRLF, and each run of tags
                                // becomes one space. The &nbsp; replacement must come first or the
                                // generic </p> rule would break its pattern. For example,
                                // "<p>A</p><p>&nbsp;</p><p><b>B</b></p>" becomes " A\r\n\t\r\n B
                                // \r\n".
                                bufferedWriter.write(releaseNotes
                                        .trim()
                                        .replace("<p>&nbsp;</p>","\t\r\n")
                                        .replace("</p>", "\r\n")
                                        .replaceAll("(?s)<[^>]*>(\\s*<[^>]*>)*"," "));
                            } catch (Exception exception){
                                // A write failure is only logged, and the file is still opened
                                // below, possibly empty.
                                Log.info(exception.getMessage());
                            } finally {
                                // Runs whether or not the write succeeded.
                                CommonUtils.closeStream(bufferedWriter);
                            }
                            Desktop desktop = Desktop.getDesktop();
                            // Opens the file with the platform's default handler for .txt files.
                            desktop.open(file);
                        }
                    }catch (Exception ex){
                        // Any failure in the link handling, including file creation and Desktop
                        // errors, is logged and otherwise ignored.
                        Log.error(ex.getMessage());
                    }
                }
            });

            // Replaces the fixed label texts set above with localized messages and the actual
            // versions; for new version 2.0 the value label reads "v. 2.0".
            titleLabel.setText(MessageBundle.message("AI_NEW_VERSION_AVAILABLE"));
            currentVersionValue.setText("v. " + VersionUtil.getCurrentVersion());
            newVersionValue.setText("v. " + newVersion);
            currentVersionCaption.setText(MessageBundle.message("AI_VERSION_CURRENT_LABEL"));
            newVersionCaption.setText(MessageBundle.message("AI_VERSION_NEW_LABEL"));

            updateLogo();
        }

        private void updateLogo() {
            // Uses the dark logo under Darcula and the light one under any other theme.
            if (UIUtil.isUnderDarcula()) {
                logoLabel.setIcon(Icons.IDEA_LOGO_VERSION_DARK);
            } else {
                logoLabel.setIcon(Icons.IDEA_LOGO_VERSION_NOTDARK);
            }
        }

        @Override
        public final void changeUI() {
            // Reapplies the theme-based logo, so calling this after a theme change brings the icon
            // up to date.
            this.updateLogo();
        }
        /**
         * @noinspection ALL
         */
        public final JComponent $$$getRootComponent$$$() {
            // Returns the same contentPanel that createCenterPanel places in the dialog.
            return contentPanel;
        }
    }

}
