/**
 * Holder of all transformation properties
 */
public class Transform
{
	/**
	 * The name is carried by copy but ignored by equals.
	 */
	public String name = "";

	public float translateX, translateY, translateZ;
	/**
	 * Scale defaults to 1, so a new Transform is the identity; save omits values equal to these
	 * defaults.
	 */
	public float scaleX = 1, scaleY = 1, scaleZ = 1;
	public float rotateX, rotateY, rotateZ;

	public Transform(String name)
	{
		this.name = name;
	}

	/**
	 * Each of the nine values is interpolated on its own with the same factor x. Passing this as a
	 * or b still works, since each field is read just before that same field is written.
	 */
	public void interpolate(Transform a, Transform b, float x, Interpolation interp)
	{
		this.translateX = interp.interpolate(a.translateX, b.translateX, x);
		this.translateY = interp.interpolate(a.translateY, b.translateY, x);
		this.translateZ = interp.interpolate(a.translateZ, b.translateZ, x);

		this.scaleX = interp.interpolate(a.scaleX, b.scaleX, x);
		this.scaleY = interp.interpolate(a.scaleY, b.scaleY, x);
		this.scaleZ = interp.interpolate(a.scaleZ, b.scaleZ, x);

		this.rotateX = interp.interpolate(a.rotateX, b.rotateX, x);
		this.rotateY = interp.interpolate(a.rotateY, b.rotateY, x);
		this.rotateZ = interp.interpolate(a.rotateZ, b.rotateZ, x);
	}

	/**
	 * VisibilityTransform overrides this method so that a copy keeps its subtype.
	 */
	public Transform copy()
	{
		Transform properties = new Transform(this.name);
		properties.translateX = this.translateX;
		properties.translateY = this.translateY;
		properties.translateZ = this.translateZ;
		properties.scaleX = this.scaleX;
		properties.scaleY = this.scaleY;
		properties.scaleZ = this.scaleZ;
		properties.rotateX = this.rotateX;
		properties.rotateY = this.rotateY;
		properties.rotateZ = this.rotateZ;
		return properties;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Transform)
		{
			Transform o = (Transform)obj;

			// Exact float comparison: 0.0f equals -0.0f, NaN never matches, and the name takes no
			// part.
			return o.translateX == this.translateX
					&& o.translateY == this.translateY
					&& o.translateZ == this.translateZ
					&& o.scaleX == this.scaleX
					&& o.scaleY == this.scaleY
					&& o.scaleZ == this.scaleZ
					&& o.rotateX == this.rotateX
					&& o.rotateY == this.rotateY
					&& o.rotateZ == this.rotateZ;
		}

		// Always false here, because this is a Transform and obj is not.
		return super.equals(obj);
	}

	/**
	 * A missing key leaves the current value untouched, so defaults survive only if the receiver
	 * still holds them.
	 */
	public void load(TagCompound tag)
	{
		if (tag.hasKeyOfType("X", 99)) this.translateX = tag.getFloat("X");
		if (tag.hasKeyOfType("Y", 99)) this.translateY = tag.getFloat("Y");
		if (tag.hasKeyOfType("Z", 99)) this.translateZ = tag.getFloat("Z");

		if (tag.hasKeyOfType("SX", 99)) this.scaleX = tag.getFloat("SX");
		if (tag.hasKeyOfType("SY", 99)) this.scaleY = tag.getFloat("SY");
		if (tag.hasKeyOfType("SZ", 99)) this.scaleZ = tag.getFloat("SZ");

		if (tag.hasKeyOfType("RX", 99)) this.rotateX = tag.getFloat("RX");
		if (tag.hasKeyOfType("RY", 99)) this.rotateY = tag.getFloat("RY");
		if (tag.hasKeyOfType("RZ", 99)) this.rotateZ = tag.getFloat("RZ");
	}

	/**
	 * With a null argument a new compound is made; otherwise the given tag is filled and returned.
	 */
	public TagCompound save(TagCompound tag)
	{
		if (tag == null)
		{
			tag = new TagCompound();
		}

		// Only non-default values are written. For example, translateX 0 writes no "X", and
		// loading that tag into a transform whose translateX is 5 keeps 5.
		if (this.translateX != 0) tag.setFloat("X", this.translateX);
		if (this.translateY != 0) tag.setFloat("Y", this.translateY);
		if (this.translateZ != 0) tag.setFloat("Z", this.translateZ);

		if (this.scaleX != 1) tag.setFloat("SX", this.scaleX);
		if (this.scaleY != 1) tag.setFloat("SY", this.scaleY);
		if (this.scaleZ != 1) tag.setFloat("SZ", this.scaleZ);

		if (this.rotateX != 0) tag.setFloat("RX", this.rotateX);
		if (this.rotateY != 0) tag.setFloat("RY", this.rotateY);
		if (this.rotateZ != 0) tag.setFloat("RZ", this.rotateZ);

		return tag;
	}
}
