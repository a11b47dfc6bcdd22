/*
 * Converts ResourceLocation values to and from NBT tags and Gson JSON. A plain location maps to a
 * single string; a MultiAssetLocation maps to a list or array. When reading, the first entry
 * builds the MultiAssetLocation and each later entry becomes a child, while writing emits one
 * entry per child. Inputs of any other shape read as null.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

public class TagConverter
{
	public static ResourceLocation fromString(String string)
	{
		return new ResourceLocation(string);
	}

	public static ResourceLocation fromStringPair(String domain, String path)
	{
		return new ResourceLocation(domain, path);
	}

	public static ResourceLocation fromTag(Tag nbt)
	{
		if (nbt instanceof TagList)
		{
			TagList list = (TagList) nbt;

			// An empty list falls through and yields null, as does any tag that is neither a list
			// nor a string.
			if (!list.isEmpty())
			{
				MultiAssetLocation multi = new MultiAssetLocation(list.getStringAt(0));
				String child;

				for (int i = 1; i < list.count(); i++)
				{
					child = list.getStringAt(i);
					// List children are always parsed as plain locations, so nesting is not
					// possible from NBT.
					multi.children.add(fromString(child));
				}

				return multi;
			}
		}
		else if (nbt instanceof TagString)
		{
			return fromString(((TagString) nbt).getString());
		}

		return null;
	}

	public static ResourceLocation fromJson(JsonElement element)
	{
		if (element.isJsonArray())
		{
			JsonArray array = element.getAsJsonArray();
			int size = array.size();

			if (size > 0)
			{
				JsonElement node = array.get(0);

				// An array whose first element is an object, array or JSON null yields null.
				if (node.isJsonPrimitive())
				{
					MultiAssetLocation multi = new MultiAssetLocation(node.getAsString());

					for (int i = 1; i < size; i++)
					{
						node = array.get(i);
						// Recursion lets a nested array become a nested MultiAssetLocation, while
						// an object or JSON null element adds a null child.
						multi.children.add(fromJson(node));
					}

					return multi;
				}
			}
		}
		else if (element.isJsonPrimitive())
		{
			return fromString(element.getAsString());
		}

		return null;
	}

	public static Tag toTag(ResourceLocation location)
	{
		if (location instanceof MultiAssetLocation)
		{
			MultiAssetLocation multi = (MultiAssetLocation) location;
			TagList list = new TagList();

			for (ResourceLocation aChild: multi.children)
			{
				list.append(new TagString(aChild.toString()));
			}

			return list;
		}
		else if (location != null)
		{
			return new TagString(location.toString());
		}

		// A null location gives a null tag here, while toJson returns JsonNull.INSTANCE so JSON
		// trees never hold a Java null.
		return null;
	}

	public static JsonElement toJson(ResourceLocation location)
	{
		if (location instanceof MultiAssetLocation)
		{
			MultiAssetLocation multi = (MultiAssetLocation) location;
			JsonArray array = new JsonArray();

			for (ResourceLocation aChild: multi.children)
			{
				array.add(new JsonPrimitive(aChild.toString()));
			}

			return array;
		}
		else if (location != null)
		{
			return new JsonPrimitive(location.toString());
		}

		return JsonNull.INSTANCE;
	}

	public static ResourceLocation copyNode(ResourceLocation node)
	{
		if (node instanceof MultiAssetLocation)
		{
			MultiAssetLocation multi = (MultiAssetLocation) node;
			MultiAssetLocation copy = new MultiAssetLocation(node.toString());
			/* Replace the children with the ones of the original */
			copy.children.clear();
			copy.children.addAll(multi.children);
			return copy;
		}
		else if (node != null)
		{
			// A plain location is rebuilt by parsing its string form.
			return TagConverter.fromString(node.toString());
		}

		return null;
	}
}
