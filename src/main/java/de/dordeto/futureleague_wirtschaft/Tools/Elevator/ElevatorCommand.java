/*
 * Handles the /aufzug subcommands for players: create, remove, rename, and moving the teleport
 * target. Each subcommand identifies an elevator by the button the player looks at within five
 * blocks, checks ElevatorManager for an entry and for rights, and then writes through
 * saveElevator, which overwrites the entry by its button key. Moving is a two-step flow: the first
 * call stores the selected button in pendingChangeMap, and a later confirm call applies the
 * player's current position.
 */
package de.dordeto.futureleague_wirtschaft.Tools.Elevator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.data.FaceAttachable;
import org.bukkit.block.data.type.Switch;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ElevatorCommand implements CommandExecutor {
    private final ElevatorManager manager;
    private final int maxTargetRange = 5;
    /**
     * Holds at most one pending selection per player; a new selection replaces the old one.
     */
    private final Map<Player, Location> pendingChangeMap = new HashMap<>();

    public ElevatorCommand(ElevatorManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Non-players and players without the permission get false, so Bukkit shows the command
        // usage.
        if (!(sender instanceof Player player)) return false;
        if (!player.hasPermission("fl.aufzug")) return false;

        if (args.length == 0) {
            player.sendMessage("§cBenutze: /aufzug erstellen <Name> oder /aufzug entfernen");
            return true;
        }

        // Only the label "aufzug" dispatches, and an unknown subcommand falls through to false.
        // The subcommand is matched case-insensitively.
        if (label.equalsIgnoreCase("aufzug")) {
            switch (args[0].toLowerCase()) {
                case "erstellen" -> {return handleCreate(player, args);}
                case "entfernen" -> {return handleRemove(player);}
                case "changeposition" -> {return handleChangePosition(player, args);}
                case "changename" -> {return handleChangeName(player, args);}
            }
        }

        return false;
    }

    /**
     * The teleport target becomes the creator's own position, so the creator must stand at the
     * destination when running the command.
     */
    private boolean handleCreate(Player player, String[] args) {
        if (args.length < 2) {
            player.sendMessage("§cBitte gib einen Namen an.");
            return true;
        }

        Block target = getTargetBlock(player);
        if (target == null) return true;

        // The existing-entry check runs before the face check; both need the Switch block that
        // getTargetBlock guarantees.
        if (manager.elevatorExists(target.getLocation())) {
            player.sendMessage("§cAn diesem Knopf existiert bereits ein Aufzug.");
            return true;
        }

        // The cast to FaceAttachable inside relies on getTargetBlock having returned a Switch.
        if (isInvalidButtonPosition(target)) {
            player.sendMessage("§cDer Knopf darf nicht an Boden oder Decke sein.");
            return true;
        }

        // Only args[1] is used, so a name typed with spaces keeps only its first word.
        String name = args[1];
        Elevator elevator = new Elevator(
                name,
                player.getName(),
                target.getLocation(),
                player.getLocation()
        );

        manager.saveElevator(elevator);
        player.sendMessage("§aAufzug §e" + name + " §awurde erstellt.");
        return true;
    }

    private boolean handleRemove(Player player) {
        Block target = getTargetBlock(player);
        if (target == null) return true;

        if (!manager.elevatorExists(target.getLocation())) {
            player.sendMessage("§cKein Aufzug an diesem Knopf.");
            return true;
        }

        // The same owner-or-permission rule also guards renaming and moving.
        if (!manager.canRemove(player, target.getLocation())) {
            player.sendMessage("§cDu darfst diesen Aufzug nicht entfernen.");
            return true;
        }

        manager.removeElevator(target.getLocation());
        player.sendMessage("§aAufzug entfernt.");
        return true;
    }

    /**
     * One argument selects, two arguments with "confirm" apply the change, and any other form
     * returns false.
     */
    private boolean handleChangePosition(Player player, String[] args) {
        if(args.length == 1) {
            return selectElevatorForPositionChange(player);
        }else if(args.length == 2){
            if(args[1].equalsIgnoreCase("confirm")){
                return confirmPositionChange(player);
            }
        }
        return false;
    }

    private boolean handleChangeName(Player player, String[] args){
        if (args.length < 2) {
            player.sendMessage("§cBitte gib einen neuen Namen an.");
            return true;
        }

        Block target = getTargetBlock(player);
        if (target == null) return true;

        Location buttonLoc = target.getLocation();
        if (!manager.elevatorExists(buttonLoc)) {
            player.sendMessage("§cKein Aufzug an diesem Knopf gefunden.");
            return true;
        }

        // Editing reuses the removal right: the owner, or a holder of the removal permission.
        if (!manager.canRemove(player, buttonLoc)) {
            player.sendMessage("§cDu hast keine Berechtigung, diesen Aufzug zu bearbeiten.");
            return true;
        }

        // Listing the button's column rebuilds the full record, so owner and teleport target are
        // kept. Equality on the button location picks the entry at this key.
        List<Elevator> elevators = manager.getElevatorsOnXZ(buttonLoc.getBlockX(), buttonLoc.getBlockZ(), buttonLoc.getWorld());
        for (Elevator el : elevators) {
            if (el.getButtonLocation().equals(buttonLoc)) {
                String newName = args[1];

                Elevator updated = new Elevator(newName, el.getOwner(), el.getButtonLocation(), el.getTeleportLocation());
                // The button location is unchanged, so this overwrites the same key instead of
                // adding an entry.
                manager.saveElevator(updated);

                player.sendMessage("§aName des Aufzugs wurde zu §e" + newName + " §ageändert.");
                return true;
            }
        }
        // This is reached only if no listed button equals the location even though elevatorExists
        // found its key.
        player.sendMessage("§cFehler: Aufzug konnte nicht gefunden werden.");
        return true;
    }

    /**
     * Unlike the other handlers, each failure here returns false, so Bukkit also shows the usage
     * text after the error message.
     */
    private boolean selectElevatorForPositionChange(Player player) {
        Block target = getTargetBlock(player);
        if (target == null) return false;

        if (!manager.elevatorExists(target.getLocation())) {
            player.sendMessage("§cAn diesem Knopf existiert kein Aufzug.");
            return false;
        }


        if (!manager.canRemove(player, target.getLocation())) {
            player.sendMessage("§cDu hast keine Berechtigung, diesen Aufzug zu bearbeiten.");
            return false;
        }

        // The entry stays until a confirm succeeds or the player runs the selection again.
        pendingChangeMap.put(player, target.getLocation());
        player.sendMessage("§aAufzug gefunden. Benutze §e/aufzug changeposition confirm§a, um die Position zu aktualisieren.");
        return true;
    }

    /**
     * The player does not need to aim at anything here; the stored button location identifies the
     * elevator, and the player's position at this moment becomes the new target.
     */
    private boolean confirmPositionChange(Player player) {
        Location buttonLoc = pendingChangeMap.get(player);
        if (buttonLoc == null) {
            player.sendMessage("§cDu hast keinen Aufzug ausgewählt. Nutze zuerst §e/aufzug changeposition§c.");
            return false;
        }

        List<Elevator> elevators = manager.getElevatorsOnXZ(buttonLoc.getBlockX(), buttonLoc.getBlockZ(), buttonLoc.getWorld());
        for (Elevator el : elevators) {
            if (el.getButtonLocation().equals(buttonLoc)) {
                Location newTeleportLoc = player.getLocation();

                Elevator updated = new Elevator(el.getName(), el.getOwner(), el.getButtonLocation(), newTeleportLoc);
                manager.saveElevator(updated);
                // The selection is cleared only on success, so a failed lookup leaves it in place
                // for another attempt.
                pendingChangeMap.remove(player);

                player.sendMessage("§aDie Teleport-Position für den Aufzug §e" + el.getName() + " §awurde gespeichert.");
                return true;
            }
        }

        player.sendMessage("§cFehler: Aufzug nicht gefunden.");
        return true;
    }

    private Block getTargetBlock(Player player) {
        // Returns the first non-air block along the line of sight within five blocks, or null if
        // there is none.
        Block target = player.getTargetBlockExact(maxTargetRange);
        if (target == null || !(target.getBlockData() instanceof Switch)) {
            // The error is sent here, so callers only return on null.
            player.sendMessage("§cDu musst einen Knopf anvisieren!");
            return null;
        }
        return target;
    }

    /**
     * Callers must pass a Switch block. Any other block data that is not face-attachable would
     * throw on the cast.
     */
    private boolean isInvalidButtonPosition(Block target) {
        FaceAttachable.AttachedFace face = ((FaceAttachable) target.getBlockData()).getAttachedFace();
        // Only WALL remains, so wall-mounted buttons are the only ones that pass.
        return face == FaceAttachable.AttachedFace.FLOOR || face == FaceAttachable.AttachedFace.CEILING;
    }
}
