package com.quararen.base.been;

/** The newest version of the app. */
public class VersionBean {
    public int version_code;
    public String version_name;
}
