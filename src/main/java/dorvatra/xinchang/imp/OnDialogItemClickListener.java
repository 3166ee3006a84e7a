/*
 * Single callback that receives the index of the tapped dialog entry.
 */
package dorvatra.xinchang.imp;

/**
 * 处理普通对话框条目点击事件
 */
public interface OnDialogItemClickListener {
    void onDialogItemClick(int position);
}
