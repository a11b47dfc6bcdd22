/*
 * Holds a player's UUID, username and a string-to-string texture map, filled by Gson from the
 * named JSON fields. getTextures returns the stored map itself, so changes made by callers affect
 * this object; toString quotes the username.
 */
import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.UUID;

public class TexturePlayerProfile {
    @SerializedName("uuid")
    private UUID uuid;
    @SerializedName("username")
    private String username;
    @SerializedName("textures")
    private Map<String, String> textures;

    @Override
    public String toString() {
        return "TexturePlayerProfile{" +
                "uuid=" + uuid +
                ", username='" + username + '\'' +
                ", textures=" + textures +
                '}';
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public Map<String, String> getTextures() {
        return textures;
    }
}
