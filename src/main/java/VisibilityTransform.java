/**
 * Transform with an added visibility value that is copied and compared along with the nine
 * transform values, but is kept in NBT only as a boolean under key F.
 */
public class VisibilityTransform extends Transform
{
	public static final int MODE_HIDDEN = 0;
	public static final int MODE_VISIBLE = 1;
	
	/**
	 * 1 is the default, and save writes nothing for it.
	 */
	public float visibility = 1;
	
	public VisibilityTransform(String name)
	{
		super(name);
	}
	
	public VisibilityTransform copyTyped()
	{
		VisibilityTransform properties = new VisibilityTransform(this.name);
		properties.translateX = this.translateX;
		properties.translateY = this.translateY;
		properties.translateZ = this.translateZ;
		properties.scaleX = this.scaleX;
		properties.scaleY = this.scaleY;
		properties.scaleZ = this.scaleZ;
		properties.rotateX = this.rotateX;
		properties.rotateY = this.rotateY;
		properties.rotateZ = this.rotateZ;
		properties.visibility = this.visibility;
		return properties;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		boolean equals = super.equals(obj);
		
		// Against a plain Transform only the nine inherited values count, and visibility is
		// ignored.
		if (obj instanceof VisibilityTransform)
		{
			equals = equals && this.visibility == ((VisibilityTransform)obj).visibility;
		}

		return equals;
	}
	
	@Override
	public void load(TagCompound tag)
	{
		super.load(tag);

		if (tag.hasKey("F"))
		{
			// Stored as a boolean, so a loaded value is always 1 or 0.
			this.visibility = tag.getBoolean("F") ? 1 : 0;
		}
	}
	
	@Override
	public TagCompound save(TagCompound tag)
	{
		tag = super.save(tag);

		// Any value other than 1 is saved as false; for example, 0.5 saves F as false and loads
		// back as 0.
		if (this.visibility != 1)
		{
			tag.setBoolean("F", false);
		}

		return tag;
	}
	
	@Override
	public Transform copy()
	{
		// Returns copyTyped, so calls through the Transform type keep visibility and the subtype.
		return this.copyTyped();
	}
}
