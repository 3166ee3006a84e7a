/*
 * Passes both the dialog and the clicked view, so the handler can dismiss the dialog itself.
 */
package dorvatra.xinchang.imp;

import android.app.Dialog;
import android.view.View;

/**
 * 处理自定义对话框中的按钮点击事件
 */
public interface OnOptionDialogClickListener {
    void onClick(Dialog dialog, View view);
}
