package com.huawei.ide.hiai.ui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

final class AIModelConverPanelClosure extends MouseAdapter {
   private AIModelConverPanel panel;

   AIModelConverPanelClosure(AIModelConverPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void mouseClicked(MouseEvent event) {
      try {
         AIModelConverPanel.openReport(this.panel);
      } catch (IOException e) {
         AIModelConverPanel.logger.error(e.getMessage());
      }

   }

   @Override
   public final void mouseEntered(MouseEvent event) {
      event.getComponent().setCursor(new Cursor(12));
   }

   @Override
   public final void mouseExited(MouseEvent event) {
      event.getComponent().setCursor(new Cursor(0));
   }
}
