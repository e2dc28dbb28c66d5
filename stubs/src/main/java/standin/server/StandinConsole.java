/* Stand-in server: the console command sender; it has every permission and its messages print as "[Console] <msg>". */
package standin.server;

import org.bukkit.Server;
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
    public void sendMessage(String... messages) {
        for (String m : messages) sendMessage(m);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public void setOp(boolean value) {
        // the console stays op
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin) {
        return new PermissionAttachment(plugin, this);
    }
}
