/*
 * Shows a searchable list of API entries under a breadcrumb and a two-tab header. A filter box
 * swaps a fresh result panel into a card layout each time its text changes. Matching is
 * case-insensitive on each entry's name and type, and only when the data is a JSONArray. A
 * placeholder hint fills the box while it is empty, and every panel registered through
 * ChangeUIComponent.addUI re-applies its colours in changeUI. Each real query also schedules a
 * delayed trace task on a small pool, and a newer query clears the previous task's flag, so a
 * keyword is traced only if no newer query starts during its five-second wait.
 */
package com.huawei.ide.aisdk.ui;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.aisdk.base.BottomTopLineBorder;
import com.huawei.ide.aisdk.ui.idea.modelcompile.CompileDialog;
import com.huawei.ide.aisdk.ui.idea.widget.TopBread;
import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.common.ui.view.CardViewPanel;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.ui.FilterComponent;
import com.intellij.ui.Gray;
import com.intellij.ui.JBColor;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * API card view
 */
public class APICardView extends CardViewPanel implements ChangeUIComponent {
    /**
     * Written to only by SearchTraceTask when its sleep is interrupted.
     */
    private static final Logger LOG = Logger.getInstance(APICardView.class);
    private Project project;
    /**
     * Filtered only when it is a JSONArray; otherwise any non-empty query yields an empty result
     * list. An empty query passes it unchanged to a new APISearchPanel.
     */
    private final Object apiData;
    private FilterComponent filterComponent;
    /**
     * Rebuilt from scratch on every filter call that gets past the hint and empty-text checks.
     */
    private JSONArray filteredApis;
    /**
     * Holds exactly one search panel under the name "apiSearchView": each swap adds the new panel
     * and then removes index 0.
     */
    private JPanel cardPanel;
    private CardLayout cardLayout;
    /**
     * Placeholder text. Any filter text equal to it, or containing it, is treated as no query.
     */
    private static final String searchHint = MessageBundle.message("AI_APIENGINE_SEARCH_HINT");
    /**
     * Five threads with an unbounded queue, so trace tasks queue rather than being rejected.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 5, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    /**
     * The most recently submitted trace task, kept so the next query can cancel it.
     */
    private SearchTraceTask searchTask;

    /**
     * construct APICardView
     *
     * @param project  project
     * @param listener listener
     * @param apiData  api data
     * @param sdkView  sdk view
     */
    public APICardView(Project project, ActionListener listener, final Object apiData, SDKView sdkView) {
        super(listener);
        this.project = project;
        this.apiData = apiData;
        // Lets even the five core threads exit after 60 seconds idle, so no pool threads linger
        // between searches.
        executor.allowCoreThreadTimeOut(true);
        setBackground(Color.white);
        TransparentPanel topPanel = new TransparentPanel();
        // filter() is called by the component when its text changes. It is where queries are
        // turned into a new result panel.
        filterComponent = new FilterComponent("FILTER_API", 3) {
            @Override
            public final void filter() {
                // Cancels the previous keyword's trace. This only has an effect if that task is
                // still sleeping; a task that already reported is unaffected.
                if (searchTask != null) {
                    searchTask.setExecuteFlag(false);
                }
                String searchText = filterComponent.getTextEditor().getText();
                // Example: with the hint shown and a character typed after it, the text contains
                // the hint, so the call returns without touching the results.
                if (searchText.length() >= searchHint.length() && searchText.contains(searchHint)) {
                    return;
                }
                // An empty box restores the full list. The new panel is added and shown before
                // index 0, the old panel, is removed, so the layout always has a card to show.
                if (searchText.length() == 0) {
                    if (APISuspensionWindow.getApiWindow() != null) {
                        APISuspensionWindow.getApiWindow().setVisible(false);
                    }
                    APISearchPanel apiSearchPanel = new APISearchPanel(listener, project, apiData, true);
                    cardPanel.add(apiSearchPanel, "apiSearchView");
                    cardLayout.show(cardPanel, "apiSearchView");
                    cardPanel.remove(0); // the previous search panel
                    return;
                } else if (searchHint.equals(filterComponent.getTextEditor().getText())) {
                    return;
                }
                if (searchText.length() == 0 || searchText.equals(searchHint)) {
                    return;
                }

                // Example: query "OCR" becomes "ocr", which matches an entry whose name lowercases
                // to "textocr" or whose type contains "ocr".
                filteredApis = new JSONArray();
                if (apiData instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) apiData).size(); i++) {
                        JSONObject apiObj = ((JSONArray) apiData).getJSONObject(i);
                        String method = apiObj.getString("name").toLowerCase();
                        String apiType = apiObj.getString("type").toLowerCase();
                        apiObj.getString("userNumber").toLowerCase();
                        apiObj.getString("recommendedIndex").toLowerCase();
                        CommonUtils.getCodeSegment(apiObj.getJSONArray("code_segment"));
                        String searchTxt = filterComponent.getFilter().toLowerCase();

                        if (method.contains(searchTxt) || apiType.contains(searchTxt)) {
                            filteredApis.add(apiObj);
                        }
                    }
                }
                // Same add, show, remove swap as the empty-query branch, but with only the
                // matches.
                APISearchPanel apiSearchPanel = new APISearchPanel(listener, project, filteredApis, false);
                cardPanel.add(apiSearchPanel, "apiSearchView");
                cardLayout.show(cardPanel, "apiSearchView");
                cardPanel.remove(0); // the previous search panel
                // The reference is replaced before submission so the next filter call cancels this
                // task and not an older one.
                searchTask = new SearchTraceTask(searchText);
                executor.submit(searchTask);
            }
        };
        filterComponent.setBorder(BorderFactory.createEmptyBorder(20, 18, 20, 18));
        filterComponent.getTextEditor().setToolTipText(searchHint);
        // At construction the box is empty, so the hint is shown in grey as the placeholder.
        if (filterComponent.getTextEditor().getText().length() == 0) {
            filterComponent.getTextEditor().setText(searchHint);
            filterComponent.getTextEditor().setForeground(Gray._150);
        }

        // Keeps the placeholder in step with focus. Gaining focus clears the hint and picks a
        // theme-dependent text colour; losing focus with an empty box puts the grey hint back.
        filterComponent.getTextEditor().addFocusListener(new FocusAdapter() {
            @Override
            public final void focusGained(FocusEvent event) {
                if (filterComponent.getTextEditor().getText().equals(searchHint)) {
                    filterComponent.getTextEditor().setText("");
                    if (UIUtil.isUnderDarcula()) {
                        filterComponent.getTextEditor().setForeground(new Color(0xBBBBBB));
                    } else {
                        filterComponent.getTextEditor().setForeground(Gray._50);
                    }
                }
            }

            @Override
            public final void focusLost(FocusEvent event) {
                if (filterComponent.getTextEditor().getText().length() == 0) {
                    // If filter() runs for this text, the hint check returns early, so restoring
                    // the placeholder does not rebuild the results.
                    filterComponent.getTextEditor().setText(searchHint);
                    filterComponent.getTextEditor().setForeground(Gray._150);
                }
            }
        });

        filterComponent.getTextEditor().addMouseListener(new MouseListener() {
            @Override
            public final void mouseClicked(MouseEvent event) {
            }

            @Override
            public final void mousePressed(MouseEvent event) {
            }

            @Override
            public final void mouseReleased(MouseEvent event) {
            }

            @Override
            public final void mouseEntered(MouseEvent event) {
            }

            @Override
            public final void mouseExited(MouseEvent event) {
            }
        });

        // Top area stacks the breadcrumb, the tab row with index 1 (first tab active) and the
        // filter box.
        topPanel.add(new TopBread(sdkView, " HUAWEI HiAI Engine").getComponent(), BorderLayout.NORTH);
        topPanel.add(new Tab(sdkView, 1), BorderLayout.CENTER);
        topPanel.add(filterComponent, BorderLayout.SOUTH);
        add(topPanel, BorderLayout.NORTH);
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        cardPanel.setLayout(cardLayout);
        // Initial card with the full data; it is the index-0 panel that the first search removes.
        APISearchPanel apiSearchPanel = new APISearchPanel(listener, project, apiData, true);
        cardPanel.add(apiSearchPanel, "apiSearchView");
        // Must run after cardPanel exists, because applyTheme sets its background.
        applyTheme();
        add(cardPanel, BorderLayout.CENTER);
        cardLayout.show(cardPanel, "apiSearchView");
        // Registers this view so changeUI re-applies colours when the theme changes.
        ChangeUIComponent.addUI(this);
    }

    /**
     * Sets the filter and card backgrounds to the panel colour in the dark theme, otherwise white.
     * It then colours the text grey if it is empty or the hint, or in a readable theme colour
     * otherwise.
     */
    private void applyTheme() {
        if (UIUtil.isUnderDarcula()) {
            filterComponent.setBackground(UIUtil.getPanelBackground());
            // Also colours the filter component's first child so it matches the outer background.
            filterComponent.getComponent(0).setBackground(UIUtil.getPanelBackground());
            cardPanel.setBackground(UIUtil.getPanelBackground());
        } else {
            filterComponent.setBackground(Color.white);
            filterComponent.getComponent(0).setBackground(Color.white);
            cardPanel.setBackground(Color.white);
        }
        if (filterComponent.getTextEditor().getText().length() == 0 || filterComponent.getTextEditor().getText()
                .equals(searchHint)) {
            filterComponent.getTextEditor().setText(searchHint);
            filterComponent.getTextEditor().setForeground(Gray._150);
        } else {
            if (UIUtil.isUnderDarcula()) {
                filterComponent.getTextEditor().setForeground(new Color(0xBBBBBB));
            } else {
                filterComponent.getTextEditor().setForeground(Gray._50);
            }
        }
    }

    @Override
    public void changeUI() {
        applyTheme();
    }

    /**
     * tab panel
     */
    public static class Tab extends JPanel implements ChangeUIComponent {
        private JPanel enginePanel;
        private JPanel foundationPanel;
        private JLabel engineIcon;
        private JLabel foundationIcon;
        private JLabel engineText;
        private JLabel foundationText;
        /**
         * Text colour of the active tab label in the light theme.
         */
        private Color accentColor = new Color(0xBF1A1B);
        private SDKView sdkView;
        /**
         * Value 1 makes the first tab active; any other value makes the second tab active.
         */
        private int tabIndex;

        /**
         * Construct a tab panel
         *
         * @param sdkView  sdk view
         * @param tabIndex tab index position
         */
        public Tab(SDKView sdkView, int tabIndex) {
            this.sdkView = sdkView;
            this.tabIndex = tabIndex;
            setLayout(new GridLayout(1, 2, 0, 0));
            enginePanel = new JPanel();
            engineText = new JLabel("HUAWEI HiAI Engine");
            foundationPanel = new JPanel();
            foundationText = new JLabel("HUAWEI HiAI Foundation");

            // Chooses active and inactive icons for the current theme, then highlights the active
            // tab.
            if (tabIndex == 1) {
                if (UIUtil.isUnderDarcula()) {
                    engineIcon = new JLabel(Icons.API_ENGINE_ACTIVE_DARK);
                    foundationIcon = new JLabel(Icons.FOUNDATION_DARK);
                } else {
                    engineIcon = new JLabel(Icons.API_ENGINE_ACTIVE);
                    foundationIcon = new JLabel(Icons.FOUNDATION);
                }
                highlightEngineTab();
            } else {
                if (UIUtil.isUnderDarcula()) {
                    engineIcon = new JLabel(Icons.API_ENGINE_DARK);
                    foundationIcon = new JLabel(Icons.FOUNDATION_ACTIVE_DARK);
                } else {
                    engineIcon = new JLabel(Icons.API_ENGINE);
                    foundationIcon = new JLabel(Icons.FOUNDATION_ACTIVE);
                }
                highlightFoundationTab();
            }

            enginePanel.add(engineIcon);
            enginePanel.add(engineText);
            foundationPanel.add(foundationIcon);
            foundationPanel.add(foundationText);
            add(enginePanel);
            add(foundationPanel);

            // Adds the border and re-applies icons and highlight. With false, both icons are set.
            updateTabs(false);
            ChangeUIComponent.addUI(this);
            // Clicking the first tab hides the compile dialog if one exists, then has sdkView add
            // and show the "apiSide" card.
            enginePanel.addMouseListener(new MouseAdapter() {
                @Override
                public final void mouseClicked(MouseEvent event) {
                    if (CompileDialog.getCompileDialog() != null) {
                        CompileDialog.getCompileDialog().setVisible(false);
                    }
                    sdkView.addApiViewToCard();
                    sdkView.showPanel("apiSide");
                }

                @Override
                public final void mouseEntered(MouseEvent event) {
                    event.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
                }

                @Override
                public final void mouseExited(MouseEvent event) {
                    event.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            });

            // Clicking the second tab hides the API floating window if one exists, then has
            // sdkView add and show the "modelStore" card.
            foundationPanel.addMouseListener(new MouseAdapter() {
                @Override
                public final void mouseClicked(MouseEvent event) {
                    if (APISuspensionWindow.getApiWindow() != null) {
                        APISuspensionWindow.getApiWindow().setVisible(false);
                    }
                    sdkView.addModelStoreToCard();
                    sdkView.showPanel("modelStore");
                }

                @Override
                public final void mouseEntered(MouseEvent event) {
                    event.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
                }

                @Override
                public final void mouseExited(MouseEvent event) {
                    event.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            });
        }

        /**
         * With isBeforeRefresh true, as from changeUI, only the active tab's icon is replaced and
         * the inactive icon keeps its current one. Example: tabIndex 1 in the dark theme sets only
         * the engine icon to its active dark version.
         */
        private void updateTabs(boolean isBeforeRefresh) {
            // Re-applies the top and bottom line border so its colour follows the current theme.
            setBorder();
            if (tabIndex == 1) {
                if (UIUtil.isUnderDarcula()) {
                    engineIcon.setIcon(Icons.API_ENGINE_ACTIVE_DARK);
                    if (!isBeforeRefresh) {
                        foundationIcon.setIcon(Icons.FOUNDATION_DARK);
                    }
                } else {
                    engineIcon.setIcon(Icons.API_ENGINE_ACTIVE);
                    if (!isBeforeRefresh) {
                        foundationIcon.setIcon(Icons.FOUNDATION);
                    }
                }
                highlightEngineTab();
            } else {
                if (UIUtil.isUnderDarcula()) {
                    if (!isBeforeRefresh) {
                        engineIcon.setIcon(Icons.API_ENGINE_DARK);
                    }
                    foundationIcon.setIcon(Icons.FOUNDATION_ACTIVE_DARK);
                } else {
                    if (!isBeforeRefresh) {
                        engineIcon.setIcon(Icons.API_ENGINE);
                    }
                    foundationIcon.setIcon(Icons.FOUNDATION_ACTIVE);
                }
                highlightFoundationTab();
            }
        }

        /**
         * Uses a black line in the dark theme and passes null to BottomTopLineBorder otherwise.
         */
        public void setBorder() {
            if (UIUtil.isUnderDarcula()) {
                setBorder(new BottomTopLineBorder(Color.black));
            } else {
                setBorder(new BottomTopLineBorder(null));
            }
        }

        /**
         * Makes the first tab active. It gets a bold label and a highlighted background while the
         * other tab gets the panel background and grey text. Only the active label's font is set
         * here.
         */
        private void highlightEngineTab() {
            engineText.setFont(new Font("Microsoft YaHei", Font.BOLD, 12));
            if (UIUtil.isUnderDarcula()) {
                enginePanel.setBackground(new Color(0x525759));
                foundationPanel.setBackground(UIUtil.getPanelBackground());
                engineText.setForeground(new Color(0xFFFFFF));
                foundationText.setForeground(new Color(0x646464));
            } else {
                enginePanel.setBackground(JBColor.WHITE);
                engineText.setForeground(accentColor);
                foundationPanel.setBackground(UIUtil.getPanelBackground());
                foundationText.setForeground(new Color(0x646464));
            }
        }

        /**
         * Mirror of highlightEngineTab for the second tab. The bold font is applied after the
         * colours.
         */
        private void highlightFoundationTab() {
            if (UIUtil.isUnderDarcula()) {
                enginePanel.setBackground(UIUtil.getPanelBackground());
                foundationPanel.setBackground(new Color(0x525759));
                foundationText.setForeground(new Color(0xFFFFFF));
                engineText.setForeground(new Color(0x646464));
            } else {
                foundationPanel.setBackground(JBColor.WHITE);
                foundationText.setForeground(accentColor);
                enginePanel.setBackground(UIUtil.getPanelBackground());
                engineText.setForeground(new Color(0x646464));
            }
            foundationText.setFont(new Font("Microsoft YaHei", Font.BOLD, 12));
        }

        @Override
        public void changeUI() {
            updateTabs(true);
        }
    }

    /**
     * home action
     */
    public static class HomeAction extends DumbAwareAction {
        /**
         * The view whose "home" card this action shows.
         */
        private SDKView sdkView;

        /**
         * Construct home action
         *
         * @param sdkView sdk view
         */
        public HomeAction(SDKView sdkView) {
            // Label and description "Home", with the back-arrow icon.
            super("Home", "Home", AllIcons.Actions.Back);
            this.sdkView = sdkView;
        }

        @Override
        public void update(AnActionEvent event) {
        }

        @Override
        public void actionPerformed(AnActionEvent event) {
            // Switches the SDK view to its "home" card.
            sdkView.showPanel("home");
        }
    }

    /**
     * Non-opaque BorderLayout container, so the top area shows the background of the view behind
     * it.
     */
    static final class TransparentPanel extends JPanel {
        TransparentPanel() {
            super(new BorderLayout());
            setOpaque(false);
        }
    }

    /**
     * Submitted to the executor as a Runnable, so run executes on a pool thread. sleep is the
     * inherited static Thread method.
     */
    final class SearchTraceTask extends Thread {
        /**
         * The filter text captured when the task was created, not the text at the time it reports.
         */
        private String keyword;
        /**
         * Starts true and is cleared by the next filter call. It is checked once, after the wait.
         */
        private boolean executeFlag = true;

        /**
         * construct SearchTraceTask
         *
         * @param key key word
         */
        public SearchTraceTask(String key) {
            this.keyword = key;
        }

        /**
         * set execute flag
         *
         * @param flag flag
         */
        public final void setExecuteFlag(boolean flag) {
            executeFlag = flag;
        }

        @Override
        public final void run() {
            try {
                // Waits five seconds so a keyword that is quickly replaced is not traced. An
                // interruption is logged and the flag check still runs.
                sleep(5000);
            } catch (InterruptedException e) {
                LOG.info(e.getMessage());
            }
            // Example: typing "face" and then "faces" two seconds later clears the first task's
            // flag, so only "faces" is sent, about five seconds after it was typed.
            if (executeFlag) {
                // Payload is a JSON object with a single "keyword" field, sent as a string under
                // the event name "searchEngineAPI".
                JSONObject event = new JSONObject();
                event.put("keyword", keyword);
                CommonUtils.trace("searchEngineAPI", event.toJSONString());
            }
        }
    }
}
