/*
 * Runs a multiple-choice exam for one player inside a 27-slot chest inventory, started by a
 * console command naming a course of study and a player. The command handler checks that player's
 * config flags for enrolment and for the three completed lectures of that course, then builds a
 * fixed question list and stores an ExamSession under the player's UUID. Clicks in that session's
 * inventory turn slots 11, 13 and 15 into answer indices 0 to 2, move the session forward, and
 * drop it once every question is answered. Quitting also drops it. A score of 70% or more records
 * completion, a timestamp and a group. A lower score resets that course's lecture flags.
 */
package de.dordeto.futureleague_wirtschaft.Studium;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PruefungsGUI implements Listener, CommandExecutor
{

    /**
     * Used only to register this object as an event listener.
     */
    private final FutureLeagueWirtschaft plugin;

    /**
     * Three-row inventory: 11, 13 and 15 sit in the middle row with one empty slot between each.
     */
    private static final int SLOT_OPTION_1 = 11;
    private static final int SLOT_OPTION_2 = 13;
    private static final int SLOT_OPTION_3 = 15;

    /**
     * Positions in a Question's options array. ANSWER_SLOTS[i] shows options[i], so slot 11 maps
     * to 0, 13 to 1 and 15 to 2, and onInventoryClick must keep the same mapping.
     */
    private static final int ANSWER_INDEX_1 = 0;
    private static final int ANSWER_INDEX_2 = 1;
    private static final int ANSWER_INDEX_3 = 2;

    /**
     * Centre of the top row, above the three answer panes.
     */
    private static final int QUESTION_SLOT = 4;
    private static final int[] ANSWER_SLOTS = {SLOT_OPTION_1, SLOT_OPTION_2, SLOT_OPTION_3};

    private static final Material QUESTION_MATERIAL = Material.PAPER;
    private static final Material ANSWER_MATERIAL = Material.LIME_STAINED_GLASS_PANE;

    private static final int ANSWER_ITEM_AMOUNT = 1;
    /**
     * Passed as the third, short argument of the ItemStack constructor, together with the material
     * and amount.
     */
    private static final short ANSWER_ITEM_COLOR = 14;

    /**
     * Three rows of nine, so the exam inventory's raw slots run from 0 to 26.
     */
    private static final int INVENTORY_STANDARD_SIZE = 27;

    /**
     * Compared with correctCount / questions.size() * 100. With 4 questions, 3 correct gives 75.0
     * and passes, and 2 correct gives 50.0 and fails. With 5 questions, 4 correct gives 80.0 and 3
     * correct gives 60.0.
     */
    private static final double PASS_PERCENTAGE = 70.0;
    private static final double PERCENT_MULTIPLIER = 100.0;

    private final ConfigManager configManager;

    /**
     * Keyed by player UUID. In this class an entry is removed when that exam finishes or the player
     * quits.
     */
    private final Map<UUID, ExamSession> sessions = new HashMap<>();

    /**
     * Registering here lets this instance receive the click and quit events that drive the
     * sessions it owns.
     */
    public PruefungsGUI(FutureLeagueWirtschaft wirtschaftsPlugin)
    {
        this.plugin = wirtschaftsPlugin;
        this.configManager = wirtschaftsPlugin.getConfigManager();
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Returns true on every path, so a wrong call never prints a usage message. Player senders are
     * ignored. Only two arguments are handled: the course first, then the online player's name.
     * Any other argument count does nothing.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // Only executable from the console
        if (sender instanceof Player) return true;

        String commandName = cmd.getName().toLowerCase();

        if (!commandName.equalsIgnoreCase("pruefung"))
        {
             return true;
        }


        if (args.length == 2)
        {
            String playerName = args[1];
            String studiengang = args[0];

            // Returns null for a player who is not online, and the command then ends silently.
            Player player = Bukkit.getPlayer(playerName);
            if (player == null) return true;

            // The course's enrolment flag must be true before any lecture checks. Unenrolled
            // players get a message and no exam.
            if (!configManager.getValue(playerName, "studiengang_" + studiengang + "_aktiv", true)) {
                Bukkit.getPlayer(playerName).sendMessage("§6Prüfer §c>>§e Du bist derzeit nicht im Studiengang§6 " + studiengang + "§e eingetragen!");
                return true;
            }

            // Stays false for any course name other than the three listed, so an unknown course
            // gets the "not all modules finished" message rather than an error.
            boolean studiengangCompleted = false;
            if (studiengang.equalsIgnoreCase("luftundraumfahrt"))
            {
                 if (
                     configManager.getValue(playerName, "vorlesungAbgeschlossen_sonnensystem", true) &&
                     configManager.getValue(playerName, "vorlesungAbgeschlossen_luftfahrt", true) &&
                     configManager.getValue(playerName, "vorlesungAbgeschlossen_raketenaufbau", true)
                 ){
                     studiengangCompleted = true;
                 }
            } else if (studiengang.equalsIgnoreCase("geologie")) {
                if (
                    configManager.getValue(playerName, "vorlesungAbgeschlossen_goldsuche", true) &&
                    configManager.getValue(playerName, "vorlesungAbgeschlossen_edelsteine", true) &&
                    configManager.getValue(playerName, "vorlesungAbgeschlossen_kristalle", true)
                )
                {
                    studiengangCompleted = true;
                }
            } else if (studiengang.equalsIgnoreCase("landwirtschaft")) {
                if (
                    configManager.getValue(playerName, "vorlesungAbgeschlossen_dreifelderwirtschaft", true) &&
                    configManager.getValue(playerName, "vorlesungAbgeschlossen_pflanzunderntezeiten", true) &&
                    configManager.getValue(playerName, "vorlesungAbgeschlossen_viehzucht", true)
                )
                {
                    studiengangCompleted = true;
                }
            }

            if (!studiengangCompleted)
            {
                Bukkit.getPlayer(playerName).sendMessage("§6Prüfer §c>>§e Du hast noch nicht alle Module abgeschlossen. Komme wieder, wenn du alle abgeschlossen hast.");
                Bukkit.getPlayer(playerName).sendMessage("§6Prüfer §c>>§e Beim Empfang kannst du nachfragen, welche Module dir noch fehlen, sofern du dies nicht sicher weißt!");
                return true;
            }

            // Reached only when the player is enrolled and all three lectures of the course are
            // flagged complete.
            startePruefung(player, studiengang);
        }

        return true;
    }

    /**
     * Calling this again for the same player replaces any running session, because put overwrites
     * the UUID entry.
     */
    public void startePruefung(Player player, String studiengang)
    {
        List<Question> questions = new ArrayList<>();
        // The switch matches exact lowercase names. A course that passed the case-insensitive
        // checks in onCommand with other casing lands in default and gets no questions.
        switch (studiengang)
        {
            case "luftundraumfahrt":
                questions.add(new Question("Wie schnell fliegen moderne Raketen in etwa?", new String[]{"über 28.000 km/h", "ca. 20.000 km/h", "über 45.000 km/h"}, ANSWER_INDEX_1));
                questions.add(new Question("Wie lang dauerte der erste Motorflug von den Brüdern Wright im Jahr 1903?", new String[]{"1 Minute", "3 Minuten", "12 Sekunden"}, ANSWER_INDEX_3));
                questions.add(new Question("Wie schnell reisen Passagierflugzeuge heutzutage?", new String[]{"9.000 km/h", "900 km/h", "1900 km/h"}, ANSWER_INDEX_2));
                questions.add(new Question("Wie viele Monde hat der Saturn?", new String[]{"145", "74", "89"}, ANSWER_INDEX_1));
                break;

            case "geologie":
                questions.add(new Question("Auf welchen Edelstein trifft diese Definition zu: Ein violetter Stein, der für Ruhe und Klarheit steht.", new String[]{"Saphir", "Rubin", "Amethyst"}, ANSWER_INDEX_3));
                questions.add(new Question("Auf welchen Edelstein trifft diese Definition zu: Oft blau, aber es gibt ihn auch in anderen Farben. Er steht für Weisheit und Wahrheit.", new String[]{"Diamant", "Saphir", "Amethyst"}, ANSWER_INDEX_2));
                questions.add(new Question("Der Fortschritt des Kristalls: Was fanden die Forscher bei den Kristallen heraus?", new String[]{"Kristalle können Energie speichern und abgeben", "geschliffen sind sie sehr wertvoll", "Kristalle können wenn sie richtig verarbeitet werden härter als Diamanten sein."}, ANSWER_INDEX_1));
                questions.add(new Question("In welche Länder reisten viele Menschen zu Zeiten des Goldrausches um reich zu werden?", new String[]{"USA und Kanada", "USA und Australien", "USA und Mexiko"}, ANSWER_INDEX_2));
                questions.add(new Question("Wird in Deutschland Gold aktiv gefördert?", new String[]{"Nein, seit 1990 nicht mehr.", "ja, seit 1990 wieder.", "ja, seit 1980 wieder"}, ANSWER_INDEX_1));
                break;

            case "landwirtschaft":
                questions.add(new Question("Was zählt zum Wintergetreide?", new String[]{"Weizen & Roggen", "Mais und Gerste", "Roggen und Hafer"}, ANSWER_INDEX_1));
                questions.add(new Question("Wann sollte man Kartoffeln und Mais pflanzen?", new String[]{"Sommer", "Winter", "Frühling"}, ANSWER_INDEX_3));
                questions.add(new Question("Wann werden Äpfel & Kirschen idealerweise gepflückt?", new String[]{"Sommer", "Herbst", "Winter"}, ANSWER_INDEX_2));
                // Here the right choice is the false statement, index 2.
                questions.add(new Question("Eine der folgenden Aussagen ist falsch. Welche?", new String[]{"Auch die Tiere, die für Bio-Fleisch oder -Milch sorgen, leben in besseren Bedingungen, mit mehr Platz und natürlicherer Ernährung.", "Das Bio-Gütesiegel zeigt, dass ein Produkt auf eine besonders natu\u0308rliche Weise hergestellt wurde.", "Der Landwirt darf scha\u0308dliche Chemikalien oder Spritzmittel verwenden und diese Produkte trotzdem mit einem Bio-Siegel verkaufen."}, ANSWER_INDEX_3));
                break;

            default:
                System.out.println("Unbekannter Studiengang: " + studiengang);
                break;
        }

        // Only the default branch leaves the list empty. This guard also keeps finishExam from
        // dividing by zero.
        if (questions.isEmpty())
        {
            player.sendMessage("Keine Fragen definiert.");
            return;
        }

        // The session is stored before the first question opens, so the first click already finds
        // it.
        ExamSession session = new ExamSession(player, questions, studiengang);
        sessions.put(player.getUniqueId(), session);
        session.openNextQuestion();
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Only players have sessions, so other clickers are ignored.
        if (!(event.getWhoClicked() instanceof Player)) return;

        Player player = (Player) event.getWhoClicked();
        ExamSession session = sessions.get(player.getUniqueId());
        if (session == null) return;

        // Clicks in any other inventory while a session is running pass through untouched.
        if (!event.getInventory().equals(session.getInventory())) return;

        // Cancelled for every click in this view, not just answer slots, so no item can be taken
        // out. Raw slots above 26 belong to the player's own inventory and never match an answer
        // slot.
        event.setCancelled(true);

        int slot = event.getRawSlot();

        if (slot == SLOT_OPTION_1 || slot == SLOT_OPTION_2 || slot == SLOT_OPTION_3)
        {
            int answerIndex;
            if (slot == SLOT_OPTION_1) answerIndex = ANSWER_INDEX_1;
            else if (slot == SLOT_OPTION_2) answerIndex = ANSWER_INDEX_2;
            else answerIndex = ANSWER_INDEX_3;

            // May finish the exam and close the inventory inside this call, via openNextQuestion.
            session.handleAnswer(answerIndex);

            // Removed only after the answer is scored, so the session exists until the result has
            // been applied.
            if (session.isFinished()) sessions.remove(player.getUniqueId());
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event)
    {
        // A player who leaves mid-exam gets no result, and their lecture flags stay unchanged. A
        // new command starts from question one.
        sessions.remove(event.getPlayer().getUniqueId());
    }

    /**
     * Holds one player's progress: which question is showing and how many were answered correctly.
     * One inventory is reused for every question.
     */
    private class ExamSession
    {
        private final Player player;
        private final List<Question> questions;
        /**
         * Runs from 0 to questions.size(). Reaching size means finished.
         */
        private int currentIndex = 0;
        private int correctCount = 0;
        private final Inventory inventory;
        private final String studiengang;

        ExamSession(final Player examPlayer,
                    final List<Question> examQuestions,
                    final String examStudiengang)
        {
            this.player = examPlayer;
            this.questions = examQuestions;
            this.studiengang = examStudiengang;
            // The inventory has no holder. The click handler recognises it by equality with this
            // object, not by its title.
            this.inventory = Bukkit.createInventory(null, INVENTORY_STANDARD_SIZE, "Prüfung");
        }

        public Inventory getInventory()
        {
            return inventory;
        }

        /**
         * Either shows the question at currentIndex or, once past the last one, scores the exam.
         * That makes it both the first call and the step after each answer.
         */
        public void openNextQuestion()
        {
            if (currentIndex >= questions.size())
            {
                finishExam();
                return;
            }

            Question currentQuestion = questions.get(currentIndex);

            // Clears the previous question, so slots left without an option stay empty.
            inventory.clear();

            ItemStack questionItem = new ItemStack(QUESTION_MATERIAL);
            ItemMeta questionMeta = questionItem.getItemMeta();
            questionMeta.setDisplayName(currentQuestion.getQuestionText());
            questionItem.setItemMeta(questionMeta);
            inventory.setItem(QUESTION_SLOT, questionItem);

            String[] options = currentQuestion.getOptions();
            // Each question may have at most three options, because options[i] goes into
            // ANSWER_SLOTS[i].
            for (int i = 0; i < options.length; i++)
            {
                ItemStack answerItem = new ItemStack(ANSWER_MATERIAL, ANSWER_ITEM_AMOUNT, ANSWER_ITEM_COLOR);
                ItemMeta answerMeta = answerItem.getItemMeta();
                answerMeta.setDisplayName(options[i]);
                answerItem.setItemMeta(answerMeta);
                inventory.setItem(ANSWER_SLOTS[i], answerItem);
            }

            // Reopening the same inventory makes the new contents show without building a new
            // view.
            player.openInventory(inventory);
        }

        /**
         * Requires currentIndex < questions.size(). After the last answer, onInventoryClick
         * removes the session, so this is not called again.
         */
        public void handleAnswer(int chosenIndex)
        {
            Question currentQuestion = questions.get(currentIndex);

            // A click on an answer slot is scored even if its pane is missing, since only the slot
            // index is compared.
            if (currentQuestion.getCorrectIndex() == chosenIndex)
            {
                correctCount++;
            }

            currentIndex++;
            openNextQuestion();
        }

        public boolean isFinished()
        {
            return currentIndex >= questions.size();
        }

        private void finishExam()
        {
            player.closeInventory();
            // The cast keeps the division from being integer division. Without it, 3 / 4 would
            // give 0 instead of 75.0.
            double percentage = ((double) correctCount / questions.size()) * PERCENT_MULTIPLIER;

            if (percentage >= PASS_PERCENTAGE)
            {
                pruefungbestanden(player, percentage, studiengang);
            }
            else
            {
                pruefungNichtBestanden(player, percentage, studiengang);
            }
        }
    }

    /**
     * Immutable question text, its options and the index of the correct option.
     */
    private class Question
    {
        private final String questionText;
        private final String[] options;
        private final int correctIndex;

        Question(final String examQuestionText,
                 final String[] examOptions,
                 final int examCorrectIndex)
        {
            this.questionText = examQuestionText;
            this.options = examOptions;
            this.correctIndex = examCorrectIndex;
        }

        public String getQuestionText()
        {
            return questionText;
        }

        public String[] getOptions()
        {
            return options;
        }

        public int getCorrectIndex()
        {
            return correctIndex;
        }
    }

    /**
     * Marks the course complete and clears its enrolment flag, so another pruefung command for the
     * same course stops at the enrolment check. The percentage is printed as a double, e.g.
     * "80.0%".
     */
    private void pruefungbestanden(Player player, double percentage, String studiengang)
    {
        configManager.setValue(player.getName(), "studiumAbgeschlossen_" + studiengang, true);
        configManager.setValue(player.getName(), "studiengang_" + studiengang + "_aktiv", false);
        addGroup(player, "absolvent_" + studiengang);
        insertTimestamp(player, studiengang, true);
        player.sendMessage("§6Prüfer §c>>§e In dieser Prüfung hast du " + percentage + "% erreicht. Damit ist die Prüfung bestanden!");
    }

    /**
     * The enrolment flag stays true, but the three lecture flags are cleared, so the completion
     * check in onCommand fails until the lectures are finished again. The 70% in the message is
     * written out and does not read PASS_PERCENTAGE.
     */
    private void pruefungNichtBestanden(Player player, double percentage, String studiengang)
    {
        player.sendMessage("§6Prüfer §c>>§e Du hast die Prüfung leider nicht bestanden! Bitte wiederhole deine Vorlesungen und komme im Anschluss wieder zu mir, wenn du bereit bist!");
        player.sendMessage("§6Prüfer §c>>§e In dieser Prüfung hast du " + percentage + "% erreicht. Zum Bestehen brauchst du mindestens 70%");

        if (studiengang.equalsIgnoreCase("geologie"))
        {
            configManager.setValue(player.getName(), "vorlesungAbgeschlossen_edelsteine", false);
            configManager.setValue(player.getName(), "vorlesungAbgeschlossen_kristalle", false);
            configManager.setValue(player.getName(), "vorlesungAbgeschlossen_goldsuche", false);
        } else if (studiengang.equalsIgnoreCase("landwirtschaft"))
        {
            configManager.setValue(player.getName(), "vorlesungAbgeschlossen_dreifelderwirtschaft", false);
            configManager.setValue(player.getName(), "vorlesungAbgeschlossen_viehzucht", false);
            configManager.setValue(player.getName(), "vorlesungAbgeschlossen_pflanzunderntezeiten", false);
        } else if (studiengang.equalsIgnoreCase("luftundraumfahrt"))
        {
            configManager.setValue(player.getName(), "vorlesungAbgeschlossen_raketenaufbau", false);
            configManager.setValue(player.getName(), "vorlesungAbgeschlossen_luftfahrt", false);
            configManager.setValue(player.getName(), "vorlesungAbgeschlossen_sonnensystem", false);
        }
    }

    /**
     * With studium true, only the course completion timestamp is written, which is the only form
     * used in this class. With false, the module is recorded as the last lecture and its own
     * timestamp is written.
     */
    public void insertTimestamp(Player player, String module, boolean studium)
    {
        final String playerName = player.getName();
        final Date currentTime = new Date();

        if (studium)
        {
            configManager.setValue(playerName, "studiumAbgeschlossen_timestamp_" + module, currentTime);
        }
        else
        {
            configManager.setValue(playerName, "letzteVorlesung", module);
            configManager.setValue(playerName, "vorlesungAbgeschlossen_timestamp_" + module, currentTime);
        }
    }

    /**
     * Runs the group command as the server console, so it does not depend on the player's own
     * permissions.
     */
    public void addGroup(Player player, String group)
    {
        ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
        String command = "lp user " + player.getName() + " group add " + group;
        Bukkit.dispatchCommand(console, command);
    }
}
