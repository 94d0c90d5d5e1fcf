/*
 * Builds one clickable card in an API list from a JSON record: an icon, the API name, and a
 * read-only HTML pane with the function description. The constructor lays out nested grids, hides
 * four statistic rows and starts the card inactive. setIsActive then repaints every sub-panel with
 * theme-dependent colors and adds or drops a left accent stripe. Mouse listeners on the card and
 * its editor read one list shared by all sibling cards, so entering a card activates the card
 * whose index matches and deactivates the rest. A click opens a floating detail window beside the
 * SDK view, and a theme change calls changeUI to reapply the inactive look.
 */
package com.huawei.ide.aisdk.ui;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.ui.Gray;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

public class APIEntryPoint extends JPanel implements ChangeUIComponent {

    private Project project;
    /**
     * The API record that the labels, the editor text and the icon lookup all read from; the
     * constructor casts its Object argument to it, so any other type fails there with
     * ClassCastException.
     */
    private JSONObject apiData;

    /**
     * Position of this card in its list; on mouse entry it is compared with Integer.equals against
     * each sibling's index, so the comparison is by value rather than by boxed identity.
     */
    private Integer index;

    /**
     * These eight rows sit in infoPanel's grid; userNumberRow, recommendedRow, useTimeRow and
     * recommendationRow are hidden in the constructor, so only nameRow and the three empty rows
     * (middleRow, leftRow, centerRow) take space.
     */
    private JPanel nameRow;
    private JPanel middleRow;
    private JPanel userNumberRow;
    private JPanel recommendedRow;
    private JPanel leftRow;
    private JPanel centerRow;
    private JPanel useTimeRow;
    private JPanel recommendationRow;

    /**
     * Nesting: contentPanel holds bodyPanel, whose grid puts imagePanel and infoPanel side by side
     * and editorWrapper, holding editor, across the next row; setIsActive recolors each of them,
     * so any new sub-panel needs a matching line in both of its branches.
     */
    private JPanel bodyPanel;
    private JPanel infoPanel;
    private JPanel imagePanel;
    private JPanel contentPanel;
    private MyEditorPanel editor;
    private StringBuilder descriptionBuilder;
    private JPanel editorWrapper;
    private JLabel iconLabel;
    private JBLabel nameLabel;

    /**
     * One list shared by all cards of the same search panel and read on mouse entry to switch
     * every card's active state; when it is null, entering a card changes nothing.
     */
    private List<APIEntryPoint> siblings;

    // 构造方法
    public APIEntryPoint(Object api, ActionListener listener, Project project, Integer index, List<APIEntryPoint> siblings) {

        // 使用垂直流式布局，水平和垂直间距均为0像素
        super(new VerticalFlowLayout(0, 0));
        // Kept by reference, so cards appended to the list after this one is built are still
        // reached by the mouse-entry loop.
        this.siblings = siblings;

        this.index = index; // 将index参数赋值给this.index属性
        setOpaque(false); // 设置面板为透明，即会透过去显示底层面板

        this.apiData = (JSONObject) api; // 将api参数转换为JSONObject类型，并赋值给this.apiData属性
        this.project = project; // 将project参数赋值给this.project属性

        // 下面是一个图像面板的初始化
        JPanel uselessImagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT)); // 创建一个左对齐的流式布局面板
        JLabel uselessIconLabel = new JLabel(Icons.DEMO); // 创建一个添加了图标的标签
        uselessImagePanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0)); // 设置面板的空边框
        uselessImagePanel.add(uselessIconLabel); // 将图标标签添加到图像面板中

        // 下面是一个编辑面板的初始化
        editorWrapper = new JPanel(new BorderLayout(0, 0)); // 创建一个边界布局面板
        editor = new MyEditorPanel(project); // 创建一个名为editor的编辑面板，指定项目为project
        editor.setApi(this.apiData);
        editor.setContentType("text/html"); // 设置编辑面板的内容类型为text/html
        // Read-only: the pane only displays the HTML built below.
        editor.setEditable(false);
        editor.setToolTipText(MessageBundle.message("DRAG_DROP_TOOLTIP")); // 设置编辑面板的提示信息为DRAG_DROP_TOOLTIP

        // 下面是对功能描述的拼接
        descriptionBuilder = new StringBuilder();
        // Only the heading differs by system language; both branches open a span that the next
        // append closes, so the two appends must stay paired.
        if (CommonUtils.isChineseSystem()) {
            // language=html
            descriptionBuilder.append(" <span style='font-weight: bold;font-family: Microsoft YaHei'>功能描述：</span><br>" +
                "<span style='font-size:12;font-family: Microsoft YaHei'>"); // 向StringBuilder中添加带有HTML样式的内容
        } else {
            // language=html
            descriptionBuilder.append(" <span style='font-weight: bold;font-family: Microsoft YaHei'>Function Description：</span><br>" +
                "<span style='font-size:12;font-family: Microsoft YaHei'>");
        }
        // language=html
        descriptionBuilder.append("    " + apiData.getString("fun_desc_simple") + "</span><br>"); // 向StringBuilder中添加api的功能描述
        // If fun_desc_simple is absent, getString returns null and the string concatenation above
        // shows the word null in the description.
        editor.setText(descriptionBuilder.toString()); // 将StringBuilder中的内容设置为编辑面板的文本

        // 下面是单个API名称的panel构建
        nameRow = new JPanel(new FlowLayout(FlowLayout.LEFT)); // 创建一个左对齐的流式布局面板
        nameLabel = new JBLabel(apiData.getString("name")); // 创建一个名为nameLabel的标签，显示api的名称
        nameLabel.setBorder(BorderFactory.createEmptyBorder(15, 5, 0, 0)); // 给标签设置一个空边框
        nameLabel.setBackground(editor.getBackground()); // 将标签的背景颜色设置为编辑器的背景颜色
        nameRow.setBackground(editor.getBackground()); // 将名字行面板的背景颜色设置为编辑器的背景颜色

        // 这里是如果名字超过40就显示三个点的长名字处理逻辑
        if (apiData.getString("name").length() > 40) {
            nameLabel.setText(nameLabel.getText().substring(0, 36) + "...");
        }

        //设置提示
        nameLabel.setToolTipText(apiData.getString("name"));

        nameLabel.setFont(new Font("Microsoft YaHei", Font.BOLD, 15));
        nameRow.add(nameLabel); // 将名称标签添加到名字行面板中

        // 使用流式布局构建panel，
        middleRow = new JPanel(new FlowLayout(FlowLayout.CENTER)); // 创建一个居中对齐的流式布局面板
        middleRow.setBackground(editor.getBackground()); // 将居中面板的背景颜色设置为编辑器的背景颜色
        userNumberRow = new JPanel(new FlowLayout(FlowLayout.RIGHT)); // 创建一个右对齐的流式布局面板
        userNumberRow.setBackground(editor.getBackground()); // 将用户数量行面板的背景颜色设置为编辑器的背景颜色
        userNumberRow.setBorder(BorderFactory.createMatteBorder(20, 0, 0, 40, editor.getBackground())); // 给用户数量行面板设置一个边界边框，上边界为20，右边界为40
        JLabel userNumberLabel = new JLabel(apiData.getString("userNumber")); // 创建一个包含基于api获取到的数量信息的标签
        userNumberLabel.setFont(new Font("Microsoft YaHei", Font.BOLD, 15));
        userNumberRow.add(userNumberLabel); // 将用户数量标签添加到用户数量行面板中
        recommendedRow = new JPanel(new FlowLayout(FlowLayout.RIGHT)); // 创建一个右对齐的流式布局面板
        recommendedRow.setBackground(editor.getBackground()); // 将推荐行面板的背景颜色设置为编辑器的背景颜色
        // The value is shown as a percentage by appending a percent sign, e.g. 87 becomes 87%; a
        // missing value would read null%.
        JLabel recommendedLabel = new JLabel(apiData.getString("recommendedIndex") + "%"); // 创建一个内容为api推荐信息的标签
        recommendedLabel.setFont(new Font("Microsoft YaHei", Font.BOLD, 15));
        recommendedRow.add(recommendedLabel); // 将推荐标签添加到推荐行面板中。

        // leftRow and centerRow stay empty; they only occupy cells on the second info row, where
        // leftRow absorbs the spare width.
        leftRow = new JPanel(new FlowLayout(FlowLayout.LEFT)); // 创建一个左对齐的流式布局面板
        leftRow.setBackground(editor.getBackground()); // 将左边行面板的背景颜色设置为编辑器的背景颜色


        centerRow = new JPanel(new FlowLayout(FlowLayout.CENTER)); // 创建一个居中对齐的流式布局面板
        centerRow.setBackground(editor.getBackground()); // 设置中心行面板的背景颜色为编辑器的背景颜色

        useTimeRow = new JPanel(new FlowLayout(FlowLayout.RIGHT)); // 创建一个右对齐的流式布局面板
        useTimeRow.setBackground(editor.getBackground()); // 将使用时间行面板的背景颜色设置为编辑器的背景颜色
        JLabel useTimeLabel = new JLabel("Use Person-time"); // 创建一个标签，用于显示使用次数
        useTimeLabel.setFont(new Font("Microsoft YaHei", Font.PLAIN, 12));
        useTimeRow.add(useTimeLabel); // 将使用次数标签添加到使用次数行面板中

        recommendationRow = new JPanel(new FlowLayout(FlowLayout.RIGHT)); // 创建一个右对齐的流式布局面板
        recommendationRow.setBackground(editor.getBackground()); // 将推荐指数行面板的背景颜色设置为编辑器的背景颜色
        JLabel recommendationLabel = new JLabel("Recommendation"); // 创建一个标签，用于显示推荐指数
        recommendationLabel.setFont(new Font("Microsoft YaHei", Font.PLAIN, 12));
        recommendationRow.add(recommendationLabel); // 将推荐指数标签添加到推荐指数行面板中


        // 此处为整体卡片的面板定位
        contentPanel = new JPanel(new BorderLayout(0, 0)); // 创建一个新的内容面板，采用边框布局，水平和垂直间距为0
        // 创建并配置body面板
        bodyPanel = new JPanel(); // 创建一个新的body面板
        bodyPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0)); // 设置body面板的边框为空边框，内边距为0
        bodyPanel.setBackground(editor.getBackground()); // 设置body面板的背景颜色为编辑器的背景颜色
        GridBagLayout gridBagLayout = new GridBagLayout(); // 创建一个新的GridBagLayout对象
        bodyPanel.setLayout(gridBagLayout); // 将body面板的布局方式设置为GridBagLayout
        // One constraints object is reused for all three children; GridBagLayout.setConstraints
        // stores its own copy, so changing the fields after each call does not alter components
        // already set.
        GridBagConstraints gridBagConstraints = new GridBagConstraints(); // 创建一个新的GridBagConstraints对象
        gridBagConstraints.fill = GridBagConstraints.BOTH; // 设置填充方式为双向填充
        contentPanel.add(bodyPanel, BorderLayout.CENTER); // 将body面板添加到内容面板的中心位置

        // 创建并配置image面板
        imagePanel = new JPanel(new BorderLayout(0, 0)); // 创建一个新的image面板，采用边框布局，水平和垂直间距为0
        // The matte color equals the background, so the border acts as padding; setIsActive
        // redraws it in the new fill for the same reason.
        imagePanel.setBorder(BorderFactory.createMatteBorder(15, 20, 2, 2, editor.getBackground())); // 设置image面板的边框为matte边框，上边距为15，左边距20，下边距为2，右边距为2，颜色为编辑器的背景颜色
        imagePanel.setBackground(editor.getBackground()); // 设置image面板的背景颜色为编辑器的背景颜色
        if (apiData.getString("image") == null) { // 如果api中没有图片文件名
            iconLabel = new JLabel(Icons.DEMO); // 创建一个新的标签，将其图标设置为Icons.DEMO
        } else { // 如果有图片文件名
            Icon imageIcon = Icons.loadImage(apiData.getString("image")); // 加载该图片文件对应的图标
            iconLabel = new JLabel(imageIcon); // 创建一个新的标签，将其图标设置为创建的图片图标
        }
        imagePanel.add(iconLabel); // 将图标标签添加到图片面板中

        bodyPanel.add(imagePanel); // 将image面板添加到body面板中

        // Image cell: one column with no horizontal weight, so it keeps its icon's width while
        // infoPanel takes the rest.
        gridBagConstraints.gridwidth = 1; // 设置图片面板的宽度为1个单元格
        gridBagConstraints.weightx = 0; // 设置图片面板的水平权重为0
        gridBagConstraints.weighty = 0; // 设置图片面板的垂直权重为0
        gridBagLayout.setConstraints(imagePanel, gridBagConstraints); // 设置图片面板的约束条件为之前创建的GridBagConstraints对象

        // 创建并配置info面板
        infoPanel = new JPanel(); // 创建一个包含api信息的面板
        infoPanel.setBackground(editor.getBackground()); // 设置api信息面板的背景颜色为编辑面板的背景颜色
        GridBagLayout infoLayout = new GridBagLayout(); // 创建一个新的GridBagLayout布局管理器对象
        infoPanel.setLayout(infoLayout); // 将api信息面板的布局管理器设置为新创建的GridBagLayout布局管理器
        infoPanel.add(nameRow); // 将名字行面板添加到api信息面板中
        infoPanel.add(middleRow); // 将中间行面板添加到api信息面板中
        infoPanel.add(userNumberRow); // 将用户数量信息面板添加到api信息面板中
        infoPanel.add(recommendedRow); // 将推荐行面板添加到api信息面板中
        infoPanel.add(leftRow); // 左面板
        infoPanel.add(centerRow); // 中面板
        infoPanel.add(useTimeRow); // 使用时间行面板
        infoPanel.add(recommendationRow); // 推荐指数行面板添加到api信息面板中
        bodyPanel.add(infoPanel); // 将信息面板添加到卡片面板中

        // REMAINDER ends the first body row after infoPanel, and weightx 1 gives it all extra
        // width.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER; // 设置网格约束中的宽度为该行剩余的单元格
        gridBagConstraints.weightx = 1; // 设置网格约束中的权重x为1
        gridBagConstraints.weighty = 0; // 设置网格约束中的权重y为0
        gridBagLayout.setConstraints(infoPanel, gridBagConstraints); // 使用网格袋布局对象设置信息面板的约束

        editorWrapper.add(editor); // 将编辑面板添加到编辑面板的包装器中
        editorWrapper.setBorder(BorderFactory.createMatteBorder(10, 20, 20, 20, editor.getBackground())); // 设置编辑面板包装器的边框，顶部为10，左右为20，底部为20
        bodyPanel.add(editorWrapper); // 将编辑器包装器添加到卡片面板中
        // REMAINDER again places editorWrapper alone on a new row spanning both columns.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER; // 设置网格约束中的宽度为该行剩余的单元格
        gridBagConstraints.weightx = 1; // 设置网格约束中的权重x为1
        gridBagConstraints.weighty = 0; // 设置网格约束中的权重y为0
        gridBagLayout.setConstraints(editorWrapper, gridBagConstraints); // 使用网格袋布局对象设置编辑器包装器的约束

        add(contentPanel); // 将内容面板添加到面板中

        // 信息面板中各行的布局约束
        GridBagConstraints constraints = new GridBagConstraints(); // 创建一个网格包布局约束对象
        constraints.fill = GridBagConstraints.BOTH; // 设置fill属性为BOTH，表示组件将填充可用空间

        constraints.gridwidth = 3; // 设置gridwidth属性为3，表示组件将占据3个单元格的宽度
        constraints.weightx = 0; // 设置weightx属性为0，表示组件在水平方向上没有额外的空间
        constraints.weighty = 0; // 设置weighty属性为0，表示组件在垂直方向上没有额外的空间
        infoLayout.setConstraints(nameRow, constraints);

        constraints.gridwidth = 1; // 设置gridwidth属性为1，表示组件将占据1个单元格的宽度
        constraints.weightx = 0; // 设置weightx属性为0，表示组件在水平方向上没有额外的空间
        constraints.weighty = 0; // 设置weighty为0，表示组件在垂直方向上没有额外的空间
        infoLayout.setConstraints(middleRow, constraints);

        constraints.gridwidth = 1; // 设置gridwidth属性为1，表示组件将占据1个单元格的宽度
        constraints.weightx = 0; // 设置weightx属性为0，表示组件在水平方向上没有额外的空间
        constraints.weighty = 0; // 设置weighty属性为0，表示组件在垂直方向上没有额外的空间
        infoLayout.setConstraints(userNumberRow, constraints);
        // GridBagLayout skips invisible components, so this row and the other hidden ones take no
        // space while keeping their cells; setVisible(true) brings them back in place.
        userNumberRow.setVisible(false);

        constraints.gridwidth = GridBagConstraints.REMAINDER; // 设置gridwidth属性为REMAINDER，表示组件将占据剩余的空间
        constraints.weightx = 0; // 设置weightx属性为0，表示组件在水平方向上没有额外的空间
        constraints.weighty = 0; // 设置weighty属性为0，表示组件在垂直方向上没有额外的空间
        infoLayout.setConstraints(recommendedRow, constraints);
        recommendedRow.setVisible(false);


        constraints.gridwidth = 1; // 设置gridwidth属性为1，表示组件将占据1个单元格的宽度
        // Only leftRow has horizontal weight, which pushes the later cells of the second row to
        // the right edge.
        constraints.weightx = 1; // 设置weightx属性为1，表示组件在水平方向上有额外的空间
        constraints.weighty = 0; // 设置weighty属性为0，表示组件在垂直方向上没有额外的空间
        infoLayout.setConstraints(leftRow, constraints);

        constraints.gridwidth = 1; // 设置gridwidth属性为1，表示组件将占据1个单元格的宽度
        constraints.weightx = 0; // 设置weightx属性为0，表示组件在水平方向上没有额外的空间
        constraints.weighty = 0; // 设置weighty属性为0，表示组件在垂直方向上没有额外的空间
        infoLayout.setConstraints(centerRow, constraints);

        constraints.gridwidth = 1; // 设置gridwidth属性为1，表示组件将占据1个单元格的宽度
        constraints.weightx = 0; // 设置weightx属性为0，表示组件在水平方向上没有额外的空间
        constraints.weighty = 0; // 设置weighty属性为0，表示组件在垂直方向上没有额外的空间
        infoLayout.setConstraints(useTimeRow, constraints);
        useTimeRow.setVisible(false);

        constraints.gridwidth = GridBagConstraints.REMAINDER; // 设置gridwidth属性为REMAINDER，表示组件将占据剩余的空间
        constraints.weightx = 0; // 设置weightx属性为0，表示组件在水平方向上没有额外的空间
        constraints.weighty = 0; // 设置weighty属性为0，表示组件在垂直方向上没有额外的空间
        infoLayout.setConstraints(recommendationRow, constraints);
        recommendationRow.setVisible(false);

        // 为内容面板和编辑器添加鼠标监听器，用来处理单击、进入和离开事件
        addClickListener(contentPanel);
        addClickListener(editor);

        // Must run after every panel above exists, since setIsActive touches all of them; it also
        // sets the theme-specific icon and top border.
        setIsActive(false); // 初始为非激活状态

        // Registers this card with ChangeUIComponent; the changeUI override below resets it to the
        // inactive look.
        ChangeUIComponent.addUI(this);
    }

    // 此处定义所有需要用到的监听事件
    private void addClickListener(JComponent c) {
        // One adapter per component; its handlers read the enclosing card's fields, so the same
        // card state is used whichever component fires.
        c.addMouseListener(new MouseAdapter() { // 为目标组件添加鼠标监听器
            // A click opens the detail window for this record, as tall as the SDK view's root pane
            // and placed flush against its left edge with x equal to the root x minus the window
            // width; e.g. a root pane at x=900 with a 300-pixel window puts the window at x=600,
            // at the same top.
            @Override
            public final void mouseClicked(MouseEvent e) {
                super.mouseEntered(e); // 调用父类的mouseEntered方法

                // 单击编辑面板或内容面板，会弹出一个指定api的悬浮窗。
                APISuspensionWindow window = APISuspensionWindow.getIntance(project, apiData); // 获取悬浮窗口实例
                Point location = SDKView.getInstance(project).getRootPane().getLocationOnScreen(); // 获取SDKView的根 pane 坐标
                window.setSize(APISuspensionWindow.DIALOG_WIDTH, SDKView.getInstance(project).getRootPane().getHeight()); // 设置窗口大小
                window.setLocation(location.x - window.getWidth(), location.y); // 设置窗口位置
                window.setVisible(true); // 显示窗口
                window.setFocusableWindowState(true); // 设置窗口可聚焦状态为 true
                window.setVerticalScrollBar(); // 设置垂直滚动条
            }


            // 下面演示，当鼠标指针进入目标组件时，会修改 APISearchPanel 中 APIEntryPoint 的active状态。
            @Override
            public final void mouseEntered(MouseEvent e) {
                // Every sibling, this card included, becomes active only when its index equals
                // this card's, so entering one card clears the highlight on all others in the
                // shared list.
                super.mouseEntered(e); // 调用父类的mouseEntered方法
                if (null != APIEntryPoint.this.siblings) {
                    for (APIEntryPoint it : APIEntryPoint.this.siblings) {
                        it.setIsActive(it.index.equals(APIEntryPoint.this.index));
                    }
                }
            }

            // Leaving deactivates only this card; the siblings are already inactive from the last
            // mouse entry.
            @Override
            public final void mouseExited(MouseEvent e) {
                super.mouseExited(e);
                setIsActive(false);
            }
        });
    }

    // 这里就是 图标，边界，背景，组件的颜色处理
    public void setIsActive(boolean isActive) {
        // 检查是否处于黑暗主题下
        if (UIUtil.isUnderDarcula()) {
            // 设置内容面板的边框，并指定黑色边框
            contentPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.black));

            // 加载暗色模式下的图标
            Icon icon = apiData.getString("image") == null ? Icons.DEMO : Icons.loadImage(apiData.getString("image").substring(0, apiData.getString("image").length() - 4) + "_dark.png");

            // 设置图标
            iconLabel.setIcon(icon);
        } else {
            // 否则，设置内容面板的边框，并指定灰色边框
            contentPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Gray._200));

            // 加载正常模式下的图标
            Icon icon = apiData.getString("image") == null ? Icons.DEMO : Icons.loadImage(apiData.getString("image"));

            // 设置图标
            iconLabel.setIcon(icon);
        }

        // 如果激活状态
        if (isActive) {
            // 创建复合边框
            CompoundBorder border = BorderFactory.createCompoundBorder(contentPanel.getBorder(), BorderFactory.createMatteBorder(0, 3, 0, 0, new Color(0xF25742)));

            // 设置内容面板的边框
            contentPanel.setBorder(border);

            // 根据主题或者自定义颜色进行替换颜色值！
            Color color = UIUtil.isUnderDarcula() ? new Color(0x525759) : Gray._244;
            // The stripe built just above wraps the one-pixel top line set at the start of this
            // call, so repeated activations start from a fresh border instead of stacking stripes.
            // The active fill is a fixed gray under the dark theme or Gray._244 otherwise, with
            // white or black name text to match.
            Color fg = UIUtil.isUnderDarcula() ? Color.white : Color.black;

            // 设置编辑面板的背景颜色
            editor.setBackground(color);

            // 设置内容面板的背景颜色
            contentPanel.setBackground(color);

            // 设置名称行的背景颜色
            nameRow.setBackground(color);

            // 设置图片面板的背景颜色和边框
            imagePanel.setBackground(color);
            // Matte borders paint their own color, so the imagePanel and editorWrapper margins are
            // redrawn in the new fill instead of keeping the old background.
            imagePanel.setBorder(BorderFactory.createMatteBorder(15, 20, 2, 2, color));

            // 设置中间行的背景颜色
            middleRow.setBackground(color);

            // 设置用户数字行的背景颜色
            userNumberRow.setBackground(color);

            // 设置推荐行的背景颜色
            recommendedRow.setBackground(color);

            // 设置左侧行的背景颜色
            leftRow.setBackground(color);

            // 设置中间行的背景颜色
            centerRow.setBackground(color);

            // 设置使用时间行的背景颜色
            useTimeRow.setBackground(color);

            // 设置推荐行的背景颜色
            recommendationRow.setBackground(color);

            // 设置主体面板的背景颜色
            bodyPanel.setBackground(color);

            // 设置信息面板的背景颜色
            infoPanel.setBackground(color);

            // 设置编辑器包装面板的背景颜色和边框
            editorWrapper.setBackground(color);
            editorWrapper.setBorder(BorderFactory.createMatteBorder(10, 20, 20, 20, color));

            // 设置名称标签的前景色
            nameLabel.setForeground(fg);

            // While active, the stripe supplies the 3-pixel left offset, so bodyPanel drops its
            // own inset; the inactive branch adds a 3-pixel empty inset instead, keeping the
            // content from shifting sideways between states.
            bodyPanel.setBorder(BorderFactory.createEmptyBorder());
        } else {
            // 如果非激活状态
            setBorder(BorderFactory.createEmptyBorder());

            // 选择对应的颜色（这里主要是控制 Darcula  主题和其他主题的选择颜色值）
            Color color = UIUtil.isUnderDarcula() ? UIUtil.getPanelBackground() : Color.white;
            // The inactive fill follows the panel background under the dark theme and is white
            // otherwise; in the dark theme the name text uses a fixed light gray.
            Color fg = UIUtil.isUnderDarcula() ? new Color(0xBBBBBB) : Color.black;

            // 设置编辑面板背景颜色
            editor.setBackground(color);

            // 设置内容面板背景颜色
            contentPanel.setBackground(color);

            // 设置名称行背景颜色
            nameRow.setBackground(color);

            // 设置图片面板背景颜色和边框
            imagePanel.setBackground(color);
            imagePanel.setBorder(BorderFactory.createMatteBorder(15, 20, 2, 2, color));

            // 设置中间行背景颜色
            middleRow.setBackground(color);

            // 设置用户数量行背景颜色
            userNumberRow.setBackground(color);

            // 设置推荐行背景颜色
            recommendedRow.setBackground(color);

            // 设置左侧行背景颜色
            leftRow.setBackground(color);

            // 设置中间行背景颜色
            centerRow.setBackground(color);

            // 设置使用时间行背景颜色
            useTimeRow.setBackground(color);

            // 设置推荐行背景颜色
            recommendationRow.setBackground(color);

            // 设置主体面板背景颜色和边框
            bodyPanel.setBackground(color);
            bodyPanel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));

            // 设置信息面板背景颜色
            infoPanel.setBackground(color);

            // 设置编辑器包装面板背景颜色和边框
            editorWrapper.setBackground(color);
            editorWrapper.setBorder(BorderFactory.createMatteBorder(10, 20, 20, 20, color));

            // 设置名称标签前景色
            nameLabel.setForeground(fg);
        }
    }


    @Override
    public void changeUI() {
        // Reloads the icon and colors for the current theme and leaves the card inactive; under
        // the dark theme the image name loses its last four characters and gains _dark.png, e.g.
        // face.png becomes face_dark.png.
        setIsActive(false);
    }

}
