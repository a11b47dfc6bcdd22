/*
 * Shows a shop card for a personalized item with a 3D preview and, when the item has attributes, a
 * model-options panel opened by a settings button in the corner. The constructor builds one
 * control per attribute type present: hand-swap buttons, skin buttons, a Y-offset slider, an HSB
 * color picker, and color and texture grids. Each control writes its value back through
 * profile.updateModelOptions, keyed by the subject id. The mouse, layout and render methods all
 * check settingsByType keys, so they touch a control only if its key was present at construction.
 * While the panel is open, the card hides its preview and tooltip and sends clicks to the
 * controls.
 */
import com.mojang.authlib.GameProfile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.lwjgl.input.Keyboard;

public class SkinOptionsScreen extends AbstractItemButton {
	/**
	 * The hover and normal bounds below select the 20x20 regions of this texture at y=20 and y=0.
	 */
	private static final ResourceLocation SETTINGS_ICON = new ResourceLocation("p13n", "textures/gui/settings.png");
	private final PersonalizedItem item;
	protected CameraSettings cameraView;

	/**
	 * whether the item has model options
	 */
	private final boolean modelOptionsEnabled;
	/**
	 * whether the model options panel is open
	 */
	private boolean modelOptionsOpen;

	/**
	 * Stays empty for items without attributes, so every key check in the mouse and render methods
	 * fails and the unbuilt controls are never touched.
	 */
	private Map<ModelOption, Map<String, String>> settingsByType = Collections.emptyMap();
	private TextLabel leftButton;
	private TextLabel rightButton;

	private SliderWidget offsetSlider;
	private HsbColorPicker colorHsbSlider;

	private SelectionGrid colorList;
	private SelectionGrid textureList;

	private final List<TextLabel> skinTextureButtons = new ArrayList<>();

	/**
	 * the button to open the model options
	 */
	private ToggleWidget modelOptionsButton;

	/**
	 * Pricing mode read once at construction; only a value of 1 or more lets the settings button
	 * open the panel, otherwise it shows only the red "not supported" tooltip.
	 */
	private final int featureLevel;
	/**
	 * Set by buildDescription when the item carries giftBy metadata, and cleared by getDescription
	 * once a real name has been substituted.
	 */
	private boolean giftByPending;

	public SkinOptionsScreen(PersonalizedItem item, CameraSettings cameraSettings, GuiContext profile, ClaimPanel panel) {
		super(profile, panel);
		this.featureLevel = P13nManager.instance.getPricingMode();
		this.item = item;
		modelOptionsEnabled = item.hasAttributes();
		this.cameraView = cameraSettings;
		if (modelOptionsEnabled) {
			modelOptionsButton = new ToggleWidget(SETTINGS_ICON, 20, 80);
			modelOptionsButton.setEnabled(true);
			modelOptionsButton.setHoverBounds(new Rectangle(0, 20, 20, 20));
			modelOptionsButton.setNormalBounds(new Rectangle(0, 0, 20, 20));
			modelOptionsButton.setTooltip(Collections.singletonList(featureLevel >= 1 ? I18n.format("p13n.gui.model_options") : TextFormat.RED + I18n.format("p13n.gui.model_options_not_support")));
			modelOptionsButton.setCallback(() -> {
				if (featureLevel >= 1) {
					playClickSound();
					modelOptionsOpen = !modelOptionsOpen;
					// Marks this item selected in the profile on every toggle, whether the panel
					// is opening or closing.
					this.profile.selectId(getId());
				}
			});
			this.addChild(modelOptionsButton);

			settingsByType = item.attributes;

			// Stored options for this item, or DEFAULT when none exist; they only seed the initial
			// control states.
			ModelOptionsData modelOptionsData = getProfile().getModelOptions().getOrDefault(getSubjectId(), ModelOptionsData.DEFAULT);
			if (settingsByType.containsKey(ModelOption.SWAP_X)) {
				leftButton = createSwapButton(modelOptionsData, I18n.format("p13n.gui.options.left"), I18n.format("p13n.gui.options.to_left"), 0);
				rightButton = createSwapButton(modelOptionsData, I18n.format("p13n.gui.options.right"), I18n.format("p13n.gui.options.to_right"), 1);
			}

			if (settingsByType.containsKey(ModelOption.META_SKIN_TEXTURE)) {
				// One button per entry; the entry value becomes the button's skin key and the map
				// key is not used.
				for (Map.Entry<String, String> entry : settingsByType.get(ModelOption.META_SKIN_TEXTURE).entrySet()) {
					String value = entry.getValue();
					skinTextureButtons.add(createSkinButton(value));
				}
			}

			if (settingsByType.containsKey(ModelOption.OFFSET_Y)) {
				Map<String, String> options = settingsByType.get(ModelOption.OFFSET_Y);
				// A missing or unparseable entry falls back to its default, so an empty map gives
				// a range of -0.1..0.1 with step 0.05.
				float min = this.parseFloatOption(options, "min", -0.1f);
				float max = parseFloatOption(options, "max", 0.1f);
				float step = parseFloatOption(options, "step", 0.05f);
				offsetSlider = new SliderWidget(min, max, step);
				offsetSlider.setValue(modelOptionsData.getOffsetY());
				offsetSlider.setCallback(() -> {
					this.profile.updateModelOptions(getSubjectId(), modelOptions -> {
						modelOptions.setOffsetY(offsetSlider.getValue());
					});
				});
			}

			if (settingsByType.containsKey(ModelOption.COLOR_HSB)) {
				colorHsbSlider = new HsbColorPicker();
				colorHsbSlider.setRgb(modelOptionsData.getArgbColor());
				colorHsbSlider.addChangeListener(() -> {
					this.profile.updateModelOptions(getSubjectId(), modelOptions -> {
						modelOptions.setArgbColor(colorHsbSlider.getRgb());

					});
				});
			}

			if (settingsByType.containsKey(ModelOption.COLOR)) {
				// The supplier reports the current selection (0 when nothing is stored for this
				// item) and the consumer stores the clicked index.
				colorList = new SelectionGrid(() -> {
					ModelOptionsData data = getProfile().getModelOptions().get(getSubjectId());
					if (data == null) {
						return 0;
					}
					return data.getColor();
				}, i -> {
					this.profile.updateModelOptions(getSubjectId(), modelOptions -> {
						modelOptions.setColor(i);
					});
				});

				// Keys are sorted numerically, so "10" comes after "2" instead of before it as
				// string order would; a non-numeric key makes parseInt throw.
				this.item.getAttributes(ModelOption.COLOR).entrySet().stream().sorted(Map.Entry.comparingByKey(Comparator.comparingInt(Integer::parseInt))).forEach(entry -> {
					int c = Integer.parseInt(entry.getKey());
					// A color value has the form "iconId;altImage;base64:<png>", with the later
					// fields optional; for example "5;alt" gives icon 5, alt "alt" and no image.
					String[] split = entry.getValue().split(";");
					if (split.length < 1) {
						return;
					}
					// Parsed as a long and then narrowed, so only the low 32 bits are kept.
					int iconId = (int) Long.parseLong(split[0]);
					String altImage = null;
					BufferedImage bufferedImage = null;

					if (split.length > 1) {
						altImage = split[1];
					}
					if (split.length > 2) {
						String icon = split[2];
						if (icon.startsWith("base64:")) {
							// The 7 characters of the "base64:" prefix are stripped before
							// decoding; if ImageIO fails, the error is printed and the image stays
							// null.
							byte[] imageData = Base64.getDecoder().decode(icon.substring(7));
							try {
								bufferedImage = ImageIO.read(new ByteArrayInputStream(imageData));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					colorList.addOption(new ImageInfo(c, iconId, altImage, bufferedImage));
				});
			}


			if (settingsByType.containsKey(ModelOption.TEXTURE)) {
				textureList = new SelectionGrid(() -> {
					ModelOptionsData data = getProfile().getModelOptions().get(getSubjectId());
					if (data == null) {
						return 0;
					}
					return data.getTexture();
				}, i -> {

					this.profile.updateModelOptions(getSubjectId(), modelOptions -> {
						modelOptions.setTexture(i);
					});
				});

				this.item.getAttributes(ModelOption.TEXTURE).entrySet().stream().sorted(Map.Entry.comparingByKey(Comparator.comparingInt(Integer::parseInt))).forEach(entry -> {
					int t = Integer.parseInt(entry.getKey());
					String[] split = entry.getValue().split(";");
					// Texture values use different field positions from colors: split[0] is the
					// icon id, split[1] is skipped, the alt image is split[2] and the base64 icon
					// is split[3].
					int iconId = (int) Long.parseLong(split[0]);
					String altImage = split.length > 2 ? split[2] : null;
					BufferedImage bufferedImage = null;
					if (split.length > 3) {
						String icon = split[3];
						if (icon.startsWith("base64:")) {
							byte[] imageData = Base64.getDecoder().decode(icon.substring(7));
							try {
								bufferedImage = ImageIO.read(new ByteArrayInputStream(imageData));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					textureList.addOption(new ImageInfo(t, iconId, altImage, bufferedImage));
				});
			}

		}
	}

	/**
	 * Metadata for the local player and this item, fetched through the manager.
	 */
	public ModelMetadata getPlayerData() {
		return P13nManager.instance.getMetaRefreshingDefault(Game.getInstance().player.getUniqueID(), getSubjectId());
	}

	@Override
	protected List<String> getDescription() {
		// While pending, works on a copy of the base text. Once the item is owned and the gift
		// giver is known, it substitutes the name, caches the result in description and clears the
		// flag, so later calls go straight to super. Until then it returns "???" without clearing
		// the flag, so it tries again on the next call.
		if (giftByPending) {
			List<String> description = new ArrayList<>(super.getDescription());
			if (isOwned()) {
				ModelMetadata metadata = getPlayerData();
				if (metadata.getGiftBy() != null) {
					description.replaceAll(s -> s.replace("{giftBy}", metadata.getGiftBy()));
					giftByPending = false;
					this.description = description;
					return this.description;
				}

			}

			description.replaceAll(s -> s.replace("{giftBy}", "???"));
			return description;
		}
		return super.getDescription();
	}

	@Override
	public void onClick(int mouseX, int mouseY, int mouseButton) {
		// Each developer key shortcut below returns early, which skips the selection toggle at the
		// end.
		super.onClick(mouseX, mouseY, mouseButton);

		// developer shortcuts
		if (EnvKeys.isDevEnvironment()) {
			if (Keyboard.isKeyDown(Keyboard.KEY_D)) {

				// a card with no camera is drawn as with a zero camera (see renderOverlay)
				CameraSettings out = cameraView == null ? new CameraSettings(new Vector3f(), new Vector3f(), new Vector3f(), false) : cameraView.copy();
				new Dialog(out.getScale(), out.getTranslate(), out.getRotate()).showEditor();
				// The edited copy is installed both on this card and as item.parent.
				this.setCameraView(out);
				item.parent = out;
				return;
			}

			if (Keyboard.isKeyDown(Keyboard.KEY_F)) {
				this.item.listener.showEditor();
				return;
			}
			if (Keyboard.isKeyDown(Keyboard.KEY_G)) {
				Clipboard.setClipboardString(getSubjectId().toString());
				return;
			}

			if (Keyboard.isKeyDown(Keyboard.KEY_I)) {
				Game.getInstance().displayGuiScreen(new ModelPreviewPanel(this.item));
				return;
			}
		}

		// Selection toggles only when the panel is closed, so clicks on option controls do not
		// select or deselect the item.
		if (!modelOptionsOpen) {
			this.profile.toggleSelected(getId());
		}
	}

	/**
	 * Returns def when the key is absent or its value fails to parse, including a null value.
	 */
	private float parseFloatOption(Map<String, String> options, String path, float def) {
		if (!options.containsKey(path)) {
			return def;
		}
		try {
			return Float.parseFloat(options.get(path));
		} catch (Exception e) {
			return def;
		}
	}

	@Override
	protected List<String> buildDescription() {

		// Only flags the placeholder here; getDescription does the actual substitution.
		if (this.item.hasMetadataKey("giftBy")) {
			giftByPending = true;
		}

		List<String> text = super.buildDescription();
		if (EnvKeys.isDevEnvironment()) {
			text.add(" ");
			text.add("id " + getSubjectId());
			text.add("D - Open Camera Settings");
			text.add("F - Model Settings");
			text.add("G - Copy id");
		}
		return text;
	}

	private TextLabel createSkinButton(String key) {
		// Clicking opens a SkinSelectPanel for this item and the given skin key.
		TextLabel button = new TextLabel("\ue0ee", () -> {
			profile.addElement(new SkinSelectPanel(profile, item.getId(), key));
		});
		button.setBackgroundColor(RenderUtil.BACKGROUND);
		button.setDisabledBackgroundColor(RenderUtil.TEXT_COLOR);
		button.setDisabledTextColor(RenderUtil.BACKGROUND);
		// Computed on every request: names the stored profile when an id is set and resolves to a
		// profile, otherwise shows the set-skin prompt.
		button.setTooltipSupplier(() -> {
			ModelMetadata skinData = P13nManager.instance.getMetaRefreshingDefault(Game.getInstance().player.getUniqueID(), item.getId());
			UUID profileId = skinData.getProfileId(key);
			
			if (profileId != null) {
				GameProfile target = P13nManager.instance.getProfile(profileId);
				if (target != null) {
					return Collections.singletonList(I18n.format("p13n.gui.options.change_skin", target.getName()));
				}
			}
			return Collections.singletonList(I18n.format("p13n.gui.options.set_skin"));
		});

		return button;
	}

	/**
	 * hand 0 is left and 1 is right. A button starts enabled only when it matches the stored hand.
	 * Inside the update callback, a click stores the hand and then deselects and reselects the
	 * item in the profile.
	 */
	private TextLabel createSwapButton(ModelOptionsData data, String message, String tooltip, int hand) {
		TextLabel button = new TextLabel(message, () -> {
			profile.updateModelOptions(getSubjectId(), modelOptions -> {
				modelOptions.setHand(hand);
				profile.deselectId(getId());
				profile.selectId(getId());
			});
		});
		button.setBackgroundColor(RenderUtil.BACKGROUND);
		button.setDisabledBackgroundColor(RenderUtil.TEXT_COLOR);
		button.setDisabledTextColor(RenderUtil.BACKGROUND);
		button.setEnabled(data.getHand() == hand);
		button.setTooltip(Collections.singletonList(tooltip));

		return button;
	}

	@Override
	public void updateTooltip() {
		// No tooltip while the panel is open or the screen shows progress.
		if (modelOptionsOpen) {
			return;
		}
		if (screen.hasProgress()) {
			return;
		}
		super.updateTooltip();
	}

	@Override
	public UuidProvider getSlotType() {
		return OnlinePlayerUuids.INSTANCE;
	}

	@Override
	public boolean isLocked() {
		// Locked only when super reports locked and the item can still be bought.
		return super.isLocked() && item.isBuyable();
	}

	@Override
	public UUID getId() {
		return this.item.id;
	}

	@Override
	ShopItem getItem() {
		return this.item;
	}

	@Override
	public boolean isHighlighted() {
		// Highlighted when the profile's selected ids contain this item; a null profile means not
		// highlighted.
		return this.profile != null && this.profile.getSelectedIds().contains(getSubjectId());
	}

	@Override
	public boolean isInteractive() {
		return !modelOptionsOpen;
	}

	@Override
	public int alphaAt(long ticks) {
		// Alpha 0 hides the card while the panel is open or the screen shows progress.
		if (modelOptionsOpen) {
			return 0;
		}
		if (screen.hasProgress()) {
			return 0;
		}
		return super.alphaAt(ticks);
	}

	@Override
	public void mouseClicked(int mouseX, int mouseY, int mouseButton) {
		super.mouseClicked(mouseX, mouseY, mouseButton);
		if (modelOptionsOpen) {
			// A click outside the card closes the panel and is not forwarded to the controls.
			if (!isHovered()) {
				this.modelOptionsOpen = false;
				return;
			}
			if (settingsByType.containsKey(ModelOption.SWAP_X)) {
				leftButton.mouseClicked(mouseX, mouseY, mouseButton);
				rightButton.mouseClicked(mouseX, mouseY, mouseButton);
			}

			if (settingsByType.containsKey(ModelOption.META_SKIN_TEXTURE)) {
				for (TextLabel button : this.skinTextureButtons) {
					button.mouseClicked(mouseX, mouseY, mouseButton);
				}
			}

			if (settingsByType.containsKey(ModelOption.OFFSET_Y)) {
				offsetSlider.mouseClicked(mouseX, mouseY, mouseButton);
			}

			if (settingsByType.containsKey(ModelOption.COLOR_HSB)) {
				colorHsbSlider.mouseClicked(mouseX, mouseY, mouseButton);
			}

			if (settingsByType.containsKey(ModelOption.COLOR)) {
				colorList.mouseClicked(mouseX, mouseY, mouseButton);
			}

			if (settingsByType.containsKey(ModelOption.TEXTURE)) {
				textureList.mouseClicked(mouseX, mouseY, mouseButton);
			}
		}
	}

	@Override
	public void mouseReleased(int mouseX, int mouseY, int mouseButton) {
		super.mouseReleased(mouseX, mouseY, mouseButton);
		// Releases go to the sliders whether or not the panel is open.
		if (settingsByType.containsKey(ModelOption.OFFSET_Y)) {
			offsetSlider.mouseReleased(mouseX, mouseY, mouseButton);
		}
		if (settingsByType.containsKey(ModelOption.COLOR_HSB)) {
			colorHsbSlider.mouseReleased(mouseX, mouseY, mouseButton);
		}
	}

	@Override
	void renderLabel() {
		if (modelOptionsOpen) {
			return;
		}
		if (this.cameraView != null) {
			// Applies the translation first, then rotations about z, y and x in that order.
			GlState.translate(this.cameraView.getTranslate().x, this.cameraView.getTranslate().y, this.cameraView.getTranslate().z);
			GlState.rotate(this.cameraView.getRotate().z, 0.0F, 0.0F, 1.0F);
			GlState.rotate(this.cameraView.getRotate().y, 0.0F, 1.0F, 0.0F);
			GlState.rotate(this.cameraView.getRotate().x, 1.0F, 0.0F, 0.0F);
		}

		// Base scale 17 plus the camera's x scale; for example, scale.x = 3 gives 20, and with no
		// camera it stays 17.
		float previewScale = 17.0F + (this.cameraView == null ? 0 : this.cameraView.getScale().x);
		// The flag is true only for the duration of the preview render call.
		SessionState.renderingPreview = true;
		RenderUtil.renderPreview(Game.getInstance().getTickLength(), previewScale, Collections.singleton(getSubjectId()), this.profile.getModelOptions(), this.profile.getSession().getLocalPlayer());
		SessionState.renderingPreview = false;
	}

	@Override
	protected void renderOverlay() {
		if (modelOptionsEnabled) {
			GlState.pushMatrix();
			// Moving 100 along z draws the overlay in front of the preview.
			GlState.translate(0, 0, 100);
			if (modelOptionsOpen) {
				RenderUtil.drawRect(x, y, width, height, RenderUtil.PANEL_COLOR, 3);
				Game.getInstance().fontRenderer.drawFittedString(I18n.format("p13n.gui.model_options"), x, y, width - 20, 20, -1);
				ModelOptionsData modelOptionsData = this.getProfile().getModelOptions().getOrDefault(getSubjectId(), ModelOptionsData.DEFAULT);
				// Controls stack downward from 17 pixels below the top. Skin buttons go two per
				// row, 30 pixels apart across and 15 down, so 3 buttons take 2 rows and add
				// ((3+1)/2)*15 = 30 to yOffset.
				int yOffset = 17;
				if (settingsByType.containsKey(ModelOption.META_SKIN_TEXTURE)) {
					int i = 0;
					for (TextLabel button : this.skinTextureButtons) {
						button.layout(x + 4 + (i % 2 * 30), y + yOffset + (i / 2) * 15, 28, 13, this.screen);
						i++;
					}
					yOffset += ((i + 1) / 2) * 15;

				}

				if (settingsByType.containsKey(ModelOption.COLOR)) {
					colorList.layout(x + 4, y + yOffset, width - 8, 42, this.screen);
					yOffset += colorList.getHeight() + 5;
				}

				if (settingsByType.containsKey(ModelOption.TEXTURE)) {
					textureList.layout(x + 4, y + yOffset, width - 8, 42, this.screen);
					yOffset += textureList.getHeight() + 5;
				}

				if (settingsByType.containsKey(ModelOption.OFFSET_Y)) {
					offsetSlider.layout(x + 3, y + yOffset, 60, 6, this.screen);
					yOffset += offsetSlider.getHeight() + 5;
				}

				if (settingsByType.containsKey(ModelOption.SWAP_X)) {
					// Enabled states are refreshed every frame from the stored hand, so they
					// follow changes made after construction.
					int hand = modelOptionsData.getHand();
					this.leftButton.setEnabled(hand == 0);
					this.rightButton.setEnabled(hand == 1);
					this.leftButton.layout(x + 4, y + yOffset, 28, 13, this.screen);
					this.rightButton.layout(x + width - 32, y + yOffset, 28, 13, this.screen);
					yOffset += leftButton.getHeight();
				}

				if (settingsByType.containsKey(ModelOption.COLOR_HSB)) {
					colorHsbSlider.layout(x + 3, y + yOffset, 60, 6, this.screen);
				}
			}
			// The settings button is laid out in the top-right 20x20 corner whether or not the
			// panel is open.
			this.modelOptionsButton.layout(x + width - 20, y, 20, 20, this.screen);
			GlState.popMatrix();
		}
	}

	/**
	 * Returns the same id as getId; it keys model options, selection and metadata lookups.
	 */
	public UUID getSubjectId() {
		return this.item.id;
	}

	public void setCameraView(CameraSettings cameraView) {
		this.cameraView = cameraView;
	}

	public ToggleWidget getModelOptionsButton() {
		return modelOptionsButton;
	}
}
