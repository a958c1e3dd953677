// Stand-in for AppUpdater (com.github.javiersantos.appupdater.enums.AppUpdaterError).
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError {
    NETWORK_NOT_AVAILABLE
}
