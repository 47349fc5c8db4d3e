/*
 * Gson deserializer that turns one JSON object into a SuggestElement, reading the string keys t,
 * e, n and id, any of which may be absent. getGSuggestions registers it so that a whole array of
 * match objects parses into a list.
 */
package mdr.stock.commons.suggest;

import com.google.mdr.JsonDeserializationContext;
import com.google.mdr.JsonDeserializer;
import com.google.mdr.JsonElement;
import com.google.mdr.JsonObject;
import com.google.mdr.JsonParseException;

import java.lang.reflect.Type;

class SuggestDeserializer implements JsonDeserializer<SuggestElement> {

    @Override
    public SuggestElement deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        JsonObject jObject = json.getAsJsonObject();
        SuggestElement sElement = null;
        if (jObject != null) {
            JsonElement tElement = jObject.get("t");
            // A missing key becomes null rather than an error.
            String t = tElement != null ? tElement.getAsString() : null;
            JsonElement eElement = jObject.get("e");
            String e = eElement != null ? eElement.getAsString() : null;
            JsonElement nElement = jObject.get("n");
            String n = nElement != null ? nElement.getAsString() : null;

            // t, n and e fill the first three constructor arguments, e is passed again as the
            // fifth, and the fourth and sixth are empty strings. id, when present, is set
            // afterwards through setCid.
            sElement = new SuggestElement(t, n, e, "", e, "");
            JsonElement idElement = jObject.get("id");
            if (idElement != null) {
                sElement.setCid(idElement.getAsString());
            }
        }
        return sElement;
    }

}
