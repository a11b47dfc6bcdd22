/**
 * Callback accepting a loader context, two model parts and a body part.
 */
@FunctionalInterface
public interface QuadConsumer {

	void accept(LoaderContext pass, ModelPart model, ModelPart layer, BodyPart bodyPart);

}
