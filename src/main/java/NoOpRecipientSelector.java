/**
 * The first level of the guide tour: the screen is shown as in the default mode, but returns,
 * gifts, profiles and saving the selection are off until the tour moves on.
 */
public class NoOpRecipientSelector extends DefaultMenuProvider {
    @Override
    public boolean canSwitchProfiles() {
        return false;
    }

    @Override
    public boolean canReturn() {
        return false;
    }

    @Override
    public boolean canGift() {
        return false;
    }

    @Override
    public boolean savesOnClose() {
        return false;
    }

    @Override
    public boolean canSaveSelection() {
        return false;
    }
}
