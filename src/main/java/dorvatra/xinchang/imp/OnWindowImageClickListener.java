/*
 * Single callback that carries the position of the tapped image in the category window.
 */
package dorvatra.xinchang.imp;

/**
 * 分类查询窗口中的图片点击事件处理接口
 */
public interface OnWindowImageClickListener {
    void onWindowImageClick(int position);
}
