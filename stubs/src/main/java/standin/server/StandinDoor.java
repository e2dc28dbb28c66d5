/* Stand-in server: door block data (org.bukkit.block.data.type.Door): facing, half, hinge, open. */
package standin.server;

import java.util.Map;
import org.bukkit.Material;
import org.bukkit.block.data.type.Door;

public class StandinDoor extends StandinDirectional implements Door {
    private Half half = Half.BOTTOM;
    private Hinge hinge = Hinge.LEFT;
    private boolean open;

    public StandinDoor(Material material) {
        super(material);
    }

    @Override
    public Half getHalf() {
        return half;
    }

    @Override
    public Hinge getHinge() {
        return hinge;
    }

    @Override
    public void setHinge(Hinge hinge) {
        this.hinge = hinge;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    protected void properties(Map<String, String> p) {
        super.properties(p);
        p.put("half", half == Half.BOTTOM ? "lower" : "upper");
        p.put("hinge", hinge == Hinge.LEFT ? "left" : "right");
        p.put("open", String.valueOf(open));
        // The door's powered state is always written as false and a read-back value is dropped; on
        // the server a door keeps it.
        p.put("powered", "false");
    }

    @Override
    protected void apply(String key, String value) {
        switch (key) {
            case "half" -> half = value.equals("upper") ? Half.TOP : Half.BOTTOM;
            case "hinge" -> hinge = value.equals("right") ? Hinge.RIGHT : Hinge.LEFT;
            case "open" -> open = Boolean.parseBoolean(value);
            default -> super.apply(key, value);
        }
    }
}
