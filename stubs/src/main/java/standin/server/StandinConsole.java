/* Stand-in server: the console command sender; it has every permission and its messages print as "[Console] <msg>". */
package standin.server;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public class StandinConsole implements ConsoleCommandSender {
    private final StandinServer server;

    StandinConsole(StandinServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[Console] " + message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin) {
        return new PermissionAttachment(plugin, this);
    }
}
