/*
 * Checks three rules shared by the list, the recorder and the zip: the badge colour picked from a
 * name's first letter, the size text shown for a recording file, and that zipping reports failure
 * when an input file can't be read. The size test writes real files into the registers folder, so
 * it creates that folder first.
 */
package com.zendaro.sw_voice_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the list, the recorder and the zip share rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void badgeColourFollowsLetterGroups() {
		// Each row holds the first and last letter of a group and the colour both must get;
		// lower-case "a" and "f" check that case is ignored, "Ñ" starts its own group after "N",
		// and "7" shows that a non-letter falls into the last group.
		String[][] groups = { { "a", "C", Constants.COLOUR_1 }, { "D", "f", Constants.COLOUR_2 }, { "G", "I", Constants.COLOUR_3 },
				{ "J", "L", Constants.COLOUR_4 }, { "M", "N", Constants.COLOUR_5 }, { "Ñ", "P", Constants.COLOUR_6 },
				{ "Q", "S", Constants.COLOUR_7 }, { "T", "V", Constants.COLOUR_8 }, { "W", "Y", Constants.COLOUR_9 },
				{ "Z", "7", Constants.COLOUR_10 } };
		for (String[] group : groups) {
			assertEquals(group[0], group[2], RecorderFunctions.getLeterColor(group[0]));
			assertEquals(group[1], group[2], RecorderFunctions.getLeterColor(group[1]));
		}
		// A null letter also gets the last group's colour.
		assertEquals(Constants.COLOUR_10, RecorderFunctions.getLeterColor(null));
	}

	@Test
	public void sizeTextIsKilobytesUpToOneMegabyte() throws Exception {
		new File(Constants.REGISTERS_PATH).mkdirs();
		File file = new File(Constants.REGISTERS_PATH, "talla.wav");
		// 1536 bytes is 1536 / 1024 = 1.5 KB, so the text is "1.50 KB".
		Files.write(file.toPath(), new byte[1536]);
		assertEquals("1.50 KB", FileSystemFunctions.getFileSize("talla.wav"));
		Files.write(file.toPath(), new byte[1024 * 1024]);
		// Exactly 1024 × 1024 bytes still prints as KB, so the switch to MB happens only above one
		// megabyte; 1572864 bytes is 1.5 × 1048576, which gives "1.50 MB".
		assertEquals("1024.00 KB", FileSystemFunctions.getFileSize("talla.wav"));
		Files.write(file.toPath(), new byte[1572864]);
		assertEquals("1.50 MB", FileSystemFunctions.getFileSize("talla.wav"));
		// A file that doesn't exist gives "0.00 KB" rather than an error.
		assertEquals("0.00 KB", FileSystemFunctions.getFileSize("ninguno.wav"));
	}

	@Test
	public void zipFailsWhenAFileCannotBeRead() throws Exception {
		File zip = File.createTempFile("registro", ".zip");
		// The only input names a file that isn't in the temp folder, so zip must return false
		// instead of throwing.
		assertFalse(Compress.zip(new String[] { new File(zip.getParent(), "no-existe.wav").getPath() }, zip.getPath()));
	}
}
