/**
 * Drives an emote animation on a player model and draws it. setAction ends the previous emote,
 * resets the tick count and starts the new animation on the host, which is built lazily. tick
 * advances the emote every tick. It cancels the emote once the player moves or a non-looping emote
 * has run its count, and it plays the emote sound at time zero. render draws the model when
 * an emote is active or the client setting always shows it, keeps the skin variant in sync, and
 * adds the name tag and per-frame particles; its return value tells whether the model was drawn.
 */
public class DefaultEmotionRenderer implements ActionBehavior {
    
    public ActorState host;
    public Event emoteInstance;
    public Action emote;
    public Settings state = Settings.PLAYING;
    /**
     * Ticks since the current emote was set; compared with emote.count to end non-looping emotes.
     */
    private int ticks;
    /**
     * The player's position from the previous tick, used to detect movement.
     */
    private double lastX, lastY, lastZ;
    /**
     * muted suppresses the emote sound in tickEmote; hidden suppresses the particle hook in
     * render.
     */
    public boolean muted, hidden;
    
    @Override public Settings getSettings() {return state;}
    @Override public void setSettings(Settings state) {this.state = state;}
    
    @Override public void hideParticles() {this.hidden = true;}
    @Override public void mute() {this.muted = true;}
    
    @Override public void setAction(Action action, Level world) {
        // Must run before emote is replaced, so that onEnd reaches the emote being left and not
        // the new one.
        endEmote(world);
        emote = action;
        ticks = 0;
        applyEmote(emote, world);
    }
    
    @Override public Action getAction() {return emote;}
    
    @Override public void tick(Level world) {tickEmote(world);}
    
    private void tickEmote(Level world) {
        if (state != Settings.STOPPED) {
            double deltaX =     world.posX - lastX,
                   deltaY =     world.posY - lastY, 
                   deltaZ =     world.posZ - lastZ,
                   delta = 
                   Math.abs(deltaX) + Math.abs(deltaY) + Math.abs(deltaZ);
            // Reads as: movement over 0.015, or a non-looping emote that has reached its count.
            // Movement is the sum of the absolute axis changes. setAction(null) then ends and
            // clears the emote.
            if (emote != null && (delta > 1.5 / 100 || !emote.looping && ticks >= emote.count)) {
                setAction(null, world);
            }
            // Stored after the check so the next tick compares against this tick's position.
            lastX = world.posX;
            lastY = world.posY;
            lastZ = world.posZ;
        }
        if (emote != null && emoteInstance != null) {
            // The sound plays while the instance reports time zero at index 0, at volume 0.33 and
            // pitch 1.
            if (emote.sound != null && emoteInstance.timeAt(0) == 0 && !muted)
                world.world.playSound(world.posX, world.posY, world.posZ, 
                                  emote.sound, 
                                  SoundCategory.MASTER, 0.33f, 1, false);
            ticks ++;
        }
        if (this.host != null)
            this.host.tick(world);
    }
    
    private void endEmote(Level world) {
        if (this.emote != null) this.emote.onEnd(this.host);
    }
    
    private void applyEmote(Action emote, Level world) {
        if (host == null) 
            createModel(world);
        if (emote != null) {
            // Without assets this returns before emoteInstance is replaced, and onStart is not
            // called.
            if (host.assets == null) return;
            Animation em = host.assets.library.lookup("emote_" + emote.id);
            emoteInstance = host.animator.create(null, em, emote.looping);
            host.play(emoteInstance);
            emote.onStart(host);
        } else {
            emoteInstance = null;
            host.play(null);
        }
    }
    
    @Override
    public boolean render(Level level, double x, double y, double z, float partialTicks) {
        if (host == null) createModel(level);
        // When emoteOnly is true, the model is drawn only while an emote is set.
        boolean emoteOnly = !P13nManager2.instance.settings.smoothSkeletons;
        boolean drawn = host != null && (!emoteOnly || emote != null);
        if (drawn) {
            if (level instanceof AbstractClientPlayer) {
                AbstractClientPlayer entity = (AbstractClientPlayer)level;
                // Outside high quality the skin key gains a _simple suffix, so switching quality
                // rebuilds the model the same way a skin change does.
                String type = entity.getSkinType() + ((P13nManager2.instance.isHighQuality()) ? "" : ("_simple"));
                if (!type.equals(host.skin)) {
                    host.skin = type;
                    host.animator = null;
                    host.rebuild();
                }
                ModelPart2 body = host.modelData.parts.get("body");
                // A model without a body part cannot take the skin texture, so nothing further is
                // drawn and false is returned.
                if (body == null) return false;
                body.texture = entity.getSkinLocation();
            }
            host.render(level, x, y, z, 0, partialTicks);
            
            ModelGroup group = host.animator.groups.get(0).group;
            
            Game game = Game.getInstance();
            
            //nametag
            if (TimedInit.accepts(level)) {
                PlayerRenderer render = game.getRenderManager();
                Tuple4f tag = host.getAnchorPoint(level, group.partsByKey.get("head"), 0, 0, 0, partialTicks);
                
                float yaw = render.playerViewY, pitch = render.viewPitch;
                boolean thirdPersonFront = RenderCounter.viewMode == 2;
                float dx = tag.x - (float) render.viewX;
                float dy = tag.y - (float) render.viewY;
                // Lifts the tag 0.7 units above the head position returned by getAnchorPoint, measured
                // relative to the view.
                dy += 0.7f;
                float dz = tag.z - (float) render.viewZ;
                
                NameTagRenderer.render(game.fontRenderer, level.getDisplayName().getFormattedText(), dx, dy, dz, -6, 
                                       yaw, pitch, thirdPersonFront, level.isSneaking());
            }
            // per-frame emote hook
            if (emote != null && emoteInstance != null) {
                if (!game.isGamePaused()){
                    // Particles receive the animation's current whole frame and spawn only while
                    // the game is not paused and the renderer is not hidden.
                    int frame = (int)emoteInstance.timeAt(0);
                    if (!hidden) {
                        emote.onFrame(level, group, host, frame, partialTicks);
                    }
                }
            }
            
        }
        return drawn;
    }
    
    public void createModel(Level world) {
        // The cast requires world to be an AbstractClientPlayer; any other type throws
        // ClassCastException.
        AbstractClientPlayer player = (AbstractClientPlayer)world;
        host = new ActorState(player.getSkinType(), new TagCompound());
        TagCompound meshes = new TagCompound(),
                    body = new TagCompound();
        // Builds a tree in which Meshes holds a node with a body entry whose Texture is the skin
        // location; rebuild then turns that tree into the model.
        meshes.put("body", body);
        body.put("Texture", player.getSkinLocation().toString());
        host.data.put("Meshes", meshes);
        host.rebuild();
    }
}
