// Stand-in for the beauty-filter SDK's config: the licence path and the two capture resolutions.
package com.quararen.beautify;

public class BeautyConfig {
    String licensePath;
    String lowResolution;
    String highResolution;

    public void setLicensePath(String licensePath) {
        this.licensePath = licensePath;
    }

    public void setLowResolution(String lowResolution) {
        this.lowResolution = lowResolution;
    }

    public void setHighResolution(String highResolution) {
        this.highResolution = highResolution;
    }
}
