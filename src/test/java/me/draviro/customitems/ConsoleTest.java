package me.draviro.customitems;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Level;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/** Runs the plug-in on the console stand-in in a fresh folder and gives the lines as a person types them. */
abstract class ConsoleTest {
    @TempDir
    Path dir;
    ConsoleServer console;
    private ByteArrayOutputStream bytes;
    private StreamHandler errors;

    /** What the lines printed, with the errors the plug-in logged, colour codes dropped; the server starts on the first line. */
    String run(String... lines) {
        if (console == null) {
            bytes = new ByteArrayOutputStream();
            try {
                console = new ConsoleServer(dir.toFile(), new PrintStream(bytes, true, StandardCharsets.UTF_8));
                errors = new StreamHandler(bytes, new SimpleFormatter());
                errors.setLevel(Level.SEVERE);
                console.getPlugin().getLogger().addHandler(errors);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        int from = bytes.size();
        for (String line : lines) {
            console.handle(line);
            errors.flush();
        }
        return new String(bytes.toByteArray(), from, bytes.size() - from, StandardCharsets.UTF_8).replaceAll("\u00A7.", "");
    }

    void restart() {
        console.handle("stop");
        console = null;
    }

    Path data(String file) {
        return dir.resolve("plugins/CustomItems/" + file);
    }

    YamlConfiguration config() {
        return YamlConfiguration.loadConfiguration(data("config.yml").toFile());
    }

    void editFile(String file, String from, String to) throws IOException {
        Files.writeString(data(file), Files.readString(data(file)).replace(from, to));
    }

    /** Creates the item in the menu; it shows at that slot of the main menu. */
    void create(String name) {
        run("/ci menu", "click 45", "chat " + name);
    }

    /** Creates the item with its first crafting square set and crafting enabled. */
    void craftable(int slot, String name, String square1) {
        create(name);
        run("click " + slot, "click 4", "chat " + square1, "click 8", "click 3");
    }
}
