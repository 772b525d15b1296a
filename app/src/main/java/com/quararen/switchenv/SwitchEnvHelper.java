package com.quararen.switchenv;

import com.quararen.ut.SpUtil;

/**
 * The chosen server environment, a setting kept in SharedPreferences "switch_env" under "env_type"
 * (Release when unset).
 */
public class SwitchEnvHelper {
    private static final SwitchEnvHelper INSTANCE = new SwitchEnvHelper();

    public static SwitchEnvHelper get() {
        return INSTANCE;
    }

    public EnvType getEnvType() {
        int type = SpUtil.get("switch_env").getInt("env_type", EnvType.Release.getType());
        for (EnvType envType : EnvType.values()) {
            if (envType.getType() == type) {
                return envType;
            }
        }
        return EnvType.Release;
    }
}
