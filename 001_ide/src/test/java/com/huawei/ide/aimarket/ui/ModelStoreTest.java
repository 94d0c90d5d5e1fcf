package com.huawei.ide.aimarket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.ide.TestSetup;
import com.huawei.ide.aisdk.ui.idea.modelcompile.CompileDialog;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindowManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The AI Model Store action lists the store's models; a row click opens the model's detail card, a dropped model the chooser. */
public class ModelStoreTest {
    @Test
    public void storeListsItsTwoModelsAndARowClickOpensTheDetailCard() throws Exception {
        Project project = TestSetup.start(null);
        SwingUtilities.invokeAndWait(() -> ActionManager.getInstance().getAction("AIModelStoreAction")
                .actionPerformed(new AnActionEvent(project, new Presentation())));
        SwingUtilities.invokeAndWait(() -> { });

        Component store = ToolWindowManager.getInstance(project).getToolWindow("AI Model Store").getComponent();
        List<ModelListItemView> rows = new ArrayList<>();
        collect(store, ModelListItemView.class, rows);
        assertEquals(2, rows.size());
        assertTrue(labels(rows.get(0)).contains("AlexNet"));
        assertTrue(labels(rows.get(1)).contains("CNN for MNIST"));

        SwingUtilities.invokeAndWait(() -> rows.get(1).dispatchEvent(
                new MouseEvent(rows.get(1), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
        CompileDialog dialog = CompileDialog.getCompileDialog();
        assertTrue(dialog.isVisible());
        assertEquals("modelDetail", dialog.getCurrentCard());
        String card = labels(dialog.getContentPane());
        assertTrue(card.contains("CNN for MNIST"));
        assertTrue(card.contains("Author: HiAI"));
        assertTrue(card.contains("Size: 12.4M"));

        // a model dropped on the store's local model view opens the chooser beside the store
        LocalModelSelectItemView local = TestSetup.find(store, LocalModelSelectItemView.class, view -> true);
        File model = File.createTempFile("model", ".pb");
        SwingUtilities.invokeAndWait(() -> local.accept(model));
        assertTrue(dialog.isVisible());
        assertEquals("chooseModel", dialog.getCurrentCard());
    }

    /** Opening the store in a second project leaves the first project's store as it was. */
    @Test
    public void storeOfASecondProjectLeavesTheFirstOnesStore() throws Exception {
        Project first = TestSetup.start(null);
        Project second = TestSetup.start(null);
        for (Project project : new Project[] {first, second}) {
            SwingUtilities.invokeAndWait(() -> ActionManager.getInstance().getAction("AIModelStoreAction")
                    .actionPerformed(new AnActionEvent(project, new Presentation())));
            SwingUtilities.invokeAndWait(() -> { });
        }
        for (Project project : new Project[] {first, second}) {
            List<ModelListItemView> rows = new ArrayList<>();
            collect(ToolWindowManager.getInstance(project).getToolWindow("AI Model Store").getComponent(),
                    ModelListItemView.class, rows);
            assertEquals(2, rows.size());
        }
    }

    private static <T> void collect(Component component, Class<T> type, List<T> found) {
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                collect(child, type, found);
            }
        }
    }

    /** Texts of the visible labels under a component. */
    private static String labels(Component component) {
        List<JLabel> labels = new ArrayList<>();
        collect(component, JLabel.class, labels);
        StringBuilder text = new StringBuilder();
        for (JLabel label : labels) {
            if (label.isShowing() && label.getText() != null) {
                text.append(label.getText()).append('\n');
            }
        }
        return text.toString();
    }
}
