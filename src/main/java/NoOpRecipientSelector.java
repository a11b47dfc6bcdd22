/**
 * The first level of the guide tour: the screen is shown as in the default mode, but returns,
 * gifts, profiles and saving the selection are off until the tour moves on.
 */
public class NoOpRecipientSelector extends DefaultMenuProvider {
    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @Override
    public boolean canChat() {
        return false;
    }

    @Override
    public boolean canInvite() {
        return false;
    }

    @Override
    public boolean isFriendsEnabled() {
        return false;
    }

    @Override
    public boolean shouldRender() {
        return false;
    }
}
