/*
 * Builds an animation from a map of named input streams. Entries are sorted by suffix into an
 * animation file, a model JSON and PNG textures; the images are decoded and the texts read as
 * UTF-8. The parsed JSON goes to an AnimationParser, each binding gets a texture controller, and
 * init runs before the parser is wrapped. A missing model JSON or any read failure returns null.
 */
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import dev.xdark.feder.IOUtil;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AnimationLoader {
	private static final Gson gson = new GsonBuilder()
			.registerTypeAdapter(AnimationType.class, new AnimationTypeAdapter())
			.registerTypeAdapter(KeyFrameTrack.class, new KeyFrameTypeAdapter())
			.registerTypeAdapter(ChannelTrack.class, new ChannelTypeAdapter()).create();

	public static Chainable loadAnimation(Map<String, InputStream> map) {
		String animation_file = null;
		String model_file = null;
		List<String> pngs = new ArrayList<>();
		for(String key : map.keySet()) {
			// This test must come before the plain ".json" branch, or "x.animation.json" would be
			// taken as the model; when several keys match, the last one iterated wins.
			if(key.endsWith(".animation") || key.endsWith(".animation.json")) {
				animation_file = key;
			}else if(key.endsWith(".json")) {
				model_file = key;
			}else if(key.endsWith(".png")) {
				pngs.add(key);
			}else {
				System.err.println("[P13N BEDROCK] Unknown format for file - " + key);
			}
		}
		if(model_file == null) {
			System.err.println("[P13n BEDROCK] Json not found");
			return null;
		}
		// images keyed by file name without extension, plus the largest width and height among them
		int maxWidth = 0;
		int maxHeight = 0;
		Map<String, BufferedImage> images = new HashMap<>();
		try {
			for(String png : pngs) {
				// Safe because the key ends with ".png", so "skin.png" becomes "skin".
				String name = png.substring(0, png.lastIndexOf('.'));
				BufferedImage image = ImageIO.read(map.get(png));
				maxWidth = Math.max(maxWidth, image.getWidth());
				maxHeight = Math.max(maxHeight, image.getHeight());
				images.put(name, image);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		String models = null;
		try {
			 models = IOUtil.toString(map.get(model_file), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		String animationJSON = null;
		if(animation_file != null) {
			try {
				animationJSON = IOUtil.toString(map.get(animation_file), StandardCharsets.UTF_8);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		AnimationParser parser = new AnimationParser();
		parser.parseModel(gson, gson.fromJson(models, JsonObject.class));
		if(animationJSON != null) {
			// The animation file is optional; without it only the model is parsed.
			parser.parseAnimations(gson, gson.fromJson(animationJSON, JsonObject.class));
		}
		for(AnimationBinding binding : parser.getBindings()) {
			AnimationEntry entry = binding.entry;
			// A player skin takes precedence over both the empty and the image controller.
			if(entry.getPlayerSkin() != null) {
				binding.setController(new PlayerSkinTexture(entry.getPlayerSkin()));
			}else {
				if(entry.hasNoTexture()) {
					binding.setController(new EmptyController());
				}else{
					// Every image binding shares the same images map and maximum dimensions.
					binding.setController(new ImageTextureController(images, maxWidth, maxHeight));
				}
			}
		}
		// Runs only after every binding has its controller.
		parser.init();
		return new AnimationInstance(parser);
	}
}
