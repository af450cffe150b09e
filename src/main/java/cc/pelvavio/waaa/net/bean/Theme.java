/*
 * Holds one theme name, its sticker and sticker-preview strings, and an Integer order id.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

/**
 * 主题的数据结构
 */
public class Theme implements Serializable{
    private static final long serialVersionUID = 1L;
    public String th_theme;
    public String th_sticker;
    public String th_sticker_preview;
    public Integer th_order_id;
}
