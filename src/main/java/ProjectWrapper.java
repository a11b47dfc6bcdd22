/**
 * Adapts a parsed model definition to Chainable: apply renders it textured at scale 1 with the
 * given params, and getNext returns this same instance.
 */
public class ProjectWrapper implements Chainable {
    private final ModelRenderer projectRenderer;

    public ProjectWrapper(ModelDefinition definition) {
        this.projectRenderer = new ModelRenderer(definition);
    }

    @Override
    public void apply(float partialTicks, ModelParams params) {
        this.projectRenderer.renderTextured(1.0f, params);
    }

    @Override
    public Chainable getNext() {
        return this;
    }
}
