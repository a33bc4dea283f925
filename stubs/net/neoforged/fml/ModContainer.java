// Stand-in for NeoForge's ModContainer: registers a mod's config file, read from config/ under the game directory.
package net.neoforged.fml;

import java.nio.file.Path;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final Path gameDirectory;

    public ModContainer(Path gameDirectory) {
        this.gameDirectory = gameDirectory;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        Path file = gameDirectory.resolve("config").resolve(fileName);
        // Unlike NeoForge, a missing file isn't created.
        spec.acceptConfig(new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING));
    }
}
