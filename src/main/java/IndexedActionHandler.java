/**
 * The shop screen opened from the emote wheel for one of its slots: choosing an owned emotion or
 * graffiti sticker puts it into that slot (the wheel saves it). Profiles, returns and gifts are off.
 */
public class IndexedActionHandler extends DefaultMenuProvider {
    private final int slot;

    public IndexedActionHandler(int slot) {
        this.slot = slot;
    }

    @Override
    public void handleEvent(ShopItem item) {
        if (item instanceof EmotionInfo) {
            P13nManager.instance.radialMenu.setSlot(this.slot, new EmotionEntry((EmotionInfo) item));
        } else if (item instanceof AnimatedTexture) {
            P13nManager.instance.radialMenu.setSlot(this.slot, new GraffitiSlot((AnimatedTexture) item));
        }
    }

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
}
