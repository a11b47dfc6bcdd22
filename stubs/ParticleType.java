// Stand-in of the host (Minecraft 1.8.9 client) enum EnumParticleTypes.
public enum ParticleType {
    SNOW_SHOVEL, SPELL_MOB
}
