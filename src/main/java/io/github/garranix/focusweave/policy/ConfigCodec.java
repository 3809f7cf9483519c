/*
 * Turns a JSON policy string into a PolicySnapshot, or into PolicySnapshot.DISABLED whenever the
 * input is too long, malformed or out of bounds. decode first runs the strict JsonSyntax check,
 * then parses with org.json and walks the root object and each rule object, using the private
 * helpers to allow only the expected keys and exact value types. Failures from org.json, enum
 * lookup or the snapshot and rule constructors all end in DISABLED, not a partial result.
 */
package io.github.garranix.focusweave.policy;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.Checks;

public final class ConfigCodec {

    private ConfigCodec() {
    }

    /**
     * Reads an optional boolean: a missing key yields false, and a present value of any type other
     * than Boolean goes to Checks.fail, so the string "true" does not count.
     */
    private static boolean bool(JSONObject object, String key) throws JSONException {
        if (!object.has(key)) {
            return false;
        }
        Object value = object.get(key);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        Checks.fail("boolean required");
        return false;
    }

    public static PolicySnapshot decode(String json) {
        if (json == null || json.length() == 0 || json.length() > PolicySnapshot.MAX_JSON_CHARS) {
            return PolicySnapshot.DISABLED;
        }
        // The strict pre-pass rejects duplicate member names, nesting too deep, more than 16384
        // values and any non-standard token before org.json sees the text.
        if (!JsonSyntax.valid(json)) {
            return PolicySnapshot.DISABLED;
        }
        try {
            JSONTokener tokenizer = new JSONTokener(json);
            Object parsed = tokenizer.nextValue();
            // The root must be an object, and nextClean returning 0 means only whitespace follows
            // it, so a second value after the object gives DISABLED.
            if (!(parsed instanceof JSONObject) || tokenizer.nextClean() != 0) {
                return PolicySnapshot.DISABLED;
            }
            JSONObject root = (JSONObject) parsed;
            // Any key outside this list is refused; schema, revision and rules are required
            // because get throws on a missing key, while the two switches may be absent.
            keys(root, "schema", "revision", "enabled", "experimental37", "rules");
            if (integer(root.get("schema")) != PolicySnapshot.SCHEMA) {
                return PolicySnapshot.DISABLED;
            }
            long revision = integer(root.get("revision"));
            boolean enabled = bool(root, "enabled");
            boolean experimental37 = bool(root, "experimental37");
            Object rulesValue = root.get("rules");
            if (!(rulesValue instanceof JSONArray)) {
                return PolicySnapshot.DISABLED;
            }
            JSONArray rulesArray = (JSONArray) rulesValue;
            if (rulesArray.length() > PolicySnapshot.MAX_RULES) {
                return PolicySnapshot.DISABLED;
            }
            ArrayList<PolicySnapshot.Rule> rules = new ArrayList<>();
            for (int index = 0; index < rulesArray.length(); index++) {
                Object ruleValue = rulesArray.get(index);
                if (!(ruleValue instanceof JSONObject)) {
                    return PolicySnapshot.DISABLED;
                }
                JSONObject item = (JSONObject) ruleValue;
                // packageName and uid are required through get; the flags, duck and sources may be
                // absent.
                keys(item, "packageName", "uid", "enabled", "ignoreGain", "ignoreTransient", "duck", "polite", "sources");
                long uid = integer(item.get("uid"));
                // The range is checked on the long before the int cast, so a large value cannot
                // wrap into a valid uid: 4294977296 would otherwise cast to 10000.
                if (uid < 0L || uid > Integer.MAX_VALUE) {
                    return PolicySnapshot.DISABLED;
                }
                ArrayList<String> sources = new ArrayList<>();
                // A missing sources key gives an empty list, which FocusPolicy treats as matching
                // any loser package.
                if (item.has("sources")) {
                    Object sourcesValue = item.get("sources");
                    if (!(sourcesValue instanceof JSONArray)) {
                        return PolicySnapshot.DISABLED;
                    }
                    JSONArray array = (JSONArray) sourcesValue;
                    if (array.length() > PolicySnapshot.MAX_SOURCES) {
                        return PolicySnapshot.DISABLED;
                    }
                    for (int sourceIndex = 0; sourceIndex < array.length(); sourceIndex++) {
                        sources.add(string(array.get(sourceIndex)));
                    }
                }
                // The duck name must match an enum constant exactly, because valueOf throws on
                // anything else; a missing key means SYSTEM.
                PolicySnapshot.Duck duck = item.has("duck")
                        ? PolicySnapshot.Duck.valueOf(string(item.get("duck")))
                        : PolicySnapshot.Duck.SYSTEM;
                rules.add(new PolicySnapshot.Rule(
                        string(item.get("packageName")),
                        (int) uid,
                        bool(item, "enabled"),
                        bool(item, "ignoreGain"),
                        bool(item, "ignoreTransient"),
                        duck,
                        bool(item, "polite"),
                        sources));
            }
            return new PolicySnapshot(revision, enabled, experimental37, rules);
        } catch (Exception ignored) {
            return PolicySnapshot.DISABLED;
        }
    }

    /**
     * Only Integer and Long are accepted, so a number that org.json reads as any other type goes
     * to Checks.fail.
     */
    private static long integer(Object value) {
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        Checks.fail("integer required");
        return 0L;
    }

    private static void keys(JSONObject object, String... allowedKeys) {
        Iterator<String> names = object.keys();
        while (names.hasNext()) {
            String name = names.next();
            boolean allowed = false;
            for (String key : allowedKeys) {
                if (key.equals(name)) {
                    allowed = true;
                    break;
                }
            }
            if (!allowed) {
                Checks.fail("unknown key");
                return;
            }
        }
    }

    private static String string(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        Checks.fail("string required");
        return null;
    }
}
