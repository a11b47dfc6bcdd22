/*
 * Animates one channel of a SceneNode from a list of keyframes tied to a property name and an
 * axis. sampleValue turns a frame number into a value from the keyframes around it. applyValue
 * writes that value into the matching translate, rotate or scale field of a node, and blendValue
 * mixes it with that field. findKeyframe uses the same scan to locate a neighbouring keyframe.
 * Both scans take keyframes in list order and stop at the first one later than the frame.
 */
import java.util.ArrayList;
import java.util.List;

public class Layer
{
    /**
     * Matched against "location", "rotation" and "scale"; any other text makes applyValue and
     * blendValue change nothing, and a null value makes their switch throw a NullPointerException.
     */
    public String property;
    /**
     * 0, 1 or 2 selects the X, Y or Z field; any other number is ignored.
     */
    public int axis;
    /**
     * Both lookups stop at the first later keyframe in list order, so results only make sense when
     * the list is sorted by ascending time.
     */
    public List<Keyframe> keyframes = new ArrayList<>();

    public Layer(final String prop, final int ax) {
        this.property = prop;
        this.axis = ax;
    }

    // Interpolates between the keyframes surrounding the given frame.
    public float sampleValue(final float frame) {
        // With no keyframes the channel reads as 0, and a single keyframe gives a constant value.
        final int count = this.keyframes.size();
        if (count <= 0) {
            return 0.0f;
        }
        if (count == 1) {
            return this.keyframes.get(0).value;
        }
        Keyframe k = this.keyframes.get(0);
        // Frames before the first keyframe hold its value instead of extrapolating.
        if (k.time > frame) {
            return k.value;
        }
        for (int i = 0; i < count; ++i) {
            k = this.keyframes.get(i);
            // The first later keyframe and the one before it bracket the frame. For times 10 and
            // 20 at frame 15, the fraction passed to interpolate is (15-10)/(20-10) = 0.5.
            if (k.time > frame && i != 0) {
                final Keyframe p = this.keyframes.get(i - 1);
                return p.interpolate((frame - p.time) / (k.time - p.time), k);
            }
        }
        // No keyframe lies after the frame, so k is the last one and its value is held.
        return k.value;
    }

    // Returns the keyframe after (forward) or before the given frame.
    public Keyframe findKeyframe(final float frame, final boolean forward) {
        // An empty list gives null, so callers must check; a single keyframe is returned whatever
        // the direction.
        final int count = this.keyframes.size();
        if (count == 0) {
            return null;
        }
        if (count == 1) {
            return this.keyframes.get(0);
        }
        Keyframe k = null;
        for (int i = 0; i < count; ++i) {
            k = this.keyframes.get(i);
            // For times 0, 10 and 20 at frame 5, forward gives 10 and backward gives 0. A frame
            // exactly on 10 gives 20 forward and 10 backward, because only strictly later times
            // match.
            if (k.time > frame && i != 0) {
                return forward ? k : this.keyframes.get(i - 1);
            }
        }
        // When no keyframe is later than the frame, both directions get the last keyframe.
        return k;
    }

    public void applyValue(final SceneNode node, final float frame) {
        switch (this.property) {
            // Each break inside an axis test leaves the whole switch, so each call sets at most
            // one field.
            case "location": {
                if (this.axis == 0) {
                    node.translateX = this.sampleValue(frame);
                    break;
                }
                if (this.axis == 1) {
                    node.translateY = this.sampleValue(frame);
                    break;
                }
                if (this.axis == 2) {
                    node.translateZ = this.sampleValue(frame);
                    break;
                }
                break;
            }
            case "rotation": {
                if (this.axis == 0) {
                    node.rotateX = this.sampleValue(frame);
                    break;
                }
                if (this.axis == 1) {
                    node.rotateY = this.sampleValue(frame);
                    break;
                }
                if (this.axis == 2) {
                    node.rotateZ = this.sampleValue(frame);
                    break;
                }
                break;
            }
            case "scale": {
                if (this.axis == 0) {
                    node.scaleX = this.sampleValue(frame);
                    break;
                }
                if (this.axis == 1) {
                    node.scaleY = this.sampleValue(frame);
                    break;
                }
                if (this.axis == 2) {
                    node.scaleZ = this.sampleValue(frame);
                    break;
                }
                break;
            }
        }
    }

    // Mixes the sampled value with the node's current value by the blend factor.
    public void blendValue(final SceneNode node, final float frame, final float blend) {
        final float value = this.sampleValue(frame);
        switch (this.property) {
            case "location": {
                if (this.axis == 0) {
                    // Blend 0 writes the sampled value and blend 1 keeps the current one. With
                    // current 4, sampled 2 and blend 0.25, the result is 2 + (4-2)*0.25 = 2.5.
                    node.translateX = value + (node.translateX - value) * blend;
                    break;
                }
                if (this.axis == 1) {
                    node.translateY = value + (node.translateY - value) * blend;
                    break;
                }
                if (this.axis == 2) {
                    node.translateZ = value + (node.translateZ - value) * blend;
                    break;
                }
                break;
            }
            case "rotation": {
                if (this.axis == 0) {
                    node.rotateX = value + (node.rotateX - value) * blend;
                    break;
                }
                if (this.axis == 1) {
                    node.rotateY = value + (node.rotateY - value) * blend;
                    break;
                }
                if (this.axis == 2) {
                    node.rotateZ = value + (node.rotateZ - value) * blend;
                    break;
                }
                break;
            }
            case "scale": {
                if (this.axis == 0) {
                    node.scaleX = value + (node.scaleX - value) * blend;
                    break;
                }
                if (this.axis == 1) {
                    node.scaleY = value + (node.scaleY - value) * blend;
                    break;
                }
                if (this.axis == 2) {
                    node.scaleZ = value + (node.scaleZ - value) * blend;
                    break;
                }
                break;
            }
        }
    }
}
