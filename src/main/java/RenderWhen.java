public enum RenderWhen {
    ALWAYS,
    NEVER
}
