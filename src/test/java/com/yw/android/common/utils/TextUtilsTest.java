/*
 * Pins down how TextUtils handles null and edge input in comparisons, parsing, cleaning and
 * joining, and how its search highlighting wraps hits in red font tags.
 */
package com.yw.android.common.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TextUtilsTest {

    @Test
    public void nullSafeComparisons() {
        // equals treats null as empty, but equalsIgnoreCase does not.
        assertTrue(TextUtils.equals(null, ""));
        assertFalse(TextUtils.equalsIgnoreCase(null, ""));
        assertTrue(TextUtils.equalsIgnoreCase("News", "nEWS"));
        // Two nulls count as contained, while a null needle in a real string does not.
        assertTrue(TextUtils.contains((String) null, null));
        assertFalse(TextUtils.contains("news", null));
        assertTrue(TextUtils.containsIgnoreCase("Top News", "news"));
        assertFalse(TextUtils.startsWith(null, "a"));
        assertTrue(TextUtils.startsWithIgnoreCase("Android", "and"));
        assertTrue(TextUtils.compare(null, "a") < 0);
        assertTrue(TextUtils.contains(new String[] {"a", null}, null));
        // Array lookup matches by content rather than identity, and finds a null element when
        // asked for null.
        assertTrue(TextUtils.contains(new String[] {"a"}, new String("a")));
        assertTrue(TextUtils.empty((String[]) null));
    }

    @Test
    public void parsingAndCleaning() {
        assertEquals(12, TextUtils.parseInt("12"));
        // parseInt gives 0 instead of failing, both for a leading space and for a value just past
        // Integer.MAX_VALUE.
        assertEquals(0, TextUtils.parseInt(" 12"));
        assertEquals(0, TextUtils.parseInt("2147483648"));
        assertTrue(TextUtils.isNumeric("0123"));
        // isNumeric requires every character to be a digit, so a trailing space or a lone space
        // fails.
        assertFalse(TextUtils.isNumeric("12 "));
        assertFalse(TextUtils.isNumeric(" "));
        assertTrue(TextUtils.isChinese("新闻"));
        assertFalse(TextUtils.isChinese("新a"));
        // tidy drops the tab and the accented letter, and turns null into an empty string, whereas
        // trim returns null for null.
        assertEquals("ab", TextUtils.tidy("a\tb\u00e9"));
        assertEquals("", TextUtils.tidy(null));
        assertEquals("a", TextUtils.trim(" a "));
        assertNull(TextUtils.trim(null));
        // Matches case-insensitively and replaces every hit.
        assertEquals("hi and hi", TextUtils.replaceAll2("Hello and HELLO", "hello", "hi"));
        assertTrue(TextUtils.nowAsText().matches("\\d{14}"));
    }

    @Test
    public void joiningAndAppending() {
        // Joins with a semicolon, writes null elements as null, and gives an empty string for a
        // null array.
        assertEquals("a;null", TextUtils.toText(new String[] {"a", null}));
        assertEquals("x;y", TextUtils.toText(new LinkedHashSet<>(Arrays.asList("x", "y"))));
        assertEquals("", TextUtils.toText((String[]) null));
        assertEquals("ab", TextUtils.append(new StringBuilder("a"), "b").toString());
        assertNull(TextUtils.append(null, "b"));
    }

    @Test
    public void highlightsSearchHitsInRedAndRemovesHighlight() {
        assertEquals("Big <font color='#ff0000'>news</font>, more <font color='#ff0000'>news</font>",
                TextUtils.replaceWithRed("Big news, more news", "news"));
        // Matching ignores case, but the wrapped text keeps its original case; the search text is
        // taken literally, so 1+1 matches while a.b does not match AxB.
        assertEquals("<font color='#ff0000'>Big</font> news", TextUtils.replaceWithRed("Big news", "bIG"));
        assertEquals("Big news", TextUtils.replaceWithRed("Big news", "none"));
        assertEquals("<font color='#ff0000'>1+1</font>=2", TextUtils.replaceWithRed("1+1=2", "1+1"));
        assertEquals("AxB or <font color='#ff0000'>A.B</font>", TextUtils.replaceWithRed("AxB or A.B", "a.b"));
        // deleteWithRed also removes a font tag whose colour differs from the one replaceWithRed
        // writes.
        assertEquals("Big news", TextUtils.deleteWithRed("<font color='#E43535'>Big</font> news"));
    }
}
