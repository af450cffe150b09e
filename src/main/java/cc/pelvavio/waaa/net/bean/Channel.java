/*
 * Holds one channel's id, uuid, cover, title and single theme name as public serializable fields.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

/**
 * 通道的主题和封面数据结构
 */
public class Channel implements Serializable{
    private static final long serialVersionUID = 1L;
    public Integer  ch_id;
    public String ch_uuid;
    public String ch_cover;
    public String ch_title;
    public String th_theme;
}
