/*
 * Links one tag name and its cover to one user by u_uuid.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

/**
 * 用户设置的偏好标签
 */
public class UserTag implements Serializable{
    private static final long serialVersionUID = 1L;
    public String t_tag;
    public String u_uuid;
    public String t_cover;
}
