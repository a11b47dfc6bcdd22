public abstract class LineStatement {

 
	/** tokens of the line being parsed */
	protected String tokens[] = null;

	/**
	 * Set the line tokens to be parsed
	 * @param newTokens the line tokens to be parsed
	 */
	public void setTokens(String newTokens[]) {
		this.tokens = newTokens;
	}
	
	public abstract void parse();
	
	/**
	 * Apply the parsed data to the given model.
	 * @param model to be modified
	 */
	public abstract void apply(WavefrontModel model);
	
}
