package com.mpaas.nebula.adapter.api;

/** Stand-in for the mPaaS Nebula adapter's config provider: container switches by key (null = default). */
public interface H5ExtConfigProvider {
    String getConfig(String key);
}
