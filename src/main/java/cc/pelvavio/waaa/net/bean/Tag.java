/*
 * Holds one tag's cover and name, its Video array and an Integer isadd flag.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

/**
 * 标签的数据结构
 */
public class Tag implements Serializable{
    private static final long serialVersionUID = 1L;
    public String t_cover;
    public String t_tag;
    public Video[] video;
    public Integer isadd;
}
