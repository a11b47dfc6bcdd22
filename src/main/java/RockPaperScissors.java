/**
 * Plays an action whose variant, rock, paper or scissors, decides the held item. randomVariant
 * draws nextInt(30) and maps 0–9, 10–19 and 20–29 to the three choices, so each has a one-in-three
 * chance; configure wraps that choice in a new instance through withVariant, and getId then
 * appends it, as in "id:paper". onStart equips stone, paper or shears, and leaves the held item
 * unchanged for any other variant. onFrame drives swingProgress: it climbs over ticks 26–29 (tick
 * 27 with partial 0.5 gives 0.5), holds at 1 through tick 49, falls over ticks 50–54, and is 0
 * everywhere else; onEnd restores the default item.
 */
public class RockPaperScissors extends Action {
    public String variant;

    public RockPaperScissors(String id, int duration, boolean looping, Sound sound) {
        super(id, duration, looping, sound);
        this.variant = "";
    }

    public RockPaperScissors(String id, int duration, boolean looping, Sound sound, String variant) {
        super(id, duration, looping, sound);
        this.variant = variant;
    }

    @Override
    public String randomVariant(Level level) {
        int roll = this.random.nextInt(30);
        String choice;
        if (roll < 10) {
            choice = "rock";
        } else if (roll < 20) {
            choice = "paper";
        } else {
            choice = "scissors";
        }

        return choice;
    }

    @Override
    public Action configure() {
        return this.withVariant(this.randomVariant(null));
    }

    @Override
    public Action withVariant(String variant) {
        return new RockPaperScissors(this.id, this.count, this.looping, this.sound, variant);
    }

    @Override
    public String getId() {
        return this.id + (this.variant.isEmpty() ? "" : ":" + this.variant);
    }

    @Override
    public void onStart(ActorState state) {
        switch(this.variant) {
            case "rock":
                state.heldItem = new ItemStack(BlockType.STONE, 1);
                break;
            case "paper":
                state.heldItem = new ItemStack(ItemRegistry.PAPER, 1);
                break;
            case "scissors":
                state.heldItem = new ItemStack(ItemRegistry.SHEARS, 1);
        }

        state.swingProgress = 0.0F;
    }

    @Override
    public void onFrame(Level level, ModelGroup group, ActorState state, int tick, float partialTicks) {
        // raise over ticks 25-30, hold, lower over ticks 50-55
        if (tick > 25 && tick < 55) {
            if (tick < 30) {
                state.swingProgress = ((float)(tick - 25) + partialTicks) / 5.0F;
            } else if (tick >= 50) {
                state.swingProgress = 1.0F - ((float)(tick - 50) + partialTicks) / 5.0F;
            } else {
                state.swingProgress = 1.0F;
            }
        } else {
            state.swingProgress = 0.0F;
        }
    }

    @Override
    public void onEnd(ActorState state) {
        state.heldItem = ItemStack.DEFAULT;
        state.swingProgress = 0.0F;
    }
}
