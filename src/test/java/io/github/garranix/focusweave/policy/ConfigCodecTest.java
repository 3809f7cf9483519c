package io.github.garranix.focusweave.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ConfigCodecTest {

    private static final String RULE_A = "{\"packageName\":\"com.example.a\",\"uid\":10001,\"enabled\":true,"
            + "\"ignoreGain\":true,\"ignoreTransient\":false,\"duck\":\"IGNORE\",\"polite\":false,"
            + "\"sources\":[\"com.example.b\",\"org.example.c\"]}";
    private static final String RULE_B = "{\"packageName\":\"com.example.b\",\"uid\":1010002,\"enabled\":false,"
            + "\"ignoreGain\":false,\"ignoreTransient\":true,\"duck\":\"APP_CALLBACK\",\"polite\":true,\"sources\":[]}";

    static String config(String head, String rules) {
        return "{\"schema\":1,\"revision\":7," + head + "\"rules\":[" + rules + "]}";
    }

    static String rule(String extra) {
        return "{\"packageName\":\"com.example.a\",\"uid\":10001" + extra + "}";
    }

    @Test
    public void decodesFullConfig() {
        PolicySnapshot snapshot = ConfigCodec.decode(config("\"enabled\":true,\"experimental37\":true,",
                RULE_A + "," + RULE_B + "," + rule(",\"duck\":\"SYSTEM\"").replace("a\"", "d\"")));
        assertEquals(7L, snapshot.revision);
        assertTrue(snapshot.enabled && snapshot.experimental37);
        assertEquals(3, snapshot.rules.size());
        PolicySnapshot.Rule a = snapshot.rules.get(0);
        assertEquals("com.example.a", a.packageName);
        assertEquals(10001, a.uid);
        assertTrue(a.enabled && a.ignoreGain && !a.ignoreTransient && !a.polite);
        assertSame(PolicySnapshot.Duck.IGNORE, a.duck);
        assertEquals(Arrays.asList("com.example.b", "org.example.c"), a.sources);
        PolicySnapshot.Rule b = snapshot.rules.get(1);
        assertEquals(1010002, b.uid);
        assertTrue(!b.enabled && !b.ignoreGain && b.ignoreTransient && b.polite && b.sources.isEmpty());
        assertSame(PolicySnapshot.Duck.APP_CALLBACK, b.duck);
        assertSame(PolicySnapshot.Duck.SYSTEM, snapshot.rules.get(2).duck);
        // Absent flags read false, an absent duck is SYSTEM and absent sources are empty.
        PolicySnapshot minimal = ConfigCodec.decode(config("", rule("")));
        assertFalse(minimal.enabled || minimal.rules.get(0).enabled);
        assertSame(PolicySnapshot.Duck.SYSTEM, minimal.rules.get(0).duck);
        assertTrue(minimal.rules.get(0).sources.isEmpty());
    }

    @Test
    public void rejectsToDisabled() {
        StringBuilder padded = new StringBuilder(config("", ""));
        while (padded.length() <= PolicySnapshot.MAX_JSON_CHARS) {
            padded.append(' ');
        }
        StringBuilder manyRules = new StringBuilder();
        for (int index = 0; index <= PolicySnapshot.MAX_RULES; index++) {
            manyRules.append(index == 0 ? "" : ",").append(rule("").replace("a\"", "a" + index + "\""));
        }
        String[] rejected = {
            null, "", padded.toString(),
            "{\"schema\":1,\"schema\":1,\"revision\":1,\"rules\":[]}",
            config("", "") + " {}",
            config("\"enabled\":tru,", ""),
            config("\"extra\":1,", ""),
            config("\"enabled\":\"true\",", ""),
            config("", "").replace("\"schema\":1", "\"schema\":1.0"),
            config("", "").replace("\"revision\":7", "\"revision\":\"7\""),
            config("", "").replace("\"schema\":1", "\"schema\":2"),
            config("", "").replace("[]", "{}"),
            config("", manyRules.toString()),
            config("", rule(",\"color\":1")),
            config("", rule(",\"polite\":1")),
            config("", rule("").replace("10001", "-1")),
            config("", rule("").replace("10001", "2147483648")),
            config("", rule("").replace("10001", "1000")),
            config("", rule(",\"duck\":\"ignore\"")),
            config("", rule("").replace("com.example.a", "example")),
            config("", rule(",\"sources\":[\"example\"]")),
            config("", rule(",\"sources\":[\"com.b.c\",\"com.b.c\"]")),
            config("", rule(",\"sources\":\"com.b.c\"")),
            "{\"schema\":1,\"rules\":[]}",
            "[]",
        };
        for (String json : rejected) {
            assertSame(json, PolicySnapshot.DISABLED, ConfigCodec.decode(json));
        }
    }

    @Test
    public void strictSyntax() {
        assertTrue(JsonSyntax.valid(" {\"a\":[1,-0.5e+3,\"\\u00e9\\n\",true,false,null]} \r\n"));
        String deep = "[[[[[[[[1]]]]]]]]";
        assertTrue(JsonSyntax.valid(deep));
        String[] invalid = {
            "[" + deep + "]", "{\"a\":1,\"a\":2}", "01", "+1", "1.", "1e", ".5", "\"a\u0001\"", "\"\\x\"",
            "\"\\u12g4\"", "{} {}", "{1:2}", "[1,]", "\f1", "nul", "\"open",
        };
        for (String json : invalid) {
            assertFalse(json, JsonSyntax.valid(json));
        }
    }
}
