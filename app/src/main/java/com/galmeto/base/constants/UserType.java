package com.galmeto.base.constants;

/** The user's place in guilds, as the server's organize_user_type gives it. */
public enum UserType {
    Normal(0);

    private final int type;

    UserType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
