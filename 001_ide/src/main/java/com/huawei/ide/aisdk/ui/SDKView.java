/*
 * Builds and runs a project's tool window content: a card-layout panel that starts on a home card
 * and can gain an API side card and a model store card, switched by name. initView puts the card
 * panel into the tool window. On its first call it also registers two listeners, a
 * tool-window-manager state listener and a resize listener. Both listeners place the floating API
 * and compile dialogs beside the panel, or hide them when another tool window on the same side is
 * active. showPanel records the current card name, and changeUI uses that name to rebuild the API
 * card. initView must run before the card methods, which all use cardPanel.
 */
package com.huawei.ide.aisdk.ui;

import com.huawei.ide.aimarket.ui.ModelStorePanel;
import com.huawei.ide.aisdk.home.WelcomePanel;
import com.huawei.ide.aisdk.ui.idea.modelcompile.CompileDialog;
import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Log;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ToolWindowType;
import com.intellij.openapi.wm.ex.ToolWindowManagerEx;
import com.intellij.openapi.wm.ex.ToolWindowManagerListener;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

public class SDKView implements ChangeUIComponent, ProjectComponent {
    static {
        Logger.getInstance(SDKView.class);
    }

    /**
     * Null until the first initView, and replaced on every later call; a non-null value is how
     * initView detects a reopen.
     */
    private JPanel cardPanel;
    public WelcomePanel myHomePanel;
    private final Project project;
    private ToolWindow toolWindow;
    private APISidePanel apiSidePanel;
    /**
     * Last screen position found for the card panel; it keeps its old value when a lookup fails,
     * and both listeners stop early while it is still null.
     */
    private Point panelLocation;
    /**
     * Name given to the last showPanel call, even if no card has that name; changeUI reads it.
     */
    private String currentPanelName;
    private ModelStorePanel modelStorePanel;
    /**
     * Last visibility seen by the state listener, so trace events fire only when visibility
     * changes.
     */
    private boolean toolWindowVisible = false;

    public SDKView(Project project) {
        this.project = project;
    }

    /**
     * Looks up the component instance that the platform registered for this project.
     */
    public static SDKView getInstance(@NotNull Project project) {
        return project.getComponent(SDKView.class);
    }

    public void initView(ToolWindow window) {
        this.toolWindow = window;
        window.setToHideOnEmptyContent(true);
        // True when an earlier call already built a card panel, as when the state listener
        // rebuilds content after it was closed.
        boolean reopened = this.cardPanel != null;
        this.cardPanel = new JPanel(new CardLayout());
        this.myHomePanel = new WelcomePanel(this, this.project);
        this.cardPanel.add(this.myHomePanel.getComponent(), "home");
        // Showing home first also hides any floating dialogs left from an earlier panel.
        this.showPanel("home");
        Content content = ContentFactory.SERVICE.getInstance().createContent(this.cardPanel, "", false);
        content.setCloseable(true);
        content.setPreferredFocusableComponent(this.cardPanel);
        // Registers for UI-change callbacks only on the first call, so a rebuild does not register
        // this view again.
        if (!reopened) {
            ChangeUIComponent.addUI(this);
        }
        window.getContentManager().addContent(content);
        if (reopened) {
            return; // the listeners added at the first init serve the new card panel too
        }
        ((ToolWindowManagerEx) ToolWindowManager.getInstance(this.project)).addToolWindowManagerListener(new ToolWindowManagerListener() {
            // Runs on every state change of the tool window manager, not only for this window.
            public void stateChanged() {
                ToolWindow devEcoWindow = ToolWindowManager.getInstance(SDKView.this.project).getToolWindow("DevEco IDE");
                if (devEcoWindow != null) {
                    boolean visible = devEcoWindow.isVisible();
                    // Content is closeable and the window hides when empty, so a window shown
                    // again with no content gets a fresh card panel through initView.
                    if ((visible) && (window.getContentManager().getContentCount() == 0)) {
                        SDKView.this.initView(devEcoWindow);
                    }
                    if (SDKView.this.toolWindowVisible != visible) {
                        if (visible) {
                            CommonUtils.trace("DevecoIDEStart", "");
                        } else {
                            CommonUtils.trace("DevecoIdeHide", "");
                        }
                        SDKView.this.toolWindowVisible = visible;
                    }
                    APISuspensionWindow apiWindow = APISuspensionWindow.getApiWindow();
                    CompileDialog compileDialog = CompileDialog.getCompileDialog();
                    String activeToolWindowId = ToolWindowManagerEx.getInstanceEx(SDKView.this.project).getActiveToolWindowId();
                    // When another visible tool window on the same anchor side is active, both
                    // dialogs are hidden and no positioning is done, so they don't cover that
                    // window.
                    if ((activeToolWindowId != null) && (!"DevEco IDE".equalsIgnoreCase(activeToolWindowId))) {
                        ToolWindow activeToolWindow = ToolWindowManagerEx.getInstanceEx(SDKView.this.project).getToolWindow(activeToolWindowId);
                        if ((activeToolWindow != null) && (activeToolWindow.getAnchor() == SDKView.this.toolWindow.getAnchor()) && (activeToolWindow.isVisible())) {
                            if (apiWindow != null) {
                                apiWindow.setVisible(false);
                            }
                            if (compileDialog != null) {
                                compileDialog.setVisible(false);
                            }
                            return;
                        }
                    }
                    // getLocationOnScreen throws while the panel isn't showing; the error is
                    // logged and the previous location is kept.
                    if (SDKView.this.cardPanel.isDisplayable()) {
                        try {
                            SDKView.this.panelLocation = SDKView.this.cardPanel.getLocationOnScreen();
                        } catch (Exception
                                exception) {
                            String message = "getLocationOnScreen raise exception:" + exception.getMessage();
                            Log.error(message);
                        }
                    } else if (SDKView.this.toolWindow.getType() == ToolWindowType.FLOATING) {
                        Container container;
                        for (container = SDKView.this.cardPanel.getParent(); container.getParent().getParent() != null; container = container.getParent()) {
                        }
                        SDKView.this.panelLocation = container.getLocation();
                        SDKView.this.panelLocation.translate(3, 28);
                    }
                    // Without any known location there is nothing to place the dialogs against.
                    if (SDKView.this.panelLocation == null) {
                        return;
                    }
                    if ((apiWindow != null) && (apiWindow.isVisible())) {
                        // While the tool window is visible, the dialog sits just left of the
                        // panel: panel x=1000 and dialog width 300 give x=700. When the window is
                        // hidden, the dialog's right edge lines up with the panel's right edge:
                        // with panel width 400, x=1000+400-300=1100.
                        if (SDKView.this.toolWindow.isVisible()) {
                            int x = SDKView.this.panelLocation.x - apiWindow.getWidth();
                            int y = SDKView.this.panelLocation.y;
                            apiWindow.setLocation(x, y);
                        } else {
                            int x = SDKView.this.panelLocation.x + SDKView.this.cardPanel.getWidth() - apiWindow.getWidth();
                            int y = SDKView.this.panelLocation.y;
                            apiWindow.setLocation(x, y);
                        }
                        // Width stays at the dialog's fixed constant, and height follows the tool
                        // window component.
                        apiWindow.setSize(APISuspensionWindow.DIALOG_WIDTH, SDKView.this.toolWindow.getComponent().getHeight());
                    }
                    // The compile dialog uses the same placement rules as the API window.
                    if ((compileDialog != null) && (compileDialog.isVisible())) {
                        if (SDKView.this.toolWindow.isVisible()) {
                            int x = SDKView.this.panelLocation.x - compileDialog.getWidth();
                            int y = SDKView.this.panelLocation.y;
                            compileDialog.setLocation(x, y);
                        } else {
                            int x = SDKView.this.panelLocation.x + SDKView.this.cardPanel.getWidth() - compileDialog.getWidth();
                            int y = SDKView.this.panelLocation.y;
                            compileDialog.setLocation(x, y);
                        }
                        compileDialog.setSize(CompileDialog.DIALOG_WIDTH, SDKView.this.toolWindow.getComponent().getHeight());
                    }
                }
            }

            // Registration of other tool windows needs no handling here.
            public void toolWindowRegistered(@NotNull String id) {
            }
        });
        // Resizing uses the same hide-or-position steps as the state listener, without the rebuild
        // and trace steps.
        this.toolWindow.getComponent().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent event) {
                super.componentResized(event);
                APISuspensionWindow apiWindow = APISuspensionWindow.getApiWindow();
                CompileDialog compileDialog = CompileDialog.getCompileDialog();
                String activeToolWindowId = ToolWindowManagerEx.getInstanceEx(SDKView.this.project).getActiveToolWindowId();
                if ((activeToolWindowId != null) && (!"DevEco IDE".equalsIgnoreCase(activeToolWindowId))) {
                    ToolWindow activeToolWindow = ToolWindowManagerEx.getInstanceEx(SDKView.this.project).getToolWindow(activeToolWindowId);
                    if ((activeToolWindow != null) && (activeToolWindow.getAnchor() == SDKView.this.toolWindow.getAnchor()) && (activeToolWindow.isVisible())) {
                        if (apiWindow != null) {
                            apiWindow.setVisible(false);
                        }
                        if (compileDialog != null) {
                            compileDialog.setVisible(false);
                        }
                        return;
                    }
                }
                if (SDKView.this.cardPanel.isDisplayable()) {
                    try {
                        SDKView.this.panelLocation = SDKView.this.cardPanel.getLocationOnScreen();
                    } catch (Exception
                            exception) {
                        String message = "getLocationOnScreen raise exception:" + exception.getMessage();
                        Log.error(message);
                    }
                } else if (SDKView.this.toolWindow.getType() == ToolWindowType.FLOATING) {
                    Container container;
                    for (container = SDKView.this.cardPanel.getParent(); container.getParent().getParent() != null; container = container.getParent()) {
                    }
                    SDKView.this.panelLocation = container.getLocation();
                    SDKView.this.panelLocation.translate(3, 28);
                }
                if (SDKView.this.panelLocation == null) {
                    return;
                }
                if ((apiWindow != null) && (apiWindow.isVisible())) {
                    if (SDKView.this.toolWindow.isVisible()) {
                        int x = SDKView.this.panelLocation.x - apiWindow.getWidth();
                        int y = SDKView.this.panelLocation.y;
                        apiWindow.setLocation(x, y);
                    } else {
                        int x = SDKView.this.panelLocation.x + SDKView.this.cardPanel.getWidth() - apiWindow.getWidth();
                        int y = SDKView.this.panelLocation.y;
                        apiWindow.setLocation(x, y);
                    }
                    apiWindow.setSize(APISuspensionWindow.DIALOG_WIDTH, SDKView.this.toolWindow.getComponent().getHeight());
                }
                if ((compileDialog != null) && (compileDialog.isVisible())) {
                    if (SDKView.this.toolWindow.isVisible()) {
                        int x = SDKView.this.panelLocation.x - compileDialog.getWidth();
                        int y = SDKView.this.panelLocation.y;
                        compileDialog.setLocation(x, y);
                    } else {
                        int x = SDKView.this.panelLocation.x + SDKView.this.cardPanel.getWidth() - compileDialog.getWidth();
                        int y = SDKView.this.panelLocation.y;
                        compileDialog.setLocation(x, y);
                    }
                    compileDialog.setSize(CompileDialog.DIALOG_WIDTH, SDKView.this.toolWindow.getComponent().getHeight());
                }
            }
        });
    }

    /**
     * Drops any earlier API panel and adds a freshly built one under the "apiSide" name; it does
     * not switch to that card, so callers follow with showPanel.
     */
    public void addApiViewToCard() {
        if (this.apiSidePanel != null) {
            this.cardPanel.remove(this.apiSidePanel);
        }
        this.apiSidePanel = new APISidePanel(this.project, this);
        this.cardPanel.add(this.apiSidePanel.getComponent(), "apiSide");
    }

    /**
     * Each call builds a new store panel and adds it under "modelStore"; the store panel also gets
     * the card panel, so it can switch cards itself.
     */
    public void addModelStoreToCard() {
        this.modelStorePanel = new ModelStorePanel(null, this.project, this, this.cardPanel);
        this.cardPanel.add(this.modelStorePanel, "modelStore");
    }

    /**
     * CardLayout.show does nothing for a name it doesn't hold, yet the name is still recorded as
     * current.
     */
    public void showPanel(String panelName) {
        CardLayout cardLayout = (CardLayout) this.cardPanel.getLayout();
        cardLayout.show(this.cardPanel, panelName);
        this.currentPanelName = panelName;
        // Going back home hides both floating dialogs, since they only belong beside the other
        // cards.
        if ((panelName != null) && (panelName.equalsIgnoreCase("home"))) {
            APISuspensionWindow apiWindow = APISuspensionWindow.getApiWindow();
            if (apiWindow != null) {
                apiWindow.setVisible(false);
            }
            CompileDialog compileDialog = CompileDialog.getCompileDialog();
            if (compileDialog != null) {
                compileDialog.setVisible(false);
            }
        }
    }

    public Project getProject() {
        return this.project;
    }

    /**
     * Key under which the platform tracks this project component.
     */
    public String getComponentName() {
        return "SDKAssistantView";
    }

    /**
     * Lifecycle callbacks need no work here; all setup happens in initView.
     */
    public void projectOpened() {
    }

    public void projectClosed() {
    }

    public void initComponent() {
    }

    public void disposeComponent() {
    }

    /**
     * Null until initView has run.
     */
    public JPanel getRootPane() {
        return this.cardPanel;
    }

    @Override
    public void changeUI() {
        // Only the API card is rebuilt, and only while it is the current card; invokeLater runs
        // the rebuild and reshow on the event dispatch thread after pending UI work.
        if ((this.myHomePanel != null) &&
                (StringUtils.isNotEmpty(currentPanelName)) && currentPanelName.equals("apiSide")) {
            ApplicationManager.getApplication().invokeLater(() -> {
                addApiViewToCard();
                showPanel("apiSide");
            });
        }
    }
}
