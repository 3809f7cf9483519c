/*
 * Checks that a string holds exactly one well-formed JSON value by scanning it with a recursive
 * descent that only moves a cursor and calls bad() to throw at the first error. valid is the entry
 * point: it scans one value, skips trailing whitespace and requires the cursor to reach the end.
 * The at cursor and tokens counter are shared across the whole recursion, which also enforces
 * depth, value-count and duplicate-name limits.
 */
package io.github.garranix.focusweave.policy;

import java.util.HashSet;

final class JsonSyntax {

    private final String text;
    private int at;
    private int tokens;

    private JsonSyntax(String text) {
        this.text = text;
    }

    private static void bad() {
        throw new IllegalArgumentException("invalid JSON syntax");
    }

    private void digits() {
        while (at < text.length()
                && text.charAt(at) >= '0' && text.charAt(at) <= '9') {
            at++;
        }
    }

    private void literal(String word) {
        if (!text.startsWith(word, at)) {
            bad();
        }
        at += word.length();
    }

    /**
     * Follows JSON number grammar: either a lone 0 or a run starting with a nonzero digit, so "01"
     * stops after the 0 and then fails as trailing text; a fraction or exponent needs at least one
     * digit, so "1." and "1e" fail.
     */
    private void number() {
        take('-');
        if (!take('0')) {
            if (peek() < '1' || peek() > '9') {
                bad();
            }
            digits();
        }
        if (take('.')) {
            int old = at;
            digits();
            if (old == at) {
                bad();
            }
        }
        if (take('e') || take('E')) {
            if (!take('+')) {
                take('-');
            }
            int old = at;
            digits();
            if (old == at) {
                bad();
            }
        }
    }

    /**
     * Reading past the end fails instead of returning a sentinel, which makes every truncated
     * input invalid.
     */
    private char peek() {
        if (at >= text.length()) {
            bad();
        }
        return text.charAt(at);
    }

    private void require(char value) {
        if (!take(value)) {
            bad();
        }
    }

    /**
     * Only space, tab, CR and LF count as whitespace, as in the JSON grammar.
     */
    private void space() {
        while (at < text.length()) {
            char value = text.charAt(at);
            if (value != ' ' && value != '\t' && value != '\r' && value != '\n') {
                return;
            }
            at++;
        }
    }

    private String string() {
        require('"');
        StringBuilder result = new StringBuilder();
        for (;;) {
            if (at >= text.length()) {
                bad();
            }
            char value = text.charAt(at++);
            if (value == '"') {
                return result.toString();
            }
            if (value < 0x20) {
                bad();
            }
            if (value != '\\') {
                result.append(value);
                continue;
            }
            value = peek();
            at++;
            switch (value) {
                case '"':
                case '\\':
                case '/':
                    break;
                case 'b':
                    value = '\b';
                    break;
                case 'f':
                    value = '\f';
                    break;
                case 'n':
                    value = '\n';
                    break;
                case 'r':
                    value = '\r';
                    break;
                case 't':
                    value = '\t';
                    break;
                case 'u':
                    // All four hex digits must exist before the loop reads them.
                    if (at + 4 > text.length()) {
                        bad();
                    }
                    int code = 0;
                    for (int index = 0; index < 4; index++) {
                        int digit = text.charAt(at++);
                        if (digit >= '0' && digit <= '9') {
                            digit -= '0';
                        } else if (digit >= 'a' && digit <= 'f') {
                            digit -= 'a' - 10;
                        } else if (digit >= 'A' && digit <= 'F') {
                            digit -= 'A' - 10;
                        } else {
                            digit = -1;
                        }
                        if (digit < 0) {
                            bad();
                        }
                        code = (code << 4) | digit;
                    }
                    value = (char) code;
                    break;
                default:
                    bad();
                    return "";
            }
            result.append(value);
        }
    }

    private boolean take(char value) {
        if (at < text.length() && text.charAt(at) == value) {
            at++;
            return true;
        }
        return false;
    }

    public static boolean valid(String json) {
        try {
            JsonSyntax parser = new JsonSyntax(json);
            parser.value(0);
            parser.space();
            return parser.at == json.length();
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    private void value(int depth) {
        // The root is depth 0 and each container level adds one, so a value inside more than eight
        // containers fails; the counter caps total values at 16384.
        if (depth > 8 || ++tokens > 16384) {
            bad();
        }
        space();
        char value = peek();
        if (value == '{') {
            at++;
            HashSet<String> names = new HashSet<String>();
            space();
            if (take('}')) {
                return;
            }
            for (;;) {
                space();
                // Names must be strings and unique within this object; a repeat of a decoded name
                // seen earlier fails.
                if (peek() != '"'
                        || !names.add(string())) {
                    bad();
                }
                space();
                require(':');
                value(depth + 1);
                space();
                // A closing brace right after a value ends the object, so a trailing comma before
                // } fails the next string check.
                if (take('}')) {
                    return;
                }
                require(',');
            }
        }
        if (value == '[') {
            at++;
            space();
            if (take(']')) {
                return;
            }
            for (;;) {
                value(depth + 1);
                space();
                // A trailing comma in an array fails in number(), since ] is not a digit.
                if (take(']')) {
                    return;
                }
                require(',');
            }
        }
        if (value == '"') {
            string();
        } else if (value == 't') {
            literal("true");
        } else if (value == 'f') {
            literal("false");
        } else if (value == 'n') {
            literal("null");
        } else {
            // Any other first character is tried as a number, so stray input fails in number().
            number();
        }
    }
}
