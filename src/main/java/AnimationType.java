/**
 * How an animation plays past its end ("loop" in the animation file: false, true or
 * "hold_on_last_frame").
 */
public enum AnimationType {
	ONCE,
	LOOP,
	HOLD_ON_LAST_FRAME
}
