/**
 * How the shop card camera looks at an item: scale, translation and rotation (degrees). A category
 * may tell its items to ignore the camera of swapped (left/right) items.
 */
public class CameraSettings {
    private final Vector3f scale;
    private final Vector3f translate;
    private final Vector3f rotate;
    public boolean ignoreSwapCamera;

    public CameraSettings(Vector3f scale, Vector3f translate, Vector3f rotate, boolean ignoreSwapCamera) {
        this.scale = scale;
        this.translate = translate;
        this.rotate = rotate;
        this.ignoreSwapCamera = ignoreSwapCamera;
    }

    public Vector3f getScale() {
        return scale;
    }

    public Vector3f getTranslate() {
        return translate;
    }

    public Vector3f getRotate() {
        return rotate;
    }

    public boolean isIgnoreSwapCamera() {
        return ignoreSwapCamera;
    }

    public CameraSettings copy() {
        return new CameraSettings(scale.copy(), translate.copy(), rotate.copy(), ignoreSwapCamera);
    }
}
