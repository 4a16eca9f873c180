/*
 * Drives the VallaZo plug-in end to end through console lines: each test gets a fresh Server in
 * its own temporary folder, then acts out joins, commands, throws and ticks through Console. The
 * server and every player print into one shared buffer, which play() clears before each batch so
 * that an assertion sees only that batch's text. configure() edits the data folder's config.yml,
 * and nothing changes until a "/gc reload" line runs. Most checks read the status line that ends a
 * throwDown(): velocity, gravity, fall distance, hand and vehicle show what the plug-in did to the
 * player.
 */
package vallazo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Plays VallaZo on the stand-in server from stubs/, loaded from its classes with plugin.yml and config.yml. */
class VallaZoTest {
    /**
     * The server's PrintStream writes here with autoflush on, so each println is in the buffer
     * before play() reads it.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Path folder;
    private Server server;
    private Console console;

    @BeforeEach
    void start(@TempDir Path dir) throws Exception {
        folder = dir;
        // The Server constructor also makes itself Bukkit's static server, so each test replaces
        // the one before it.
        server = new Server(dir.toFile(), new PrintStream(output, true, UTF_8));
        // Needs the build to have put the main classes and resources in target/classes; load()
        // reads plugin.yml there and enables the plug-in, which must write
        // plugins/VallaZo/config.yml, as the first test checks.
        server.load(new File("target/classes"));
        console = new Console(server);
    }

    /** Acts out the console lines and returns what the server printed for them. */
    private String play(String... lines) {
        // Cleared first, so the result holds only these lines and none of the earlier output.
        output.reset();
        for (String line : lines) {
            console.act(line);
        }
        return output.toString(UTF_8);
    }

    /** The player holds 16 snowballs and, looking down from y 30, throws one. */
    private String throwDown(String name) {
        // Pitch 90 looks straight down, so the tests expect an upward push; holding 16 lets the
        // status show 16 after a refill and 15 without one.
        return play("hold " + name + " 332 16", "tp " + name + " 0 30 0 0 90", "throw " + name, "status " + name);
    }

    /** Edits the data folder's config.yml; a "/gc reload" reads it. */
    private void configure(String from, String to) throws Exception {
        Path config = folder.resolve("plugins/VallaZo/config.yml");
        // A plain text replace that silently changes nothing if from is absent, so from must match
        // config.yml exactly, indentation included.
        Files.writeString(config, Files.readString(config).replace(from, to));
    }

    @Test
    void enablesWithItsDefaultConfigAndAnswersGc() throws Exception {
        // The first enable must copy the bundled config.yml byte for byte.
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")),
                Files.readString(folder.resolve("plugins/VallaZo/config.yml")));
        String said = play("join Steve", "Steve /gc", "Steve /vallazo about");
        assertTrue(said.contains("[Steve] §b/gc help [#]"), said);
        assertTrue(said.contains("[Steve] §eVallaZo is currently being developed"), said);
        output.reset();
        server.stop();
        // A count of 0 means onDisable left no task of the plug-in scheduled.
        assertTrue(output.toString(UTF_8).contains("tasks still scheduled: 0"), output.toString(UTF_8));
    }

    @Test
    void helpWikiAndUnknownCommandsAnswer() {
        assertTrue(play("join Steve", "Steve /gc help 2").contains("[Steve] §e/gc speed <#>"));
        assertTrue(play("Steve /gc wiki").contains("server-mods/vallazo/"));
        // An unknown subcommand answers with the help list.
        assertTrue(play("Steve /gc nonsense 1").contains("[Steve] §e/gc on/off"));
    }

    @Test
    void theServerConsoleGetsTheTextsButNoPlayerCommand() {
        StringBuilder said = new StringBuilder();
        // Holds every permission, so only the sender not being a Player can keep it from
        // player-only subcommands.
        CommandSender sender = new CommandSender() {
            public String getName() { return "CONSOLE"; }
            public void sendMessage(String message) { said.append(message).append('\n'); }
            public boolean isOp() { return true; }
            public boolean hasPermission(String node) { return true; }
        };
        PluginCommand gc = server.getPluginCommand("gc");
        for (String line : new String[] {"about", "off", "speed 5"}) {
            // The executor is called directly because Server.dispatch only takes players.
            gc.getExecutor().onCommand(sender, gc, "gc", line.split(" "));
        }
        // indexOf > 0 needs some text before the about line; endsWith needs "off" and "speed 5" to
        // answer with the help list, ending in its separator, instead of acting.
        assertTrue(said.indexOf("§eVallaZo is currently") > 0 && said.toString().endsWith("§e/gc on/off\n§b======================================\n"), said.toString());
    }

    @Test
    void gravityTurnsOffAndOn() {
        assertTrue(play("join Steve", "Steve /gc off", "status Steve").contains("gravity off"));
        assertTrue(play("Steve /gc on", "status Steve").contains("gravity on"));
    }

    @Test
    void speedScalesTheThrust() {
        assertTrue(play("join Steve", "Steve /gc speed 5").contains("[Steve] §cspeed set to 5"));
        // Speed 5 gives 2.5, so one unit of speed adds 0.5 of thrust; Alex's speed 2 below gives
        // 1.0.
        assertTrue(throwDown("Steve").contains("velocity 0.0 2.5 0.0"));
        // The later speed 2 replaces the speed 0.
        play("join Alex", "Alex /gc speed 0", "Alex /gc speed 2");
        assertTrue(throwDown("Alex").contains("velocity 0.0 1.0 0.0"));
    }

    @Test
    void speedOverTenOrNotANumberLeavesTheThrust() {
        String said = play("join Steve", "Steve /gc speed 11", "Steve /gc s fast");
        assertTrue(said.contains("The maximum value you can set with the in game command is 10."), said);
        assertTrue(said.contains("[Steve] §e/gc on/off"), said);
        // Neither 11 nor "fast" changed the thrust, which stays at the default 0.5.
        assertTrue(throwDown("Steve").contains("velocity 0.0 0.5 0.0"));
    }

    @Test
    void usePermissionsGuardsSpeedAndSnowballEngine() throws Exception {
        play("join Steve");
        configure("UsePermissions: false", "UsePermissions: true");
        String said = play("Steve /gc reload", "Steve /gc speed 3");
        // Steve is no op, so with UsePermissions on he holds no node until perm grants one.
        assertTrue(said.contains("You do not have the \"VallaZo.setThrust\" node"), said);
        // Without the VallaZo.SnowballEngine node the throw is an ordinary snowball.
        assertTrue(throwDown("Steve").contains("the snowball flew"));
        said = play("perm Steve VallaZo.setThrust", "perm Steve VallaZo.SnowballEngine", "Steve /gc speed 3");
        assertTrue(said.contains("speed set to 3"), said);
        // Speed 3 × 0.5 = 1.5 once both nodes are granted.
        assertTrue(throwDown("Steve").contains("velocity 0.0 1.5 0.0"));
    }

    @Test
    void reloadReadsTheConfigAgain() throws Exception {
        play("join Steve");
        configure("thrustmultiplier: 1", "thrustmultiplier: 3");
        String said = play("Steve /gc reload");
        assertTrue(said.contains("[Steve] §ereloading...") && said.contains("[Steve] §adone."), said);
        // Exactly one task stays scheduled after a reload, so a reload must not leave a second one
        // running.
        assertEquals(1, server.getScheduler().getPendingCount());
        // thrustmultiplier 3 at the default speed gives 3 × 0.5 = 1.5.
        assertTrue(throwDown("Steve").contains("velocity 0.0 1.5 0.0"));
        configure("  freerefills: true\n", "");
        play("Steve /gc reload");
        // With the freerefills line gone the hand still holds 16 after the throw, so a missing key
        // must count as on.
        assertTrue(throwDown("Steve").endsWith("hand 16 x 332, inventory [16 x 332], vehicle none\n"));
    }

    @Test
    void eachLoginStartsFromTheConfiguredThrust() {
        play("join Steve", "Steve /gc speed 5", "join Alex");
        // Steve's speed 5 does not carry over to Alex.
        assertTrue(throwDown("Alex").contains("velocity 0.0 0.5 0.0"));
        play("quit Steve", "join Steve");
        // Quitting and joining again drops Steve's speed 5 back to the configured thrust.
        assertTrue(throwDown("Steve").contains("velocity 0.0 0.5 0.0"));
    }

    @Test
    void positionTimerDropsAFlyingRecordOnTheGround() {
        // Steve stands at 0 0 0 on stone; the throw opens a flying record, so the flying kick is
        // aborted with a message.
        String said = play("join Steve", "hold Steve 332 1", "throw Steve", "kick Steve Flying is not enabled on this server");
        assertTrue(said.contains("[Steve] kick attempt aborted!\nthe kick was cancelled"), said);
        // After 60 ticks on the ground the timer has dropped the record, and the same kick goes
        // through.
        assertTrue(play("tick 60", "kick Steve Flying is not enabled on this server").contains("Steve was kicked"));
    }

    @Test
    void snowballPushesAwayFromTheLookAndIsRefilled() {
        play("join Steve", "tp Steve 0 40 0");
        // Starting at y 40, throwDown's teleport to y 30 adds 10 fall distance, which the status
        // must show reset to 0.0.
        String said = throwDown("Steve");
        assertTrue(said.contains("the launch was cancelled"), said);
        assertTrue(said.contains("velocity 0.0 0.5 0.0, gravity on, fall distance 0.0, hand 16 x 332"), said);
        said = play("join Alex", "ride Alex minecart", "hold Alex 332 1", "throw Alex", "status Alex");
        // Alex faces yaw 0, pitch 0, and the push away from that look, -0.5 on z, must go to the
        // minecart rather than to Alex.
        assertTrue(said.contains("vehicle MINECART with velocity 0.0 0.0 -0.5"), said);
    }

    @Test
    void snowballSettingsTurnOffRefillsAndTheEngine() throws Exception {
        play("join Steve");
        configure("freerefills: true", "freerefills: false");
        play("Steve /gc reload");
        assertTrue(throwDown("Steve").contains("hand 15 x 332"));
        configure("SnowballEngine:\n  activate: true", "SnowballEngine:\n  activate: false");
        // With the engine off, a throw is an ordinary snowball.
        assertTrue(play("Steve /gc reload", "throw Steve").contains("the snowball flew"));
    }

    @Test
    void leftClickReversesPolarity() {
        assertTrue(play("join Steve", "hold Steve 332 1", "click Steve").contains("[Steve] §bPolarity reversed!"));
        // After the click the push points down, along the look, so the y velocity is negative.
        assertTrue(throwDown("Steve").contains("velocity 0.0 -"));
    }

    @Test
    void noBlockBreaksWhileHoldingSnowballs() {
        assertTrue(play("join Steve", "hold Steve 332 16", "break Steve 0 -1 0").contains("breaking was cancelled"));
        // "hold Steve 0 0" empties the hand, and the same break is allowed.
        assertTrue(play("hold Steve 0 0", "break Steve 0 -1 0").contains("the block broke"));
    }

    @Test
    void vehicleWithARiderTakesNoDamage() {
        assertTrue(play("join Steve", "ride Steve minecart", "hit Steve").contains("the vehicle's damage was cancelled"));
    }

    @Test
    void riddenHorseTakesNoFallDamage() {
        assertTrue(play("join Steve", "ride Steve horse", "fall Steve 4").contains("the fall damage was cancelled"));
    }

    @Test
    void kickGuardCancelsSpeedKicksButNotFlyingKicksOnTheGround() {
        String said = play("join Steve", "kick Steve You moved too quickly :( (Hacking?)",
                "kick Steve Flying is not enabled on this server");
        // The "moved too quickly" kick is cancelled; the flying kick, with Steve on the ground and
        // no throw, goes through.
        assertTrue(said.contains("the kick was cancelled\nSteve was kicked"), said);
        // Nothing is aborted with a message when no flying record exists.
        assertFalse(said.contains("kick attempt aborted!"), said);
    }

    @Test
    void fallDamageCountsFromTheRecordedFlight() {
        play("join Steve");
        throwDown("Steve");
        // After 90 ticks, a teleport from y 30 to y 20 and a fall of 10 the damage is 7.0; Alex
        // below gets the same after only 10 ticks.
        assertTrue(play("tick 90", "tp Steve 0 20 0", "fall Steve 10").contains("PLAYER took 7.0 damage"));
        play("join Alex");
        throwDown("Alex");
        assertTrue(play("tick 10", "tp Alex 0 20 0", "fall Alex 10").contains("PLAYER took 7.0 damage"));
    }

    @Test
    void parkourFallDamageCountsFromTheLastSneak() throws Exception {
        play("join Steve");
        configure("parkourmode: false", "parkourmode: true");
        // In parkour mode the sneak at y 20 marks the start, and the drop to y 10 is then followed
        // by a fall of 10.
        String said = play("Steve /gc reload", "tp Steve 0 20 0", "sneak Steve", "tp Steve 0 10 0", "fall Steve 10");
        assertTrue(said.contains("PLAYER took 7.0 damage"), said);
    }

    @Test
    void vectorSignBoostsAndProtectsUntilLanding() {
        // Type 63 is a sign block at 1 0 0, beside Steve; the text after the id gives its four
        // lines, and the sneak uses <0,1.5,0> as the velocity.
        String said = play("join Steve", "block 1 0 0 63 [Vector]|<0,1.5,0>||", "sneak Steve", "fall Steve 5");
        assertTrue(said.contains("velocity 0.0 1.5 0.0") && said.contains("the fall damage was cancelled"), said);
        // 70 ticks later the protection has ended and a fall of 5 deals 5.0.
        assertTrue(play("tick 70", "fall Steve 5").contains("PLAYER took 5.0 damage"));
    }

    @Test
    void malformedVectorSignIsMarked() {
        String said = play("join Steve", "block 1 0 0 63 [Vector]|<a,b,c>||", "sneak Steve", "look 1 0 0");
        assertTrue(said.contains("velocity 0.0 0.0 0.0"), said);
        assertTrue(said.contains("block 63 [[Vector], not a proper, vector sign., ]"), said);
    }
}
