/*
 * Single callback that carries the position of the row whose more button was tapped.
 */
package dorvatra.xinchang.imp;

/**
 * 处理复杂对话框中的“更多”按钮点击事件
 */
public interface OnMoreItemClickListener {
    void onMoreItemClick(int position);
}
