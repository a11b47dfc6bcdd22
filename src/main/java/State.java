public enum State {
    NONE
}
