package com.dh.ulibrary;

public final class R {

    private R() {
    }
}
