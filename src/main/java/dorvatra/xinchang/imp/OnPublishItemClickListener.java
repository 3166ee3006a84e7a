/*
 * Single callback that carries the position of the row whose publish button was tapped.
 */
package dorvatra.xinchang.imp;

/**
 * 处理复杂对话框中的“发布”按钮点击事件
 */
public interface OnPublishItemClickListener {
    void onPublishItemClick(int position);
}
