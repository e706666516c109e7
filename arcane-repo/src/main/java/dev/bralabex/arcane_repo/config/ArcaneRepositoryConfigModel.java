package dev.bralabex.arcane_repo.config;

import io.wispforest.owo.config.annotation.Config;

/**
 * The config file's model. It has no options yet.
 */
@Config(name = "arcane-repo", wrapperName = "ArcaneRepositoryConfig")
public class ArcaneRepositoryConfigModel {
}
