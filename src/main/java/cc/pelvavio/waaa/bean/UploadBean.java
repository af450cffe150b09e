/*
 * Pairs a uuid with a path and has no behavior of its own.
 */
package cc.pelvavio.waaa.bean;

public class UploadBean {

    public String uuid;
    public String path;
}
