/*
 * Builds a side panel that shows a progress indicator while a background task fetches API data,
 * then hides the indicator and shows an item panel built from the response, or shows the error
 * text. The constructor starts the fetch on a single-thread executor, and the listener callbacks
 * use invokeLater before touching Swing components.
 */
package com.huawei.ide.aisdk.ui;

import com.huawei.ide.aisdk.task.APIsTask;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.common.ui.view.ProgressPanel;
import com.huawei.ide.remotetest.task.HttpRequestListener;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class APISidePanel extends JPanel {

    Project project;

    SDKView sdkView;

    ProgressPanel progressPanel;

    /**
     * One worker thread for the single fetch task; it is shut down right after submission.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public APISidePanel(Project project, SDKView sdkView) {
        super(new BorderLayout());
        this.sdkView = sdkView;
        this.project = project;
        this.setBorder(BorderFactory.createEmptyBorder());
        setOpaque(false);
        // The field is still null in a new instance, so the progress panel is always created and
        // added to BorderLayout's center region.
        if (progressPanel == null) {
            progressPanel = new ProgressPanel();
            this.add(progressPanel);
        }
        progressPanel.setVisible(true);

        HttpRequestListener httpRequestListener = new HttpRequestListener() {
            @Override
            public void requestStart() {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // progress panel is already shown by the constructor
                    }
                });
            }

            @Override
            public void requestSuccessed(Object response) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // On the event thread: the progress panel is hidden and the item panel
                        // takes the center region; revalidate and repaint are needed because
                        // components change after display.
                        progressPanel.setVisible(false);
                        APIItemPanel apiItemPanel = new APIItemPanel(project, response, sdkView);
                        APISidePanel.this.add(apiItemPanel);
                        APISidePanel.this.revalidate();
                        APISidePanel.this.repaint();
                    }
                });

            }

            @Override
            public void requestFaild(String errorMsg) {
                // Errors appear both in the progress panel and in the DevEco output.
                SwingUtilities.invokeLater(() -> progressPanel.showMessage(errorMsg));
                DevEcoOutput.outTextToDevEcoOutput(project, errorMsg);
            }
        };
        APIsTask apisTask = new APIsTask(httpRequestListener);
        executor.execute(apisTask);
        // Lets the submitted task finish, but the executor accepts no further tasks.
        executor.shutdown();
    }

    /**
     * Returns the panel itself so callers can embed it directly.
     */
    public JPanel getComponent() {
        return this;
    }
}
