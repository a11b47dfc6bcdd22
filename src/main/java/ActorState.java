/**
 * The emote model of one player: the body model of its skin key ("default", "slim", with
 * "_simple" outside high quality) from AssetStore, the render settings of its meshes (modelData),
 * the animator that plays the emote on its skeleton, and the item an emote puts in its hand. data
 * carries per-player overrides: Meshes/NAME/Texture. rebuild picks up the skin key and makes a new
 * animator when there is none, keeping the playing event.
 */
public class ActorState {
    public String skin;
    public TagCompound data;
    public Model2 assets;
    public Handle modelData = new Handle();
    public Animator animator;
    public Event event;
    public ItemStack heldItem = ItemStack.DEFAULT;
    public float swingProgress;

    public ActorState(String skin, TagCompound data) {
        this.skin = skin;
        this.data = data;
    }

    public void rebuild() {
        TimedRef<Model2> model = AssetStore.instance.models.get(this.skin);
        TimedRef<Handle> handle = AssetStore.instance.handles.get(this.skin);
        this.assets = model == null ? null : model.value;
        this.modelData = handle == null || handle.value == null ? new Handle() : handle.value;
        TagCompound meshes = this.data.get("Meshes");
        if (meshes != null) {
            for (String name : meshes.keySet()) {
                TagCompound mesh = meshes.get(name);
                ModelPart2 part = this.modelData.parts.get(name);
                if (part != null && mesh.hasKey("Texture")) {
                    part.texture = new ResourceLocation(mesh.<TagString>get("Texture").getString());
                }
            }
        }
        if (this.assets != null && this.animator == null) {
            this.animator = new Animator(this.assets);
            this.animator.onEvent(this.event);
        }
    }

    public void play(Event event) {
        this.event = event;
        if (this.animator != null) this.animator.onEvent(event);
    }

    public void tick(Level level) {
        if (this.animator != null) this.animator.onUpdate(level);
    }

    /**
     * Poses the skeleton for the partial tick and draws the meshes at x, y, z (relative to the
     * camera), turned to the entity's body yaw. entityYaw is not used: the yaw is interpolated here.
     */
    public void render(Level level, double x, double y, double z, float entityYaw, float partialTicks) {
        if (this.assets == null || this.animator == null) return;
        for (Animator.Group group : this.animator.groups) {
            this.animator.onRender(group.group, partialTicks);
            SceneNode arm = group.group.partsByKey.get("right_arm");
            // The arm the emote holds its item with is raised by the swing progress.
            if (arm != null) arm.rotateX -= this.swingProgress * (float) Math.PI / 2;
            group.group.initialize();
            group.group.fillPartArray();
        }
        GlState.pushMatrix();
        // As the host's entity renderers do: both sides of the faces are drawn.
        GlState.disableCull();
        GlState.translate((float) x, (float) y, (float) z);
        GlState.rotate(-bodyYaw(level, partialTicks), 0, 1, 0);
        for (BufferedMesh mesh : this.assets.meshes.values()) {
            mesh.computeSkinning();
            mesh.render(Game.getInstance(), this.modelData.parts.get(mesh.name));
        }
        SceneNode hand = this.animator.groups.get(0).group.partsByKey.get("low_right_arm.end");
        if (this.heldItem.count > 0 && hand != null) {
            // The held item's icon, 0.5 blocks wide, at the end of the right arm.
            GlState.translate(hand.localMatrix.m03, hand.localMatrix.m13, hand.localMatrix.m23);
            GlState.scale(1 / 32F, -1 / 32F, 1 / 32F);
            new RenderItem(Game.getInstance()).renderItemIntoGUI(this.heldItem, -8, -8);
        }
        GlState.enableCull();
        GlState.popMatrix();
    }

    /**
     * The world position of the point (dx, dy, dz) of a bone as last posed by render.
     */
    public Tuple4f getAnchorPoint(Level level, SceneNode node, float dx, float dy, float dz, float partialTicks) {
        Tuple4f point = new Vector4f(dx, dy, dz, 1);
        node.localMatrix.transformPoint(point);
        double yaw = Math.toRadians(-bodyYaw(level, partialTicks));
        float cos = (float) Math.cos(yaw), sin = (float) Math.sin(yaw);
        float px = point.x * cos + point.z * sin;
        float pz = -point.x * sin + point.z * cos;
        point.x = (float) (level.prevPosX + (level.posX - level.prevPosX) * partialTicks) + px;
        point.y = (float) (level.prevPosY + (level.posY - level.prevPosY) * partialTicks) + point.y;
        point.z = (float) (level.prevPosZ + (level.posZ - level.prevPosZ) * partialTicks) + pz;
        return point;
    }

    private static float bodyYaw(Level level, float partialTicks) {
        return level.prevRenderYawOffset + (level.renderYawOffset - level.prevRenderYawOffset) * partialTicks;
    }
}
