/*
 * A window image supplies two strings: the thumbnail and the full-size image.
 */
package dorvatra.xinchang.imp;

/**
 * window中的图片封装
 */
public interface WindowPhotos {
    String getThumbImage();

    String getBigImage();
}
