package vallazo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Plays VallaZo on the stand-in server from stubs/, loaded from its classes with plugin.yml and config.yml. */
class VallaZoTest {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Path folder;
    private Server server;
    private Console console;

    @BeforeEach
    void start(@TempDir Path dir) throws Exception {
        folder = dir;
        server = new Server(dir.toFile(), new PrintStream(output, true, UTF_8));
        server.load(new File("target/classes"));
        console = new Console(server);
    }

    /** Acts out the console lines and returns what the server printed for them. */
    private String play(String... lines) {
        output.reset();
        for (String line : lines) {
            console.act(line);
        }
        return output.toString(UTF_8);
    }

    @Test
    void enablesWithItsDefaultConfigAndAnswersGc() throws Exception {
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")),
                Files.readString(folder.resolve("plugins/VallaZo/config.yml")));
        String said = play("join Steve", "Steve /gc", "Steve /vallazo about");
        assertTrue(said.contains("[Steve] §b/gc help [#]"), said);
        assertTrue(said.contains("[Steve] §eVallaZo is currently being developed"), said);
        output.reset();
        server.stop();
        assertTrue(output.toString(UTF_8).contains("tasks still scheduled: 0"), output.toString(UTF_8));
    }
}
