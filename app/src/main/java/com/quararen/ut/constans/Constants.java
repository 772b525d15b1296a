package com.quararen.ut.constans;

public class Constants {
    /** Debug build: the router logs, and rescans its routes on each start. */
    public static final boolean DEBUG = false;
}
