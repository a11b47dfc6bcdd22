/**
 * The main content of the shop screen: a panel around the list of cards.
 */
public abstract class BaseContext extends Widget {
    public abstract ScrollableList getContext();
}
