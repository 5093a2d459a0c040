/*
 * Keeps the config as unparsed text; whoever reads it parses it a second time.
 */
package com.seldato.base.bean;

/**
 * data of /api/cfg/config3: the config is a JSON object sent as text.
 */
public class AppConfig {
    private String config;

    public String getConfig() {
        return config;
    }
}
