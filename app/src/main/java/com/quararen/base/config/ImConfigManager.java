package com.quararen.base.config;

/** The IM settings the server hands out; none until they are set. */
public class ImConfigManager {
    private static final ImConfigManager INSTANCE = new ImConfigManager();
    private ImDevelopBean imDevelopBean;

    public static ImConfigManager getInstance() {
        return INSTANCE;
    }

    public ImDevelopBean getImDevelopBean() {
        return imDevelopBean;
    }

    public void setImDevelopBean(ImDevelopBean imDevelopBean) {
        this.imDevelopBean = imDevelopBean;
    }

    /** The IM groups: the big group every user is in. */
    public static class ImDevelopBean {
        private String imBigGroupID;

        public String getImBigGroupID() {
            return imBigGroupID;
        }
    }
}
