/*
 * Checks the static Resources tables: how readInt decodes bytes, the grid of texts per language,
 * and how sprite flags, sprite frames, images and file names line up.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ResourcesTest {

	@Test
	public void readIntIsBigEndianWithASignedTopByte() {
		// Reads four bytes from offset 1, high byte first: 0, 0, 1, 2 gives 1*256+2 = 258.
		assertEquals(258, Resources.readInt(new byte[] { 9, 0, 0, 1, 2 }, 1));
		assertEquals(-1, Resources.readInt(new byte[] { -1, -1, -1, -1 }, 0));
		try {
			Resources.readInt(new byte[] { 0, 0, 1 }, 0);
			fail("three bytes read as an int");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void textsAreReadByRowAndLanguage() {
		Resources.currentLanguage = 1;
		try {
			assertEquals("Quitter", Resources.allTexts[12][Resources.currentLanguage]);
		} finally {
			// currentLanguage is shared static state, so it is reset even when the check fails.
			Resources.currentLanguage = 0;
		}
		for (int row = 0; row < Resources.allTexts.length; row++) {
			assertEquals("row " + row, Resources.languageNames.length, Resources.allTexts[row].length);
		}
	}

	@Test
	public void spritesPointAtImageSlots() {
		Resources.allocateSpriteFlags();
		assertEquals(Resources.spriteFrames.length, Resources.spriteLoaded.length);
		Resources.spriteLoaded[5] = true;
		Resources.allocateSpriteFlags();
		assertFalse(Resources.spriteLoaded[5]);

		for (int i = 0; i < Resources.spriteFrames.length; i++) {
			assertTrue("sprite " + i, Resources.spriteFrames[i][0] < Resources.images.length);
		}
		// File names ending in png must fill exactly the first images.length slots.
		for (int i = 0; i < Resources.resourceFileNames.length; i++) {
			assertEquals(Resources.resourceFileNames[i], i < Resources.images.length,
					Resources.resourceFileNames[i].endsWith(".png"));
		}
	}
}
