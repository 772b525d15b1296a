// Stand-in for skin-support, which is not served: remembers the loaded skin's name and strategy; there are no
// skin packages to apply.
package skin.support;

public class SkinCompatManager {
    private static final SkinCompatManager INSTANCE = new SkinCompatManager();
    private String skinName = "";
    private int strategy;

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    public void loadSkin(String skinName, int strategy) {
        this.skinName = skinName;
        this.strategy = strategy;
    }
}
