public class ProjectWrapper implements Chainable {
    private final ModelRenderer projectRenderer;

    public ProjectWrapper(ModelDefinition renderer) {
        this.projectRenderer = new ModelRenderer(renderer);
    }

    @Override
    public void apply(float v, ModelParams actual) {
        this.projectRenderer.renderTextured(1.0f, actual);
    }

    @Override
    public Chainable getNext() {
        return this;
    }
}
