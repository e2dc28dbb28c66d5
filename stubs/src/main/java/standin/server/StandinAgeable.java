/* Stand-in server: block data of crops and other growing blocks (org.bukkit.block.data.Ageable). */
package standin.server;

import java.util.Map;
import org.bukkit.Material;
import org.bukkit.block.data.Ageable;

public class StandinAgeable extends StandinBlockData implements Ageable {
    private final int maximumAge;
    private int age;

    public StandinAgeable(Material material, int maximumAge) {
        super(material);
        this.maximumAge = maximumAge;
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public void setAge(int age) {
        if (age < 0 || age > maximumAge) {
            throw new IllegalArgumentException("age " + age + " is not in 0.." + maximumAge);
        }
        this.age = age;
    }

    @Override
    public int getMaximumAge() {
        return maximumAge;
    }

    @Override
    protected void properties(Map<String, String> p) {
        p.put("age", String.valueOf(age));
    }

    @Override
    protected void apply(String key, String value) {
        if (key.equals("age")) setAge(Integer.parseInt(value));
    }
}
