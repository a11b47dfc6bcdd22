/**
 * The values (x, y, z) of one bone channel over time: key frames sorted by time, sampled with
 * linear interpolation and held before the first and after the last.
 */
public class KeyFrameTrack {
	final float[] times;
	final float[][] values;

	public KeyFrameTrack(float[] times, float[][] values) {
		this.times = times;
		this.values = values;
	}

	public float[] sample(float time) {
		if (time <= times[0]) return values[0];
		for (int i = 1; i < times.length; i++) {
			if (time < times[i]) {
				float t = (time - times[i - 1]) / (times[i] - times[i - 1]);
				float[] from = values[i - 1];
				float[] to = values[i];
				return new float[]{from[0] + (to[0] - from[0]) * t, from[1] + (to[1] - from[1]) * t, from[2] + (to[2] - from[2]) * t};
			}
		}
		return values[values.length - 1];
	}
}
