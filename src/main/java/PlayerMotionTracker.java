/**
 * Eases a pose (offset, position, velocity, angle and weight) from a stored start state toward a
 * target state, driven by a Tween. Each getter asks the tween to blend start into target and
 * returns a reused output object, so a value stays valid only until the next call.
 * setTargetWithRotation first calls update(), which writes the current blended values into the
 * start state, and only then stores the new tween and targets. A change of target midway therefore
 * continues from the current pose without a jump. The getters read solver, so a target must be set
 * before they are used.
 */
public class PlayerMotionTracker {
	/**
	 * The constants are only ever copied, so they stay zero for every instance.
	 */
	private static final Vector3f ZERO_VEC3 = new Vector3f(0, 0, 0);
	private static final Angle3f ZERO_VEC2 = new Angle3f(0, 0, 0);

	private Tween solver;

	private final Vector3f prevOffset = ZERO_VEC3.copy();
	private final Angle3f prevPos = ZERO_VEC2.copy();
	private final Angle3f prevVel = ZERO_VEC2.copy();
	private final Angle3f prevAngle = ZERO_VEC2.copy();
	private float prevWeight = 0.0f;

	private final Vector3f targetOffset = ZERO_VEC3.copy();
	private final Angle3f targetPos = ZERO_VEC2.copy();
	private final Angle3f targetVel = ZERO_VEC2.copy();
	private final Angle3f targetAngle = ZERO_VEC2.copy();
	private float targetWeight = 0.0f;

	/**
	 * Output buffers that are overwritten in place on each getter call and returned by reference.
	 */
	private final Angle3f interpPos = new Angle3f();
	private final Angle3f interpVel = new Angle3f();
	private final Angle3f interpAngle = new Angle3f();

	private final Vector3f offset = new Vector3f();

	public float computeWeight() {
		return solver.lerp(prevWeight, targetWeight);
	}

	public Angle3f getPosition() {
		solver.blendInto(interpPos, prevPos, targetPos);
		return interpPos;
	}

	public Angle3f getVelocity() {
		solver.blendInto(interpVel, prevVel, targetVel);
		return interpVel;
	}

	public Angle3f getAngle() {
		solver.blendInto(interpAngle, prevAngle, targetAngle);
		return interpAngle;
	}

	public Vector3f getOffset() {
		solver.blendInto(offset, prevOffset, targetOffset);
		return offset;
	}

	public float computeBlendFactor() {
		float blendFactor = Evaluator.evaluate(this.getOffset(), 
				this.getPosition(), new Vector3f(0.0f, 0.0f, -computeWeight()));
		// Clamp to [0, 1] with a dead zone below 0.5
		if (blendFactor < 0.5) return 0.0f;
		// Example: a raw value of 1.2 gives 0.7, while 0.4 gives 0 and 2.0 gives 1.
		return blendFactor < 1.5 ? blendFactor - 0.5f: 1.0f;
	}

	public void update() {
		// With no tween yet there is nothing to blend, so the start state keeps its zeros.
		if (solver == null) return;
		prevOffset.copyFrom(getOffset());
		prevPos.copyFrom(getPosition());
		prevVel.copyFrom(getVelocity());
		prevAngle.copyFrom(getAngle());
		prevWeight = computeWeight();
	}

	public boolean isAtRest() {
		// isActive is true when there is no tween or the tween is done. Rest therefore needs a
		// finished motion plus zero targets. targetVel is not part of the check.
		return isActive() && this.targetWeight == 0.0f && 
				this.targetOffset.isZero() && this.targetPos.isZero() &&
				this.targetAngle.isZero();
	}

	public boolean isActive() {
		return solver == null || solver.isDone();
	}

	public boolean shouldUpdate() {
		// A nonzero UpdateFlags.forceUpdate forces updates even when the tracker is at rest.
		return !isAtRest() || UpdateFlags.forceUpdate != 0;
	}

	public boolean isMoving() {
		return !isAtRest();
	}

	public void setTarget(Vector3f targetOffset, Angle3f targetPos, Angle3f targetVel, 
			float targetWeight, Tween solver) {
		// A fresh zero angle is passed so the shared constant is never handed out.
		setTargetWithRotation(targetOffset, targetPos, targetVel, ZERO_VEC2.copy(), 
				targetWeight, solver);
	}

	public void setTargetWithRotation(Vector3f targetOffset, Angle3f targetPos, Angle3f targetVel, 
			Angle3f targetAngle, float targetWeight, Tween solver) {
		// A repeated request for the same target is ignored, so the running tween is not
		// restarted. While solver is null this check is skipped, so the first call always goes
		// through.
		if (this.solver != null && this.targetOffset.equals(targetOffset) && this.targetPos.equals(targetPos) && 
			this.targetVel.equals(targetVel) && this.targetAngle.equals(targetAngle) && 
			this.targetWeight == targetWeight) return;

		// This must run before solver is replaced, so the start state is blended with the old
		// tween.
		update();

		this.solver = solver;
		this.solver.cancel();

		this.targetOffset.copyFrom(targetOffset);
		this.targetPos.copyFrom(targetPos);
		this.targetVel.copyFrom(targetVel);
		this.targetAngle.copyFrom(targetAngle);
		this.targetWeight = targetWeight;
	}

	public Angle3f getRotation() {
		// Returns the live target field, not the blended position, so changes made by the caller
		// alter the target.
		return this.targetPos;
	}
}
