/*
 * Abstract base for popup buttons: a display name plus a selection flag that subclasses keep.
 */
package dorvatra.xinchang.imp;

/**
 * popupwindow中的按钮相关属性
 */
public abstract class WindowName {
    public abstract String getWindowShowName();

    public abstract boolean getSelectState();

    public abstract void setSelectState(boolean selectState);
}
