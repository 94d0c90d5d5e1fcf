package com.huawei.ide.aisdk.ui.idea.modelcompile;

import static org.junit.Assert.assertEquals;

import com.huawei.ide.TestSetup;
import com.huawei.ide.hiai.parse.TensorFlowUtil;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tensorflow.framework.AttrValue;
import org.tensorflow.framework.GraphDef;
import org.tensorflow.framework.NodeDef;
import org.tensorflow.framework.TensorShapeProto;

public class TensorFlowNodesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** input (Placeholder ?x28x28x1) and weights (Const) -> conv (Conv2D) -> prob (Softmax). */
    private File mnistGraph(boolean withShape) throws Exception {
        NodeDef.Builder input = NodeDef.newBuilder().setName("input").setOp("Placeholder");
        if (withShape) {
            TensorShapeProto.Builder shape = TensorShapeProto.newBuilder();
            for (long size : new long[] {-1, 28, 28, 1}) {
                shape.addDim(TensorShapeProto.Dim.newBuilder().setSize(size));
            }
            input.putAttr("shape", AttrValue.newBuilder().setShape(shape).build());
        }
        GraphDef graph = GraphDef.newBuilder().addNode(input)
                .addNode(NodeDef.newBuilder().setName("weights").setOp("Const"))
                .addNode(NodeDef.newBuilder().setName("conv").setOp("Conv2D").addInput("input").addInput("weights"))
                .addNode(NodeDef.newBuilder().setName("prob").setOp("Softmax").addInput("conv"))
                .build();
        File pb = tmp.newFile(withShape ? "mnist.pb" : "noshape.pb");
        Files.write(pb.toPath(), graph.toByteArray());
        return pb;
    }

    @Test
    public void placeholderWithoutShapeIsListedByName() throws Exception {
        TensorFlowUtil util = new TensorFlowUtil(mnistGraph(false).getPath(), "150", ChooseModelPanel.tensorFlowConfig);
        assertEquals(Collections.singletonList("input"), util.getInputNodes());
        util.close();
    }

    /** Choosing a .pb in the form parses it in the background (ChooseModelPanelNodeParser) into the node boxes. */
    @Test
    public void parsedNodesReachTheNodeBoxes() throws Exception {
        File pb = mnistGraph(true);
        Project project = TestSetup.start(null);
        ChooseModelPanel[] panel = new ChooseModelPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new ChooseModelPanel(null, project, null, null);
            panel[0].accept(pb);
        });
        for (int i = 0; i < 100 && !"prob".equals(text(panel[0].outputNode1)); i++) {
            Thread.sleep(50);
        }
        assertEquals("input,1,28,28,1", text(panel[0].inputNode1));
        assertEquals("prob", text(panel[0].outputNode1));
        assertEquals(Arrays.asList("input", "conv", "prob"), panel[0].nodeNames);
        // a cleared box's drop-down lists each node once, however often it is opened
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < 2; i++) {
                ((JTextField) panel[0].targetNode1.getEditor().getEditorComponent()).setText("");
                panel[0].targetNode1.firePopupMenuWillBecomeVisible();
            }
        });
        assertEquals(3, panel[0].targetNode1.getItemCount());
    }

    private static String text(JComboBox<String> box) {
        return ((JTextField) box.getEditor().getEditorComponent()).getText();
    }
}
