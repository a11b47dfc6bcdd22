/**
 * Statement for ignored lines ("Ka", "Kd", "Ks" "Ns")
 *
 */
public final class NoOpStatement extends LineStatement {

	public static final NoOpStatement INSTANCE = new NoOpStatement();

	/**
	 * Not needed at all.
	 */
	public void parse() {
		// no-op, this line needs no parsing
	}
	
	/**
	 * NoOp
	 */
	public void apply(WavefrontModel context) {
		// no-op, nothing to be applied for this line
	}
}
