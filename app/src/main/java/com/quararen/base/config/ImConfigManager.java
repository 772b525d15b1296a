package com.quararen.base.config;

/** The IM settings the server hands out; no call in this build reads them, so there are none. */
public class ImConfigManager {
    private static final ImConfigManager INSTANCE = new ImConfigManager();
    private ImDevelopBean imDevelopBean;

    public static ImConfigManager getInstance() {
        return INSTANCE;
    }

    public ImDevelopBean getImDevelopBean() {
        return imDevelopBean;
    }

    /** The IM groups: the big group every user is in. */
    public static class ImDevelopBean {
        private String imBigGroupID;

        public String getImBigGroupID() {
            return imBigGroupID;
        }
    }
}
