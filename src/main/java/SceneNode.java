/*
 * Scene graph node that turns its translate, scale and rotate values into a transform matrix for
 * rendering. computeMatrix composes offset, translation, scale and, with no modifiers attached,
 * rotation; it then prepends the parent's localMatrix, lets each modifier adjust the result, and
 * finally multiplies by worldMatrix, the inverse of the constructor's matrix. localMatrix is
 * mutable shared state: a child reads its parent's localMatrix, so parents must be computed before
 * their children in each pass.
 */
import java.util.ArrayList;
import java.util.List;

public class SceneNode
{
	public int layer;
	public String name;
	public String description;
	public SceneNode parent;
	public List<NodeModifier> modifiers;
	public Vector3 pivot;
	public Vector3 size;
	public float width;

	public float translateX, translateY, translateZ;
	public float rotateX, rotateY, rotateZ;
	public float scaleX = 1, scaleY = 1, scaleZ = 1;
	
	public RenderPart localMatrix = new RenderPart();
	public RenderPart sourceMatrix;
	public RenderPart worldMatrix = new RenderPart();
	public RenderPart offsetMatrix = new RenderPart();
	public RenderPart tempMatrix = new RenderPart();

	public SceneNode(int layer, String name, String description, Vector3 size, RenderPart matrix)
	{
		this.layer = layer;
		this.name = name;
		this.description = description;

		this.sourceMatrix = matrix;
		// The pivot is the translation column of the source matrix.
		this.pivot = new Vector3(matrix.m03, matrix.m13, matrix.m23);

		this.size = size;
		// A copy is taken so that sub, which changes its receiver, leaves size untouched; for
		// example, pivot (0,1,0) and size (0,3,0) give width 2.
		Vector3 u = new Vector3(this.size);
		u.sub(this.pivot);
		this.width = u.length();

		// Holds the inverse of the source matrix; computeMatrix multiplies by it last.
		this.worldMatrix.set(matrix);
		this.worldMatrix.invert();

		// Identity offset means composeLocal starts from translation, scale and rotation alone
		// until something sets offsetMatrix.
		this.offsetMatrix.setIdentity();
	}

	public void addModifier(NodeModifier modifier)
	{
		// Created lazily, so hasModifiers stays false until the first modifier is added; once
		// added, composeLocal no longer applies rotation.
		if (this.modifiers == null)
		{
			this.modifiers = new ArrayList<>();
		}

		this.modifiers.add(modifier);
	}

	public RenderPart computeMatrix()
	{
		// The parent-combined result is copied into localMatrix so that modifiers, which receive
		// this node, can read and change it.
		RenderPart matrix = this.computeMatrixInto(new RenderPart());

		this.localMatrix.set(matrix);

		this.applyModifiers();

		matrix.set(this.localMatrix);
		matrix.mul(this.worldMatrix);

		return matrix;
	}

	public boolean hasModifiers()
	{
		return this.modifiers != null;
	}

	public void applyModifiers()
	{
		if (this.hasModifiers())
		{
			for (NodeModifier modifier : this.modifiers)
			{
				modifier.apply(this);
			}
		}
	}

	/**
	 * When a parent exists the passed matrix is replaced by a new one, so callers must use the
	 * return value rather than rely on their argument being filled.
	 */
	public RenderPart computeMatrixInto(RenderPart matrix)
	{
		matrix.setIdentity();
		// Resetting to the offset first keeps composition from piling up across repeated calls.
		this.localMatrix.set(this.offsetMatrix);
		this.composeLocal();

		/* Apply parent transformation */
		if (this.parent != null)
		{
			matrix = new RenderPart(this.parent.localMatrix);
		}

		matrix.mul(this.localMatrix);

		return matrix;
	}

	public void composeLocal()
	{
		/* Translate, scale and rotate */
		this.tempMatrix.setIdentity();
		this.tempMatrix.m03 = this.translateX;
		this.tempMatrix.m13 = this.translateY;
		this.tempMatrix.m23 = this.translateZ;
		this.localMatrix.mul(this.tempMatrix);

		this.tempMatrix.setIdentity();
		this.tempMatrix.m00 = this.scaleX;
		this.tempMatrix.m11 = this.scaleY;
		this.tempMatrix.m22 = this.scaleZ;
		this.localMatrix.mul(this.tempMatrix);

		/* Rotation is only applied here when no modifiers are attached */
		if (!this.hasModifiers())
		{
			// Rotations go in Z, Y, X order, and zero angles are skipped.
			if (this.rotateZ != 0)
			{
				this.tempMatrix.rotZ(this.rotateZ);
				this.localMatrix.mul(this.tempMatrix);
			}

			if (this.rotateY != 0)
			{
				this.tempMatrix.rotY(this.rotateY);
				this.localMatrix.mul(this.tempMatrix);
			}

			if (this.rotateX != 0)
			{
				this.tempMatrix.rotX(this.rotateX);
				this.localMatrix.mul(this.tempMatrix);
			}
		}
	}

	/**
	 * Only the transform values return to identity; matrices, parent and modifiers stay unchanged.
	 */
	public void reset()
	{
		this.translateX = this.translateY = this.translateZ = 0;
		this.rotateX = this.rotateY = this.rotateZ = 0;
		this.scaleX = this.scaleY = this.scaleZ = 1;
	}
}
