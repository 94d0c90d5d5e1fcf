/*
 * Shows remote test devices as a paged list of cards, with a filter box, a toolbar to reload or
 * open the home page, and a progress card shown while devices load. The device data is held as an
 * Object expected to be an ArrayList of LazyMap entries; createDevicesScrollPanel rebuilds the
 * rows from it, using the shared deviceCount and page fields to stop after 6 × page entries and
 * append a "more" entry. Filtering runs as a background task that narrows the list, hands the
 * rebuild to the Swing thread, then queues a delayed trace of the keyword. Reloading goes through
 * loadDevices, whose listener switches cards and replaces the data on the Swing thread.
 */
package com.huawei.ide.remotetest.ui.view;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.common.ui.view.CardViewPanel;
import com.huawei.ide.common.ui.view.ProgressPanel;
import com.huawei.ide.common.util.UIUtils;
import com.huawei.ide.remotetest.task.DevicesTask;
import com.huawei.ide.remotetest.task.HttpRequestListener;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.ui.FilterComponent;
import com.intellij.ui.Gray;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.UIUtil;

import groovy.json.internal.LazyMap;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * device card view
 */
public class DeviceCardView extends CardViewPanel implements ChangeUIComponent
{
    static final Logger LOGGER = Logger.getInstance(DeviceCardView.class);

    /**
     * Used as the page number while a filter is active, so a filtered list is capped only at 6 ×
     * 100000 rows and in practice shows no "more" entry.
     */
    static final Integer FILTER_DEVICE_LIMIT = 100000;

    FilterComponent filterComponent;

    private DeviceEntryMore moreEntry;

    private ScrollablePanel listPanel;

    /**
     * Running count of rows added during one rebuild; callers must reset it to 0 before calling
     * createDevicesScrollPanel, since that method only increments it.
     */
    int deviceCount = 0;

    /**
     * Page number for the list; a rebuild shows at most 6 × page devices, so page 2 shows up to
     * 12.
     */
    int page = 1;

    /**
     * Expected to be an ArrayList of LazyMap entries; any other value yields an empty list with
     * only the bottom glue.
     */
    Object devices;

    ProgressPanel progressPanel;

    private final Project project;

    private JPanel topPanel;

    CardLayout cardLayout;

    private JBScrollPane scrollPane;

    JPanel cardPanel;

    /**
     * Last queued keyword trace, volatile because the filter task writes it off the Swing thread
     * while the next filter call reads it to cancel it.
     */
    volatile SearchThread searchThread;

    private GridBagConstraints listConstraints;

    /**
     * Runs the delayed SearchThread traces; SearchThread is submitted as a Runnable here, not
     * started as its own thread.
     */
    ExecutorService executor = Executors.newFixedThreadPool(5);

    public DeviceCardView(@NotNull Project project, @NotNull ActionListener listener, @NotNull Object devices) {
        super(listener);
        this.project = project;
        this.devices = devices;
        setBackground(UIUtils.getBackgroundColor());
        topPanel = new BorderLayoutPanel();
        filterComponent = new FilterComponent("FILTER_HISTORY", 5) {
            public final void filter() {
                // Clears the pending trace's flag so a keyword replaced within its five-second
                // wait is never recorded.
                if (searchThread != null) {
                    searchThread.setExecuteFlag(false);
                }
                Task.Backgroundable filter = new Task.Backgroundable(project, "Applying filter...") {
                    public final void run(@NotNull ProgressIndicator progressIndicator) {
                        boolean filterFlag = true;
                        // The filter box can still hold the grey tip text; when the text contains
                        // the whole tip it is treated as the placeholder and nothing is filtered.
                        if (filterComponent.getTextEditor().getText().length() >= MessageBundle.message("REMOTE_FILTER_TIP").length()) {
                            if (filterComponent.getTextEditor().getText().contains(MessageBundle.message("REMOTE_FILTER_TIP"))) {
                                return;
                            }
                        } else if (filterComponent.getTextEditor().getText().length() == 0) {
                            // An empty box still runs the loop below, where every device matches
                            // the empty filter, but page is set back to 1 so the usual paging
                            // returns.
                            filterFlag = false;
                        } else if (MessageBundle.message("REMOTE_FILTER_TIP")
                            .contains(filterComponent.getTextEditor().getText())) {
                            // Shorter text that is part of the tip, such as a partly erased
                            // placeholder, is also skipped without filtering.
                            return;
                        }
                        List<LazyMap> filterDevices = new ArrayList<>();
                        Object allDevices = DeviceCardView.this.devices;
                        if (allDevices instanceof ArrayList) {
                            for (int i = 0; i < ((ArrayList) allDevices).size(); i++) {
                                LazyMap phone = (LazyMap) ((ArrayList) allDevices).get(i);
                                String eachPhoneName =
                                    CommonUtils.replaceBlank((String) phone.get("phoneName")).toLowerCase();
                                String eachAndroidVersion =
                                    CommonUtils.replaceBlank((String) phone.get("androidVersion")).toLowerCase();
                                String eachUi = CommonUtils.replaceBlank((String) phone.get("emui")).toLowerCase();
                                // Resolution is matched as "xres*yres", so typing for example
                                // 1080*2340 selects devices with those two values.
                                String eachResolution = CommonUtils
                                    .replaceBlank(String.valueOf(phone.get("xres") + "*" + phone.get("yres")))
                                    .toLowerCase();
                                // The filter string is normalised the same way as each field, so
                                // matching is a case-insensitive substring test on the normalised
                                // values.
                                String filter =
                                    CommonUtils.replaceBlank(filterComponent.getFilter().toLowerCase());
                                if (eachPhoneName.contains(filter)
                                    || eachAndroidVersion.contains(filter)
                                    || eachUi.contains(filter)
                                    || eachResolution.contains(filter)) {
                                    filterDevices.add(phone);
                                }
                            }
                        }
                        // the list, its page and its count are the UI thread's
                        final boolean filtered = filterFlag;
                        // The row rebuild and the page and count fields are touched only on the
                        // Swing thread, so they are handed over here instead of being changed in
                        // the background task.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public final void run() {
                                if (filtered) {
                                    page = FILTER_DEVICE_LIMIT;
                                } else {
                                    page = 1;
                                }
                                deviceCount = 0;
                                createDevicesScrollPanel(filterDevices);
                            }
                        });
                        // Read again after the rebuild is queued; an empty box queues no trace.
                        String keyWord = filterComponent.getTextEditor().getText();
                        if (!keyWord.equals("")) {
                            searchThread = new SearchThread(keyWord);
                            executor.submit(searchThread);
                        }
                    }
                };
                ProgressManager.getInstance().run(filter);
            }
        };
        topPanel.setFocusable(true);
        filterComponent.getTextEditor().setToolTipText(MessageBundle.message("REMOTE_FILTER_TIP"));
        // Shows the tip as grey placeholder text until the field gains focus.
        if (filterComponent.getTextEditor().getText().length() == 0) {
            filterComponent.getTextEditor().setText(MessageBundle.message("REMOTE_FILTER_TIP"));
            filterComponent.getTextEditor().setForeground(new Color(150, 150, 150));
        }
        filterComponent.getTextEditor().addFocusListener(new FocusAdapter() {
            @Override
            public final void focusGained(FocusEvent focusEvent) {
                // Clears the placeholder on focus so typing starts in an empty field, and switches
                // to the theme's text colour.
                if (filterComponent.getTextEditor().getText().equals(MessageBundle.message("REMOTE_FILTER_TIP"))) {
                    filterComponent.getTextEditor().setText("");
                    updateFilterColor();
                }
            }

            @Override
            public final void focusLost(FocusEvent focusEvent) {
                // Restores the placeholder when focus leaves an empty field.
                if (filterComponent.getTextEditor().getText().length() == 0) {
                    filterComponent.getTextEditor().setText(MessageBundle.message("REMOTE_FILTER_TIP"));
                    updateFilterColor();
                }
            }
        });
        topPanel.add(filterComponent, "Center");
        DefaultActionGroup group = new DefaultActionGroup(
            new AnAction[] {new RefreshAction(), Separator.getInstance(), new HomeAction()});
        ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("TOP", group, true);
        topPanel.add(toolbar.getComponent(), "West");
        add(topPanel, "North");
        moreEntry = new DeviceEntryMore();
        // Clicking "more" grows the page by one and rebuilds from the full device list, not the
        // filtered one, starting the count from 0.
        moreEntry.getMoreLabel().addMouseListener(new MouseListener() {
            @Override
            public final void mouseClicked(MouseEvent mouseEvent) {
                deviceCount = 0;
                page++;
                createDevicesScrollPanel(DeviceCardView.this.devices);
            }

            @Override
            public final void mousePressed(MouseEvent mouseEvent) {
            }

            @Override
            public final void mouseReleased(MouseEvent mouseEvent) {
            }

            @Override
            public final void mouseEntered(MouseEvent mouseEvent) {
            }

            @Override
            public final void mouseExited(MouseEvent mouseEvent) {
            }
        });
        listPanel = new ScrollablePanel();
        listPanel.setBackground(UIUtils.getBackgroundColor());
        listPanel.setLayout(new GridBagLayout());
        listPanel.setOpaque(false);
        listPanel.setAlignmentX(LEFT_ALIGNMENT);
        listConstraints = new GridBagConstraints();
        listConstraints.gridx = 0;
        listConstraints.gridy = 0;
        listConstraints.weightx = 1.0;
        listConstraints.fill = GridBagConstraints.HORIZONTAL;
        listConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Builds the first rows before the scroll pane and card panel exist; the rows only need
        // listPanel and listConstraints, both set just above.
        createDevicesScrollPanel(this.devices);
        cardLayout = new CardLayout();
        scrollPane = new JBScrollPane(listPanel);
        scrollPane.setBackground(UIUtils.getBackgroundColor());
        scrollPane.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIUtils.getSeparatorColor()));
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());// remove border of inner view
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);

        progressPanel = new ProgressPanel();
        cardPanel = new JPanel();
        cardPanel.setLayout(cardLayout);
        // The two card names are the keys loadDevices uses to switch between the list and the
        // progress view.
        cardPanel.add(scrollPane, "view_phone_list");
        cardPanel.add(progressPanel, "view_card_progress");
        add(cardPanel, BorderLayout.CENTER);
        // Registers for theme changes, which call changeUI and reload the devices.
        ChangeUIComponent.addUI(this);
    }

    /**
     * Replaces all rows with entries from the given list, stopping once deviceCount passes 6 ×
     * page. With page 1, deviceCount 0 and 10 devices, indexes 0 to 5 bring the count to 6 and are
     * added; index 6 makes it 7, so the "more" entry is added instead and the loop ends.
     */
    public void createDevicesScrollPanel(Object devices) {
        // Does nothing until the list panel exists.
        if (listPanel == null) {
            return;
        }
        if (listPanel.getComponents().length > 0) {
            listPanel.removeAll();
        }
        if (devices instanceof ArrayList) {
            // limit each page size
            for (int i = 0; i < ((ArrayList) devices).size(); i++) {
                deviceCount++;
                if (deviceCount > (6 * page)) {
                    listPanel.add(moreEntry, listConstraints);
                    // listConstraints.gridy is never reset, so each rebuild continues on higher
                    // rows; the layout only uses the order of rows, so the list still starts at
                    // the top.
                    listConstraints.gridy++;
                    break;
                }
                LazyMap device = (LazyMap) ((ArrayList) devices).get(i);
                DeviceEntryPoint entryPoint = createDeviceEntryPoint(i, device);
                listPanel.add(entryPoint, listConstraints);
                listConstraints.gridy++;
            }
        }
        // place the vertical glue at the bottom
        GridBagConstraints limitBagConstraints = new GridBagConstraints();
        limitBagConstraints.gridx = 0;
        limitBagConstraints.gridy = listConstraints.gridy + 1;
        limitBagConstraints.gridwidth = 1;
        limitBagConstraints.gridheight = 1;
        limitBagConstraints.weightx = 0.0;
        limitBagConstraints.weighty = 1.0;
        limitBagConstraints.anchor = GridBagConstraints.NORTH;
        limitBagConstraints.fill = GridBagConstraints.BOTH;
        limitBagConstraints.insets = new JBInsets(0, 0, 0, 0);
        limitBagConstraints.ipadx = 0;
        limitBagConstraints.ipady = 0;
        listPanel.add(Box.createVerticalGlue(), limitBagConstraints);
        listPanel.revalidate();
        listPanel.invalidate();
        listPanel.repaint();
    }

    private DeviceEntryPoint createDeviceEntryPoint(Integer index, @NotNull LazyMap device) {
        return new DeviceEntryPoint(device, myListener, project, index);
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    /**
     * Leaves page unchanged; loadDevices sets it to 1 before calling this.
     */
    public void refreshDeviceCard(Object devices) {
        deviceCount = 0;
        this.devices = devices;
        createDevicesScrollPanel(this.devices);
    }

    @Override
    public void changeUI() {
        updateFilterColor();

        resetFilter();
    }

    /**
     * Clears text the user typed but keeps the placeholder, empties the rows at once, then fetches
     * devices again.
     */
    private void resetFilter() {
        String filter = filterComponent.getTextEditor().getText();
        if (!StringUtils.isEmpty(filter) && !filter.equals(MessageBundle.message("REMOTE_FILTER_TIP"))) {
            filterComponent.getTextEditor().setText("");
        }
        listPanel.removeAll();
        loadDevices(project);
    }

    /**
     * Runs DevicesTask on a new thread; each listener callback moves its UI work onto the Swing
     * thread with invokeLater.
     */
    private void loadDevices(final Project project) {
        DevicesTask task = new DevicesTask(project, new HttpRequestListener() {
            @Override
            public final void requestStart() {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public final void run() {
                        cardLayout.show(cardPanel, "view_card_progress");
                    }
                });
            }

            @Override
            public final void requestSuccessed(final Object devices) {
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        cardLayout.show(cardPanel, "view_phone_list");
                        // The fresh list is passed to DeviceSidePanel.doHistoryUse before it
                        // replaces this view's devices and the first page is rebuilt.
                        DeviceSidePanel.doHistoryUse(devices);
                        DeviceCardView.this.devices = devices;
                        page = 1;
                        refreshDeviceCard(DeviceCardView.this.devices);
                    }
                });
            }

            @Override
            public final void requestFaild(final String msg) {
                // Records the failure as a trace with exception id E004 and the message; a
                // JSONException while building it is only logged, so the message is still shown
                // below.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("exceptionId", "E004");
                    jsonObject.put("exceptionDetail", msg);
                    CommonUtils.trace("ideException", jsonObject.toString());
                } catch (JSONException e) {
                    LOGGER.info(e.getMessage());
                }
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public final void run() {
                        // The progress card stays visible and shows the failure message, which is
                        // also written to the output window.
                        progressPanel.showMessage(msg);
                        DevEcoOutput.outTextToDevEcoOutput(project, msg);
                    }
                });
            }
        });
        new Thread(task).start();
    }

    private void updateFilterColor() {
        // Uses a lighter grey under the Darcula theme and a dark grey otherwise.
        if (UIUtil.isUnderDarcula()) {
            filterComponent.getTextEditor().setForeground(Gray._150);
        } else {
            filterComponent.getTextEditor().setForeground(Gray._50);
        }
    }

    /**
     * Toolbar action that clears any typed filter and reloads devices from the server.
     */
    final class RefreshAction extends DumbAwareAction {
        private DeviceCardView view;

        RefreshAction() {
            super("Refresh", null, AllIcons.Actions.Refresh);
            this.view = DeviceCardView.this;
        }

        public final void update(AnActionEvent event) {
        }

        public final void actionPerformed(AnActionEvent event) {
            view.resetFilter();
        }
    }

    /**
     * Toolbar action that opens the page whose address is stored under REMOTE_TEST_HOME in the
     * message bundle.
     */
    final class HomeAction extends DumbAwareAction {
        HomeAction() {
            super("DevEco RemoteTest Home", null, Icons.DEVECO_HOME);
        }

        public final void update(AnActionEvent event) {
        }

        public final void actionPerformed(AnActionEvent event) {
            BrowserUtil.browse(MessageBundle.message("REMOTE_TEST_HOME"));
        }
    }

    static final class BorderLayoutPanel extends JPanel {
        BorderLayoutPanel() {
            super(new BorderLayout());
            setOpaque(false);
        }
    }

    /**
     * Tracks the viewport width so rows stretch to fit without a horizontal scrollbar, but not its
     * height, so a long list scrolls vertically; a unit scroll moves 20 pixels and a block scroll
     * 100.
     */
    static final class ScrollablePanel extends JPanel implements Scrollable {
        @Override
        public final Dimension getPreferredScrollableViewportSize() {
            return this.getPreferredSize();
        }

        @Override
        public final int getScrollableUnitIncrement(Rectangle rectangle, int orientation, int direction) {
            return 20;
        }

        @Override
        public final int getScrollableBlockIncrement(Rectangle rectangle, int orientation, int direction) {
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

    /**
     * Waits five seconds and then traces the keyword, unless a newer filter call cleared its flag
     * meanwhile, so only a keyword left in place that long is recorded.
     */
    final class SearchThread extends Thread {
        private String keyword;

        private volatile boolean executeFlag = true;

        public SearchThread(String keyword) {
            super();
            this.keyword = keyword;
        }

        public final void setExecuteFlag(boolean executeFlag) {
            this.executeFlag = executeFlag;
        }

        @Override
        public final void run() {
            try {
                // An interrupted wait is logged and the flag is still checked, so the trace may be
                // sent early.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                LOGGER.info(e.getMessage());
            }
            if (executeFlag) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("keyword", keyword);
                CommonUtils.trace("searchPhone", jsonObject.toJSONString());
            }
        }
    }
}
