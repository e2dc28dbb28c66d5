/* Stand-in server: sign state (org.bukkit.block.Sign): four lines kept per block in the world. */
package standin.server;

import org.bukkit.block.Sign;

public class StandinSign extends StandinBlockState implements Sign {
    private final String[] lines;

    public StandinSign(StandinBlock block) {
        super(block);
        this.lines = ((StandinWorld) block.getWorld()).signLinesAt(block.getX(), block.getY(), block.getZ());
    }

    @Override
    public String[] getLines() {
        return lines.clone();
    }

    @Override
    public String getLine(int index) {
        return lines[index];
    }

    @Override
    public void setLine(int index, String line) {
        lines[index] = line == null ? "" : line;
    }

    @Override
    protected void writeExtra() {
        ((StandinWorld) block.getWorld()).setSignLines(block.getX(), block.getY(), block.getZ(), lines);
    }
}
