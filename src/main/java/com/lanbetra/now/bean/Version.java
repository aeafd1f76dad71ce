/*
 * Holds the version check reply: a status code, the offered version number and the download
 * action, all stored without interpretation.
 */
package com.lanbetra.now.bean;

/**
 * Reply of version/: code 1 means a newer upgrade_version can be downloaded from update_apk_action.
 */
public class Version {
    private int code;
    /**
     * An int that is only stored; this class does not compare it with anything.
     */
    private int upgrade_version;
    private String update_apk_action;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getUpgrade_version() {
        return upgrade_version;
    }

    public void setUpgrade_version(int upgrade_version) {
        this.upgrade_version = upgrade_version;
    }

    public String getUpdate_apk_action() {
        return update_apk_action;
    }

    public void setUpdate_apk_action(String update_apk_action) {
        this.update_apk_action = update_apk_action;
    }
}
