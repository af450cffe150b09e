/*
 * Carries the result of a version check: the latest version number, notes, download URL, history
 * and an Integer upgrade flag.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

public class Version implements Serializable {
    private static final long serialVersionUID = 1L;
    public Integer latestVersion;
    public String versionInfo;
    public String downloadURL;
    public String logHistory;
    public Integer mustUpgrade;
}
