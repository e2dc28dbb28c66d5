/*
 * Runs /studium and /pruefung, mostly from the console, and checks their effects through chat
 * lines, opened menus, balances and per-player values in ConfigManager. Timing is driven by
 * ticking the server by exact amounts, so lecture ends and message spacing are checked to the
 * tick. Enrollment, lecture completion and exam results are read back as boolean values keyed by
 * player name. landwirtschaftReady() builds the state an exam needs by hearing one lecture in full
 * and setting the other two flags directly.
 */
package de.dordeto.futureleague_wirtschaft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;
import standin.luckperms.StandinLuckPerms;
import standin.server.StandinPlayer;

/**
 * J14 /studium (lectures on timers, the "Studiengang" GUI) and J15 /pruefung (the exam GUI). A lecture's
 * lines come 20 ticks after the start, then every 100 ticks: viehzucht has 9 lines, so it ends at tick 820.
 */
class StudiumTest {

    private TestServer t;
    /**
     * The plugin's per-player store for study state, read and written by player name rather than
     * UUID.
     */
    private ConfigManager data;

    @BeforeEach
    void start() {
        t = TestServer.start();
        data = t.plugin.getConfigManager();
    }

    @AfterEach
    void stop() {
        t.close();
    }

    private void console(String line) {
        // Most steps go through the console: j14ErrorPathsAndPermission shows that a non-op
        // player's own startstudiengang enrolls nobody.
        t.server.performCommand(t.server.getConsoleSender(), line);
    }

    private boolean flag(StandinPlayer p, String key) {
        return data.getValue(p.getName(), key, true);
    }

    private boolean got(StandinPlayer p, String text) {
        // Searches every line received so far, not just the last, for messages that other lines
        // follow.
        return t.sent(p).stream().anyMatch(line -> line.contains(text));
    }

    private boolean consoleGot(String text) {
        // Lines sent to the console appear in the captured server output with a "[Console] "
        // prefix.
        return t.server.output().contains("[Console] " + text);
    }

    /** Enrolled in Landwirtschaft with the viehzucht lecture heard to its end; the other two set as done earlier. */
    private StandinPlayer landwirtschaftReady(String name) {
        StandinPlayer p = t.join(name);
        console("studium startstudiengang " + name + " landwirtschaft");
        console("studium startmodule " + name + " viehzucht");
        // 820 ticks finish viehzucht: the first line comes at tick 20, then eight more follow 100
        // ticks apart, so 20 + 8 × 100 = 820.
        t.server.tick(820);
        // The other two lectures are marked done directly, since a second lecture on the same day
        // is refused.
        data.setValue(name, "vorlesungAbgeschlossen_dreifelderwirtschaft", true);
        data.setValue(name, "vorlesungAbgeschlossen_pflanzunderntezeiten", true);
        return p;
    }

    @Test
    void j14GuiEnrollsAndLectureCompletesOnItsTimer() {
        StandinPlayer p = t.join("StudGui");
        console("studium selectstudiengang StudGui");
        assertTrue(t.last(p).endsWith("Bitte wähle einen Studiengang."), t.last(p));
        t.server.tick(40);
        assertEquals("[StudGui opened] Studiengang: 2: PAPER x 1 \"Geologie\", 4: PAPER x 1 \"Landwirtschaft\", "
                + "6: PAPER x 1 \"Luft und Raumfahrt\"", t.last(p));
        // The menu enrolls only through the checks: Landwirt level 6, the fee, no other course.
        UserDataManager.setBalance(p.getUniqueId(), 600);
        // Slot 4 is Landwirtschaft. Below Landwirt level 6 it refuses, and the enrollment flag
        // stays unset.
        p.click(4);
        assertTrue(got(p, "beim Landwirt mindestens Level §66§e beträgt!"));
        assertFalse(flag(p, "studiengang_landwirtschaft_aktiv"));
        data.setValue("StudGui", "job_Landwirt_Level", 6);
        console("studium selectstudiengang StudGui");
        t.server.tick(40);
        p.click(4);
        assertTrue(got(p, "erfolgreich für den Studiengang §6Landwirtschaft§e eingeschrieben!"));
        assertEquals("[StudGui closed] Studiengang", t.last(p));
        assertTrue(flag(p, "studiengang_landwirtschaft_aktiv"));
        // The fee takes 500 of the 600 balance.
        assertEquals(100.0, UserDataManager.getBalance(p.getUniqueId()));

        console("studium startmodule StudGui viehzucht");
        t.server.tick(20);
        assertTrue(t.last(p).contains("Herzlich willkommen zur Vorlesung"), t.last(p));
        // At tick 819 the lecture is still open; the ninth line at tick 820 completes it and
        // clears vorlesungAktiv.
        t.server.tick(799);
        assertFalse(flag(p, "vorlesungAbgeschlossen_viehzucht"));
        t.server.tick(1);
        assertTrue(t.last(p).contains("Damit sind wir am Ende unserer heutigen Vorlesung angelangt."), t.last(p));
        assertTrue(flag(p, "vorlesungAbgeschlossen_viehzucht"));
        assertFalse(flag(p, "vorlesungAktiv"));

        // With one of three lectures done, the same command lists the two missing modules instead
        // of opening the menu.
        console("studium selectstudiengang StudGui");
        assertEquals("[StudGui] §6Universitätsverwaltung §c>> §eDir fehlen noch folgende Module zum Abschluss des "
                + "Studiums: Dreifelder-Wirtschaft, Pflanz und Erntezeiten", t.last(p));
        console("studium startmodule StudGui dreifelderwirtschaft");
        // A second lecture on the same day is refused.
        assertTrue(t.last(p).contains("Du hast heute bereits eine Vorlesung besucht."), t.last(p));
    }

    @Test
    void j14TwoPlayersLecturesAtOnceEachCountTheirOwnModule() {
        StandinPlayer a = t.join("StudBothA");
        StandinPlayer b = t.join("StudBothB");
        console("studium startstudiengang StudBothA landwirtschaft");
        console("studium startstudiengang StudBothB landwirtschaft");
        console("studium startmodule StudBothA viehzucht");
        console("studium startmodule StudBothB dreifelderwirtschaft");
        // Both lectures run on their own timers within the same 820 ticks, and each player is
        // credited only with the module they started.
        t.server.tick(820);
        assertTrue(flag(a, "vorlesungAbgeschlossen_viehzucht"));
        assertFalse(flag(a, "vorlesungAbgeschlossen_dreifelderwirtschaft"));
        // letzteVorlesung holds the name of the last module heard.
        assertEquals("viehzucht", data.getValue("StudBothA", "letzteVorlesung"));
        assertTrue(flag(b, "vorlesungAbgeschlossen_dreifelderwirtschaft"));
    }

    @Test
    void j14CancelEndsLectureUncountedAndCancelvorlesungResetsItsFlag() {
        StandinPlayer p = t.join("StudCancel");
        console("studium startstudiengang StudCancel landwirtschaft");
        console("studium startmodule StudCancel pflanzunderntezeiten");
        t.server.tick(20);
        // The cancel comes after the welcome line. The leave message arrives within the next 100
        // ticks, and after that the lecture sends nothing more.
        console("studium cancel StudCancel");
        t.server.tick(100);
        assertTrue(t.last(p).contains("Sie haben die Vorlesung frühzeitig verlassen."), t.last(p));
        int lines = t.sent(p).size();
        t.server.tick(1000);
        assertEquals(lines, t.sent(p).size());
        assertFalse(flag(p, "vorlesungAbgeschlossen_pflanzunderntezeiten"));
        // A cancelled lecture does not count as today's lecture, so the same module can start
        // again at once.
        console("studium startmodule StudCancel pflanzunderntezeiten");
        t.server.tick(20);
        assertTrue(t.last(p).contains("Herzlich willkommen zur Vorlesung"), t.last(p));

        data.setValue("StudCancel", "vorlesungAbgeschlossen_viehzucht", true);
        // cancelvorlesung clears the completed flag of the named lecture.
        console("studium cancelvorlesung StudCancel viehzucht");
        assertFalse(flag(p, "vorlesungAbgeschlossen_viehzucht"));
    }

    @Test
    void j14InformationSendsFiveLinesFourSecondsApart() {
        StandinPlayer p = t.join("StudInfo");
        console("studium information StudInfo");
        t.server.tick(20);
        assertTrue(t.last(p).contains("Hauptgebäude der Universität"), t.last(p));
        t.server.tick(319);
        assertEquals(4, t.sent(p).stream().filter(l -> l.contains("§6Information §4>>")).count());
        t.server.tick(1);
        assertTrue(t.last(p).endsWith("Verschaffe dir dazu am besten einen Überblick auf der Karte an der Wand!"));
    }

    @Test
    void j14ErrorPathsAndPermission() {
        StandinPlayer p = t.join("StudErr");
        console("studium");
        // Bare /studium prints the usage, and an unknown subcommand is named in its error.
        assertTrue(consoleGot("Bitte nutze folgenden Aufbau: /studium startmodule <Spielername> <Modulname>"));
        console("studium semester StudErr");
        assertTrue(consoleGot("§c[Studium] Unbekannter Unterbefehl: semester"));

        console("studium startmodule StudErr viehzucht");
        // Starting a module without enrollment is refused and leaves vorlesungAktiv unset.
        assertTrue(t.last(p).contains("nicht für den Studiengang §9Landwirtschaft§c eingeschrieben"), t.last(p));
        assertFalse(flag(p, "vorlesungAktiv"));

        // Run by the player, enrollment needs op: it fails first and works after setOp.
        t.command(p, "studium startstudiengang StudErr landwirtschaft");
        assertFalse(flag(p, "studiengang_landwirtschaft_aktiv"));
        p.setOp(true);
        t.command(p, "studium startstudiengang StudErr landwirtschaft");
        assertTrue(flag(p, "studiengang_landwirtschaft_aktiv"));
        console("studium startstudiengang StudErr landwirtschaft");
        // Enrolling twice is refused with its own message.
        assertTrue(t.last(p).endsWith("Du bist bereits in diesem Studiengang eingeschrieben!"), t.last(p));

        console("studium startmodule StudErr");
        // A missing module name starts no lecture.
        assertFalse(flag(p, "vorlesungAktiv"));
        console("studium startmodule StudErr viehzucht");
        console("studium startmodule StudErr dreifelderwirtschaft");
        // viehzucht is still running, so a second start is refused.
        assertTrue(t.last(p).endsWith("Es ist bereits eine Vorlesung aktiv. Beende zuerst deine aktuelle Vorlesung!"));
        console("studium cancel StudErr");
        console("studium startmodule StudErr chemie");
        // After the cancel, an unknown module name is reported to the console.
        assertTrue(consoleGot("§aUngültiges Modul: chemie"));
        assertTrue(t.server.errors().isEmpty(), t.server.errors().toString());
    }

    @Test
    void j15LandwirtschaftExamAfterItsThreeLecturesPassAddsGroup() {
        StandinPlayer p = landwirtschaftReady("StudPass");
        console("pruefung landwirtschaft StudPass");
        // The exam menu shows the question at slot 4 and the answers from slot 11 on.
        assertTrue(t.last(p).startsWith("[StudPass opened] Prüfung: 4: PAPER x 1 \"Was zählt zum Wintergetreide?\", "
                + "11: LIME_STAINED_GLASS_PANE x 1 \"Weizen & Roggen\""), t.last(p));
        // Clicks on the question item are cancelled, so it cannot be taken out of the menu.
        assertTrue(p.click(4).isCancelled());
        // All four answers are correct, which gives 100% and closes the menu.
        for (int slot : new int[]{11, 15, 13, 15}) p.click(slot);
        assertTrue(got(p, "[StudPass closed] Prüfung"));
        assertTrue(t.last(p).endsWith("In dieser Prüfung hast du 100.0% erreicht. Damit ist die Prüfung bestanden!"));
        // Passing puts the player in the absolvent_landwirtschaft group, sets the completion flag
        // and ends the enrollment.
        assertTrue(consoleGot("[LP] StudPass ist jetzt in der Gruppe absolvent_landwirtschaft."));
        assertEquals("absolvent_landwirtschaft", StandinLuckPerms.primaryGroup(p.getUniqueId()));
        assertTrue(flag(p, "studiumAbgeschlossen_landwirtschaft"));
        assertFalse(flag(p, "studiengang_landwirtschaft_aktiv"));
    }

    @Test
    void j15FailedExamResetsTheLandwirtschaftLectures() {
        StandinPlayer p = landwirtschaftReady("StudFail");
        console("pruefung landwirtschaft StudFail");
        // Only the first two of four answers match those of the passing run, giving 50%, below the
        // 70% mark.
        for (int slot : new int[]{11, 15, 11, 11}) p.click(slot);
        assertTrue(t.last(p).endsWith("In dieser Prüfung hast du 50.0% erreicht. Zum Bestehen brauchst du mindestens 70%"));
        // A failed exam clears all three lecture flags but keeps the enrollment and the default
        // group.
        for (String lecture : new String[]{"viehzucht", "dreifelderwirtschaft", "pflanzunderntezeiten"}) {
            assertFalse(flag(p, "vorlesungAbgeschlossen_" + lecture), lecture);
        }
        assertTrue(flag(p, "studiengang_landwirtschaft_aktiv"));
        assertEquals("default", StandinLuckPerms.primaryGroup(p.getUniqueId()));
    }

    @Test
    void j15ErrorPaths() {
        StandinPlayer p = t.join("StudExam");
        p.setOp(true);
        console("pruefung physik StudExam");
        // An exam for a course the player is not enrolled in is refused.
        assertTrue(t.last(p).endsWith("Du bist derzeit nicht im Studiengang§6 physik§e eingetragen!"), t.last(p));
        console("studium startstudiengang StudExam geologie");
        console("pruefung geologie StudExam");
        // With the geologie lectures still open, the exam is refused.
        assertTrue(got(p, "Du hast noch nicht alle Module abgeschlossen."));
        int lines = t.sent(p).size();
        data.setValue("StudExam", "vorlesungAbgeschlossen_goldsuche", true);
        data.setValue("StudExam", "vorlesungAbgeschlossen_edelsteine", true);
        data.setValue("StudExam", "vorlesungAbgeschlossen_kristalle", true);
        t.command(p, "pruefung geologie StudExam");
        console("pruefung geologie");
        // With all three flags set, neither the op player's own command nor a console call without
        // a player name sends the player anything more.
        assertEquals(lines, t.sent(p).size());
        assertTrue(t.server.errors().isEmpty(), t.server.errors().toString());
    }
}
