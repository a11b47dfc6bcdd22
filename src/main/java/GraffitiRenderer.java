/*
 * Draws placed graffiti as animated, textured quads in world space, plus multi-line text labels
 * and a flat icon for one texture. A graffiti's prototype id selects an animated texture from the
 * shared map, the wall-clock time selects one of its frames, and that frame's pack index selects
 * the sprite pack whose atlas is bound. renderAll sets a camera-relative translation, a Y flip and
 * blending, then renderTextures draws one quad per graffiti. renderText and renderIcon each set up
 * their own transform and render state.
 */
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import org.lwjgl.opengl.GL11;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

public class GraffitiRenderer {

	private final Game host;
	/**
	 * Animated textures keyed by prototype id; graffiti whose prototype is missing here are
	 * skipped when drawing.
	 */
	private final Map<UUID, AnimatedTexture> dataByUuid;
	/**
	 * Sprite packs keyed by the pack index stored in each texture frame.
	 */
	private final Int2ObjectMap<GraffitiPackHolder> sprites;

	public GraffitiRenderer(Game host, Map<UUID, AnimatedTexture> map, Int2ObjectMap<GraffitiPackHolder> sprites) {
		this.host = host;
		this.dataByUuid = map;
		this.sprites = sprites;
	}

	public void renderText(float dt, GraffitiInWorld graffiti) {
		GlState.pushMatrix();

		// The camera position is interpolated between the last and current tick by dt, e.g.
		// prevPosX 10, posX 12, dt 0.25 gives 10.5; subtracting it makes the coordinates
		// camera-relative.
		Entity entity = this.host.getRenderViewEntity();
		double offX = entity.prevPosX + (entity.posX - entity.prevPosX) * dt;
		double offY = entity.prevPosY + (entity.posY - entity.prevPosY) * dt;
		double offZ = entity.prevPosZ + (entity.posZ - entity.prevPosZ) * dt;
		GlState.translate(-offX, -offY, -offZ);
		GlState.translate(graffiti.getX(), graffiti.getY(), graffiti.getZ());
		// Shrinks font units down to world size before the label is oriented.
		GlState.scale(0.015, 0.015, 0.015);
		GlState.rotate(180, 0, 1, 0);
		GlState.rotate(graffiti.getYaw(), 0, -1, 0);
		GlState.translate(0, 0, -2);
		GlState.rotate(graffiti.getPitch(), 1, 0, 0);
		GlState.rotate(graffiti.getRoll(), 0, 0, 1);
		GlState.rotate(180, 0, 0, 1);
		GlState.scale(graffiti.getSizeX(), graffiti.getSizeY(), 1);
		// Depth testing stays on but depth writes are off, so the text is hidden behind nearer
		// geometry without hiding what is drawn after it; the mask goes back to true below.
		GlState.depthMask(false);
		GlState.enableDepth();

		FontRenderer font = Game.getInstance().fontRenderer;
		String text = graffiti.getText();
		if (text != null) {
			// Each newline starts a new row placed fontHeight lower than the last, and each row is
			// shifted left by half its width so it is centred.
			String[] lines = text.split("\n");
			int line = 0;
			for (String s : lines) {
				GlState.pushMatrix();
				GlState.translate(-font.getStringWidth(s) / 2f, 0, 0);
				font.drawStringWithShadow(s, 0, (line++)*font.fontHeight, -1);
				GlState.popMatrix();
			}
		}
		GlState.depthMask(true);

		GlState.popMatrix();
	}

	public void renderAll(float dt, Collection<GraffitiInWorld> graffiti) {
		Entity entity = this.host.getRenderViewEntity();
		double offX = entity.prevPosX + (entity.posX - entity.prevPosX) * dt;
		double offY = entity.prevPosY + (entity.posY - entity.prevPosY) * dt;
		double offZ = entity.prevPosZ + (entity.posZ - entity.prevPosZ) * dt;

		GlState.pushMatrix();
		
		GlState.translate(-offX, -offY, -offZ);
		// The Y axis is flipped here, which is why renderTextures negates each graffiti's Y.
		GlState.scale(1f, -1f, 1f);
		// Colour blends by source alpha, while the destination alpha channel is simply replaced by
		// the source alpha.
		GlState.blendFuncSeparate(SourceFactor.SRC_ALPHA, DestFactor.ONE_MINUS_SRC_ALPHA, SourceFactor.ONE, DestFactor.ZERO);
		GlState.enableDepth();
		GlState.enableAlpha();
		GlState.enableBlend();
		
		renderTextures(graffiti);
		
		GlState.disableBlend();
		GlState.popMatrix();
	}

	private void renderTextures(Collection<GraffitiInWorld> graffiti) {
		long current = System.currentTimeMillis();
		
		Tessellator tessellator = this.host.tessellator;
		VertexBuffer vb = tessellator.getBuffer();
		for (GraffitiInWorld g : graffiti) {
			UUID id = g.getPrototypeId();
			AnimatedTexture tex = this.dataByUuid.get(id);
			if (tex == null)
				continue;
			TextureFrame[] frames = tex.getFrames();
			// current animation frame, based on the texture's frame rate
			int index = (int) ((current / (1000d / (double) tex.getFrameRate())) % (double) frames.length);
			// Example: a frame rate of 10 gives 100 ms per frame; at 12345 ms that is 123.45
			// periods, and mod 4 frames leaves 3.45, so frame 3 is shown. The frames array must be
			// non-empty, since an empty one gives index 0 and the lookup throws.
			TextureFrame frame = frames[index];
			GraffitiPackHolder pack = this.sprites.get(frame.getPackIndex());
			
			// A fresh batch for each graffiti, because each one may bind a different pack texture
			// and needs its own transform before the draw.
			vb.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_TEX);
			
			double px = g.getX(), py = -g.getY(), pz = g.getZ();
			float w = g.getSizeX(), h = g.getSizeY();
			Atlas atlas = pack.getAtlas();
			
			// These factors turn atlas pixel coordinates into the 0 to 1 range; e.g. in a 256-wide
			// atlas, a frame at x 64 with width 32 maps to s 0.25 to 0.375.
			float scaleS = 1f / (float) atlas.getWidth();
			float scaleT = 1f / (float) atlas.getHeight();
			float sMin = frame.getAtlasX();
			float tMin = frame.getAtlasY();
			float sMax = sMin + frame.getWidth();
			float tMax = tMin + frame.getHeight();
			// The quad is centred on the origin, running from -sizeX/2 to +sizeX/2, and the same
			// way in height.
			float x = g.getSizeX() / -2;
			float y = g.getSizeY() / -2;
			vb.pos(x, y + h, 0).tex(sMin * scaleS, tMax * scaleT).endVertex();
			vb.pos(x + w, y + h, 0).tex(sMax * scaleS, tMax * scaleT).endVertex();
			vb.pos(x + w, y, 0).tex(sMax * scaleS, tMin * scaleT).endVertex();
			vb.pos(x, y, 0).tex(sMin * scaleS, tMin * scaleT).endVertex();

			// The vertices are already buffered in local space; the matrix set up next is applied
			// when draw submits them.
			this.host.getTextureManager().bindTexture(pack.getTextureLocation());
			GlState.pushMatrix();
			
			GlState.translate(px, py, pz);
			GlState.rotate(g.getYaw(), 0, -1, 0); // Yaw
			GlState.rotate(g.getPitch(), 1, 0, 0); // Pitch
			GlState.rotate(g.getRoll(), 0, 0, 1); // Roll
			GlState.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
			GlState.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
			
			// Transparent graffiti are drawn at half opacity through the colour multiplier.
			float alpha = g.isTransparent() ? 0.5f : 1f;
			GlState.color(1f, 1f, 1f, alpha);
			tessellator.draw();
			
			// Filtering goes back to nearest on the bound pack texture, because texture parameters
			// stay on that texture for its later users.
			GlState.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
			GlState.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
			GlState.popMatrix();
		}
	}

	public void renderIcon(AnimatedTexture tex, int w, int h) {
		VertexBuffer vb = this.host.tessellator.getBuffer();
		
		long current = System.currentTimeMillis();
		TextureFrame[] frames = tex.getFrames();
		int index = (int) ((current / (1000d / (double) tex.getFrameRate())) % (double) frames.length);
		TextureFrame frame = frames[index];
		GraffitiPackHolder pack = this.sprites.get(frame.getPackIndex());
		
		// With w2 and h2 fixed at 1, the quad starts at (-1, -1) and extends by w and h.
		float w2 = 1;
		float h2 = 1;
		Atlas atlas = pack.getAtlas();
		float scaleS = 1f / (float) atlas.getWidth();
		float scaleT = 1f / (float) atlas.getHeight();
		float sMin = frame.getAtlasX();
		float tMin = frame.getAtlasY();
		float sMax = sMin + frame.getWidth();
		float tMax = tMin + frame.getHeight();
		
		float x = -w2;
		float y = -h2;
		vb.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_TEX);
		vb.pos(x, y + h, 0).tex(sMin * scaleS, tMax * scaleT).endVertex();
		vb.pos(x + w, y + h, 0).tex(sMax * scaleS, tMax * scaleT).endVertex();
		vb.pos(x + w, y, 0).tex(sMax * scaleS, tMin * scaleT).endVertex();
		vb.pos(x, y, 0).tex(sMin * scaleS, tMin * scaleT).endVertex();
		
		// Unlike renderAll, this pushes no matrix, so the caller's transform places the icon;
		// blend, depth, alpha and texturing are left enabled afterwards.
		GlState.blendFuncSeparate(SourceFactor.SRC_ALPHA, DestFactor.ONE_MINUS_SRC_ALPHA, SourceFactor.ONE, DestFactor.ZERO);
		GlState.color(1f, 1f, 1f, 1f);
		GlState.enableDepth();
		GlState.enableAlpha();
		GlState.enableBlend();
		GlState.enableTexture2D();
		this.host.getTextureManager().bindTexture(pack.getTextureLocation());
		GlState.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		GlState.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		this.host.tessellator.draw();
		GlState.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
		GlState.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
	}
}
