package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Iterator;
import org.junit.Test;

public class ValuesTest {
    private static long pack(float x, float y) {
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xffffffffL);
    }

    private static RoundRect rect(float left, long radius) {
        return RoundRectFactory.create(left, 0f, 10f, 5f, radius);
    }

    @Test
    public void roundRectEqualsHashAndStrings() {
        long r = pack(2f, 2f);
        assertEquals(rect(Float.NaN, r), rect(Float.NaN, r));
        assertEquals(rect(Float.NaN, r).hashCode(), rect(Float.NaN, r).hashCode());
        assertNotEquals(rect(0f, r), rect(-0f, r));
        assertEquals("RoundRect(rect=1.0, 0.0, 10.0, 5.0, radius=2.0)", rect(1f, r).toString());
        assertEquals("RoundRect(rect=1.0, 0.0, 10.0, 5.0, x=2.0, y=3.0)", rect(1f, pack(2f, 3f)).toString());
        assertEquals("RoundRect(rect=0.0, 0.0, 10.0, 5.0, x=NaN, y=NaN)", rect(0f, pack(Float.NaN, Float.NaN)).toString());
        assertEquals("RoundRect(rect=0.0, 0.0, 1.0, 1.0, topLeft=CornerRadius(x=1.0, y=1.0), topRight=CornerRadius(x=0.0, y=0.0), "
                + "bottomRight=CornerRadius(x=0.0, y=0.0), bottomLeft=CornerRadius(x=0.0, y=0.0))",
                new RoundRect(0f, 0f, 1f, 1f, pack(1f, 1f), 0L, 0L, 0L).toString());
    }

    @Test
    public void solidColorBrushFoldsAlphaAndClearsShader() {
        SolidColorBrush brush = new SolidColorBrush(ColorUtils.fromArgb(0x80FF0000L));
        CanvasPaint paint = new CanvasPaint();
        paint.alpha = 0.3f;
        paint.shader = new Object();
        brush.applyTo(0.5f, 0L, paint);
        assertEquals(1.0f, paint.alpha, 0f);
        assertEquals(ColorUtils.fromArgb(0x40FF0000L), paint.color);
        assertNull(paint.shader);
        brush.applyTo(1.0f, 0L, paint);
        assertEquals(brush.value, paint.color);
        assertEquals(brush, new SolidColorBrush(brush.value));
        assertEquals("SolidColor(value=Color(0x80FF0000))", brush.toString());
    }

    private static void assertRect(ShapeOutline outline, float l, float t, float r, float b) {
        FloatRect rect = ((RectangleOutline) outline).rect;
        assertArrayEquals(new float[] {l, t, r, b}, new float[] {rect.left, rect.top, rect.right, rect.bottom}, 0f);
    }

    @Test
    public void tabOutlinesAndPadding() throws Exception {
        DensityScope density = new DensityScope(2f);
        long size = pack(10f, 20f);
        assertRect(TabOutlineShape.TOP.createOutline(size, LayoutDir.Ltr, density), 0f, -60f, 10f, 80f);
        assertRect(TabOutlineShape.BOTTOM.createOutline(size, LayoutDir.Rtl, density), -60f, 0f, 70f, 20f);
        TabOutlineShape plain = new TabOutlineShape(2);
        assertRect(plain.createOutline(size, LayoutDir.Ltr, density), 0f, 0f, 10f, 20f);
        assertEquals("RectangleShape", plain.toString());
        Class.forName("unnamed.PaddingDefaults");
    }

    @Test
    public void animationSpecModes() {
        AnimationSpecs.Spring spring = (AnimationSpecs.Spring) AnimationSpecLambda.SPRING_SPEC.invoke(new IntSizeValue(1L), new IntSizeValue(2L));
        assertEquals(AnimationSpecs.DEFAULT_DAMPING_RATIO, spring.dampingRatio, 0f);
        assertEquals(400f, spring.stiffness, 0f);
        assertEquals(4294967297L, ((IntSizeValue) spring.visibilityThreshold).packedValue);
        assertEquals(true, AnimationSpecLambda.POST_EXIT_CHECK.invoke(TransitionPhase.PostExit, TransitionPhase.PostExit));
        assertEquals(false, AnimationSpecLambda.POST_EXIT_CHECK.invoke(TransitionPhase.Visible, TransitionPhase.PostExit));
        assertEquals(false, AnimationSpecLambda.POST_EXIT_CHECK.invoke(TransitionPhase.Visible, TransitionPhase.Visible));
    }

    @Test
    public void joinedKeyMappedFunctionAndIteration() {
        assertEquals(3 * 31 + 2, new JoinedKey(3, TransitionPhase.PostExit).hashCode());
        assertEquals(3 * 31, new JoinedKey(3, null).hashCode());
        assertEquals(new JoinedKey(3, null), new JoinedKey(3, null));
        assertNotEquals(new JoinedKey(3, null), new JoinedKey(3, TransitionPhase.Visible));

        assertEquals(6, ((LayoutElement) new MappedFunction1(3, 0).invoke(new LayoutElement(2, 1))).width);
        assertEquals(36, new MappedFunction1(3, 4).invoke(12));
        assertEquals(-6, new MappedFunction1(3, 5).invoke(12));
        assertEquals(0, new MappedFunction1(3, 6).invoke(4));
        assertEquals(-36, new MappedFunction1(3, 9).invoke(12));

        IterableWrapper once = new IterableWrapper(Arrays.asList("a").iterator());
        assertTrue(once.iterator().hasNext());
        once.iterator().next();
        assertFalse(once.iterator().hasNext());
        IterableWrapper fresh = new IterableWrapper(new SourceCollection(Arrays.asList("a", "b")));
        for (int i = 0; i < 2; i++) {
            Iterator it = fresh.iterator();
            assertEquals("a", it.next());
            assertEquals("b", it.next());
            assertFalse(it.hasNext());
        }
    }

    @Test
    public void semaphoreSegmentsLink() {
        SemaphoreSegment first = new SemaphoreSegment(0L, null, 0);
        SemaphoreSegment second = (SemaphoreSegment) SemaphoreSegmentFactory.CREATE_SEGMENT.invoke(1, first);
        assertEquals(1L, second.id);
        assertSame(first, second.getPrev());
    }
}
