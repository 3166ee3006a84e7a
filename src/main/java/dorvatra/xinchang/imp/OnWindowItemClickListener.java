/*
 * Two callbacks for a popup window: one for a button tap with its position, and one for when the
 * window is dismissed.
 */
package dorvatra.xinchang.imp;

/**
 * 处理window中的按钮点击事件
 */
public interface OnWindowItemClickListener {
    public void onWindowItemClick(int position);

    public void onWindowDismiss();
}
