@FunctionalInterface
public interface QuadConsumer {

	void accept(LoaderContext context, ModelPart modelPart, ModelPart modelPart2, BodyPart bodyPart);

}
