/*
 * Groups Sound entries under one classification name in the list array.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

/**
 * 音频类型分类
 */
public class SoundClass implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public Sound list[];
}
