/**
 * Per-cell callback receiving grid coordinates, screen position and row-major index.
 */
public interface GridItemDrawer {

	void drawGridItem(int gridX, int gridY, int screenX, int screenY, int index);

}
