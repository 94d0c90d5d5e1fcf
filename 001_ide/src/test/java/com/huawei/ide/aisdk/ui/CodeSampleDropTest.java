package com.huawei.ide.aisdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.TestSetup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ex.WindowManagerEx;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** An API's code sample dragged onto the editor of a Java file opened from the project's files lands at the
 *  drop point with its missing imports. */
public class CodeSampleDropTest {
    private static final String SOURCE = "package demo;\n\nimport android.os.Bundle;\n\npublic class MainActivity {\n"
            + "    void onCreate(Bundle state) {\n    }\n}\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void droppedSampleIsInsertedWithTheMissingImports() throws Exception {
        File dir = tmp.newFolder("app-project");
        File java = new File(dir, "app/src/main/java/demo/MainActivity.java");
        java.getParentFile().mkdirs();
        Files.write(java.toPath(), SOURCE.getBytes(StandardCharsets.UTF_8));
        JSONObject api = JSONObject.parseObject("{\"name\":\"Face detection\",\"code_segment\":["
                + "{\"annotation\":\"// detect the faces\",\"code\":\"FaceDetector detector = new FaceDetector(this);\"}],"
                + "\"package_list\":[\"com.huawei.hiai.vision.face.FaceDetector\",\"android.os.Bundle\"]}");
        Project project = TestSetup.start(dir);
        MyEditorPanel[] sample = new MyEditorPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            sample[0] = new MyEditorPanel(project);
            sample[0].setApi(api);
            sample[0].setText("FaceDetector detector = new FaceDetector(this);");
        });
        Robot robot = show(sample[0]);

        // the user opens the Java file from the main window's list of the project's files
        JFrame main = WindowManagerEx.getInstanceEx().getFrame(project);
        JList<?> files = TestSetup.find(main.getContentPane(), JList.class, Component::isShowing);
        assertEquals("app/src/main/java/demo/MainActivity.java", files.getModel().getElementAt(0));
        open(robot, files, 0);
        JTextArea area = showingArea(main);
        drag(robot, sample[0], area, 6);

        String expected = "package demo;\n\nimport android.os.Bundle;\nimport com.huawei.hiai.vision.face.FaceDetector;\n\n"
                + "public class MainActivity {\n    void onCreate(Bundle state) {\n"
                + "    // detect the faces\n    FaceDetector detector = new FaceDetector(this);\n    }\n}\n";
        String text = "";
        for (int i = 0; i < 100 && !expected.equals(text); i++) {
            Thread.sleep(50);
            text = new String(Files.readAllBytes(java.toPath()), StandardCharsets.UTF_8);
        }
        assertEquals(expected, text);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(expected, area.getText()); // the open editor shows the added import too
    }

    /** After the sample's drop, other text dragged into another open editor is only inserted: no sample imports. */
    @Test
    public void laterTextDropIntoAnotherEditorAddsNoImports() throws Exception {
        File dir = tmp.newFolder("two-files");
        File java = new File(dir, "app/src/main/java/demo/MainActivity.java");
        java.getParentFile().mkdirs();
        Files.write(java.toPath(), SOURCE.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(java.getParentFile(), "Helper.java").toPath(),
                "package demo;\n\nimport java.util.List;\n\nclass Helper {\n}\n".getBytes(StandardCharsets.UTF_8));
        JSONObject api = JSONObject.parseObject("{\"code_segment\":[{\"annotation\":\"// detect\",\"code\":\"FaceDetector d;\"}],"
                + "\"package_list\":[\"com.huawei.hiai.vision.face.FaceDetector\"]}");
        Project project = TestSetup.start(dir);
        MyEditorPanel sample = new MyEditorPanel(project);
        JTextField other = new JTextField("int later;");
        SwingUtilities.invokeAndWait(() -> {
            sample.setApi(api);
            sample.setText("FaceDetector d;");
            other.setDragEnabled(true);
            other.selectAll();
        });
        Robot robot = show(sample, other);

        // the user opens Helper.java and MainActivity.java and drags the sample into MainActivity.java
        JFrame main = WindowManagerEx.getInstanceEx().getFrame(project);
        JList<?> files = TestSetup.find(main.getContentPane(), JList.class, Component::isShowing);
        JTabbedPane tabs = TestSetup.find(main.getContentPane(), JTabbedPane.class, t -> t.indexOfTab("Project") == 0);
        open(robot, files, 0);
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(0));
        open(robot, files, 1);
        JTextArea activity = showingArea(main);
        drag(robot, sample, activity, 1);
        for (int i = 0; i < 100 && !activity.getText().contains("FaceDetector;"); i++) {
            Thread.sleep(50);
        }
        assertTrue(activity.getText().contains("import com.huawei.hiai.vision.face.FaceDetector;"));

        // then drags other text into Helper.java's editor
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab("app/src/main/java/demo/Helper.java")));
        JTextArea helper = showingArea(main);
        drag(robot, other, helper, 3);
        for (int i = 0; i < 100 && !helper.getText().contains("int later;"); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("package demo;\n\nimport java.util.List;\nint later;\nclass Helper {\n}\n", helper.getText());
    }

    /** Shows the parts one below the other in a window under the main one; returns the robot that drives both. */
    private static Robot show(Component... parts) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame("sample");
            frame.setLayout(new GridLayout(parts.length, 1));
            for (Component part : parts) {
                frame.add(part);
            }
            frame.setBounds(0, 820, 600, 150);
            frame.setVisible(true);
        });
        Thread.sleep(500);
        Robot robot = new Robot();
        robot.setAutoDelay(20);
        return robot;
    }

    /** Double-clicks the list's row. */
    private static void open(Robot robot, JList<?> files, int row) throws Exception {
        Point[] at = new Point[1];
        SwingUtilities.invokeAndWait(() -> {
            Rectangle cell = files.getCellBounds(row, row);
            at[0] = files.getLocationOnScreen();
            at[0].translate(cell.x + 10, cell.y + cell.height / 2);
        });
        robot.mouseMove(at[0].x, at[0].y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        Thread.sleep(300);
    }

    private static JTextArea showingArea(JFrame main) throws Exception {
        JTextArea[] area = new JTextArea[1];
        SwingUtilities.invokeAndWait(() -> area[0] = TestSetup.find(main.getContentPane(), JTextArea.class, Component::isShowing));
        return area[0];
    }

    /** Drags from the source's top left corner to the start of the area's line. */
    private static void drag(Robot robot, Component source, JTextArea area, int line) throws Exception {
        Point[] from = new Point[1];
        Point[] to = new Point[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                from[0] = source.getLocationOnScreen();
                from[0].translate(10, 8);
                Rectangle bounds = area.modelToView2D(area.getLineStartOffset(line)).getBounds();
                to[0] = area.getLocationOnScreen();
                to[0].translate(1, bounds.y + bounds.height / 2);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        robot.mouseMove(from[0].x, from[0].y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 20; i++) {
            robot.mouseMove(from[0].x + (to[0].x - from[0].x) * i / 20, from[0].y + (to[0].y - from[0].y) * i / 20);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }
}
