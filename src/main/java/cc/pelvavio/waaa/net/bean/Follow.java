/*
 * Holds one follow record: an Integer id and two String user ids.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

/**
 * 关注的实体表
 */
public class Follow implements Serializable {
    private static final long serialVersionUID = 1L;
    public Integer f_id;
    public String u_id;
    public String u_id_to;

}
