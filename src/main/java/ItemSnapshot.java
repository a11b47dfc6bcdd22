/*
 * Gson-serialized set of item state: equipped ids, unlocked ids and graffiti entries, stored under
 * the short JSON keys a, b and c.
 */
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;
import java.util.UUID;

public class ItemSnapshot {
    @SerializedName("a")
    public Set<UUID> equippedIds;

    @SerializedName("b")
    public Set<UUID> unlockedIds;

    @SerializedName("c")
    public List<GraffitiData> entries;

    /**
     * Keeps the passed collection references as given, without copying them.
     */
    public ItemSnapshot(Set<UUID> equippedIds, Set<UUID> unlockedIds, List<GraffitiData> entries){
        this.equippedIds = equippedIds;
        this.unlockedIds = unlockedIds;
        this.entries = entries;
    }
}
