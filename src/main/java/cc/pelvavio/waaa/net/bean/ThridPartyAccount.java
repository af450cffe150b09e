/*
 * Holds one third-party account link: an id, a type string and the user's uuid.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

/**
 * 第三方账户数据结构
 */
public class ThridPartyAccount implements Serializable {
    private static final long serialVersionUID = 1L;
    public Integer tpa_id;
    public String tpa_type;
    public String u_uuid;
}
