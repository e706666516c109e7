/*
 * Creates the owo config wrapper for ArcaneRepositoryConfigModel and loads its file.
 */
package dev.bralabex.arcane_repo.config;

import io.wispforest.owo.config.ConfigWrapper;

/**
 * The wrapper owo generates from ArcaneRepositoryConfigModel.
 */
public class ArcaneRepositoryConfig extends ConfigWrapper<ArcaneRepositoryConfigModel> {
    private ArcaneRepositoryConfig() {
        super(ArcaneRepositoryConfigModel.class);
    }

    public static ArcaneRepositoryConfig createAndLoad() {
        ArcaneRepositoryConfig wrapper = new ArcaneRepositoryConfig();
        // The constructor is private, so this is the only way to get a wrapper, and it is always
        // loaded before it is returned.
        wrapper.load();

        return wrapper;
    }
}
