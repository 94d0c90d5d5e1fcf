package com.huawei.ide.hiai.ui;

import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AIModelConverPanelClosure7 extends MouseAdapter {
   private AIModelConverPanel panel;

   AIModelConverPanelClosure7(AIModelConverPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void mouseEntered(MouseEvent event) {
      if (CommonUtils.isChineseSystem()) {
         this.panel.resultButton.setIcon(Icons.BUTTON_RESULT_HOVER);
      } else {
         this.panel.resultButton.setIcon(Icons.BUTTON_RESULT_HOVER_EN);
      }

   }

   @Override
   public final void mouseExited(MouseEvent event) {
      if (CommonUtils.isChineseSystem()) {
         this.panel.resultButton.setIcon(Icons.BUTTON_RESULT_NORMAL);
      } else {
         this.panel.resultButton.setIcon(Icons.BUTTON_RESULT_NORMAL_EN);
      }

   }
}
