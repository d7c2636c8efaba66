/*
 * Checks that JsonParser lookups return the value when the JSON path exists and a neutral result
 * when it does not. The neutral results are an empty string for strings, 0 for doubles, and null
 * for arrays and objects. Because of this, lookups can be chained without null checks between
 * them.
 */
package com.cyvevia.ler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvevia.ler.weather.JsonParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {
    /**
     * Reads results[0].elevation. On bad input each step hands its null to the next, and the chain
     * ends as 0.
     */
    private static double elevation(String answer) {
        JSONObject first = JsonParser.getObject(JsonParser.getArray(JsonParser.createObject(answer), "results"), 0);
        return JsonParser.getDouble(first, "elevation");
    }

    @Test
    public void chainedLookUpsReadAGoodAnswerAndGiveZeroForABadOne() {
        assertEquals(1609.5, elevation("{\"results\":[{\"elevation\":1609.5}]}"), 0);
        assertEquals(0, elevation("not json"), 0);
    }

    @Test
    public void missingObjectsAndKeysGiveNullOrEmpty() {
        JSONObject pin = JsonParser.createObject("{\"name\":\"Hut\",\"lat\":46.5,\"n\":5}");
        assertEquals("Hut", JsonParser.getString(pin, "name"));
        // A number read as a string comes back as its text.
        assertEquals("5", JsonParser.getString(pin, "n"));
        assertEquals("", JsonParser.getString(pin, "missing"));
        assertEquals("", JsonParser.getString(null, "name"));
        assertEquals(46.5, JsonParser.getDouble(pin, "lat"), 0);
        // A value that is not numeric reads as 0, the same as a missing key.
        assertEquals(0, JsonParser.getDouble(pin, "name"), 0);
        assertNull(JsonParser.getArray(pin, "name"));
        assertNull(JsonParser.getArray(null, "name"));
        assertNull(JsonParser.getObject(null, 0));
        // Index 1 in a one-element array gives null rather than an exception.
        assertNull(JsonParser.getObject(JsonParser.getArray(JsonParser.createObject("{\"a\":[{}]}"), "a"), 1));
    }
}
