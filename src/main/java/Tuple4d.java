/**
 * Four double components (x, y, z, w).
 */
public class Tuple4d {
    public double x, y, z, w;
}
