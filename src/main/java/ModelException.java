/**
 * Unchecked exception for model errors, with an optional message.
 */
public class ModelException extends RuntimeException
{
    public ModelException() {
        super();
    }

    public ModelException(String message) {
        super(message);
    }
}
