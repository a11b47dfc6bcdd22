public class RockPaperScissors extends Action {
    public String variant;

    public RockPaperScissors(String id, int duration, boolean shouldRetryFindTarget, ActionRandom actionRandom) {
        super(id, duration, shouldRetryFindTarget, actionRandom);
        this.variant = "";
    }

    public RockPaperScissors(String id, int duration, boolean shouldRetryFindTarget, ActionRandom actionRandom, String variant) {
        super(id, duration, shouldRetryFindTarget, actionRandom);
        this.variant = variant;
    }

    @Override
    public String randomChoice(Level level) {
        int roll = this.random.nextInt(30);
        String choice;
        if (roll <= 10) {
            choice = "rock";
        } else if (roll <= 20) {
            choice = "paper";
        } else {
            choice = "scissors";
        }

        return choice;
    }

    @Override
    public Action reroll() {
        return this.withVariant(this.randomChoice((Level) null));
    }

    @Override
    public Action withVariant(String variant) {
        return new RockPaperScissors(this.id, this.duration, this.shouldRetryFindTarget, this.actionRandom, variant);
    }

    @Override
    public String getKey() {
        return this.id + (this.variant.isEmpty() ? "" : ":" + this.variant);
    }

    @Override
    public void equipItem(ActorState state) {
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
    public void animate(Level level, ModelGroup group, ActorState state, int tick, float partialTicks) {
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
    public void resetItem(ActorState state) {
        state.heldItem = ItemStack.EMPTY;
        state.swingProgress = 0.0F;
    }
}
