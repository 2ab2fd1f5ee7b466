// Stand-in for the ShareSDK library class of this name, written for this app.
package cn.sharesdk.framework;

/**
 * A share target, named as in OnekeyShare.setPlatform ("QQ", "QZone", "SinaWeibo", ...).
 */
public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
