/*
 * Supplies the image string that the category window shows for one entry.
 */
package dorvatra.xinchang.imp;

/**
 * 分类查询窗口中的图片封装
 */
public interface WindowImage {
    String getImage();
}
