package ru.pelveno.eraserpicquiz;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
