package com.huawei.ide.hiai.ui;

import com.huawei.ide.aisdk.ui.idea.modelcompile.CompileDialog;
import com.huawei.ide.util.MessageBundle;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

final class AIModelConverPanelClosure2 extends MouseAdapter {
   private CompileDialog dialog;
   private AIModelConverPanel panel;

   AIModelConverPanelClosure2(AIModelConverPanel panel, CompileDialog dialog) {
      this.panel = panel;
      this.dialog = dialog;
   }

   @Override
   public final void mouseClicked(MouseEvent event) {
      if (!this.panel.statusEditable || 0 == JOptionPane.showConfirmDialog(null, MessageBundle.message("AI_EXIT_MODEL_INTEGRATED_TIP"), "", 0)) {
         this.dialog.showPanel("chooseModel");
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
