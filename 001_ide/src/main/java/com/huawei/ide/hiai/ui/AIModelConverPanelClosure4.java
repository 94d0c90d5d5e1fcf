package com.huawei.ide.hiai.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AIModelConverPanelClosure4 implements ActionListener {
   private AIModelConverPanel panel;

   AIModelConverPanelClosure4(AIModelConverPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      AIModelConverPanel.openOutputDir(this.panel);
   }
}
