/*
 * Single callback that carries the position of the row whose report button was tapped.
 */
package dorvatra.xinchang.imp;

/**
 * 处理复杂对话框中的“举报”按钮点击事件
 */
public interface OnReportItemClickListener {
    void OnReportItemClick(int position);
}
