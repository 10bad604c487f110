package garbefen.tobii;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class TestRunTest {

	@Test
	void runsAllPagesAndLeavesGazeFileAndScreenShot() throws Exception {
		new File("screenShot.png").delete();
		long started = System.currentTimeMillis();
		Thread keys = Keys.press(65, 300);
		new garbefen.tobii.Test();
		keys.interrupt();

		File[] gazeFiles = new File(".").listFiles((dir, name) -> name.startsWith("user123_") && name.endsWith(".gazedata")
				&& new File(dir, name).lastModified() >= started - 1000);
		assertEquals(1, gazeFiles.length);
		List<String> lines = Files.readAllLines(gazeFiles[0].toPath());
		assertEquals(List.of("DeviceTS\tSystemTS\tHostTS\tTimeStamp\tX\tY\tGazeValid\tSubject\tStatus"), lines);

		BufferedImage shot = ImageIO.read(new File("screenShot.png"));
		assertEquals(Color.BLACK.getRGB(), shot.getRGB(350, 350));
		assertEquals(Color.BLUE.getRGB(), shot.getRGB(100, 350));
		assertEquals(Color.WHITE.getRGB(), shot.getRGB(50, 50));
		assertEquals(Color.WHITE.getRGB(), shot.getRGB(700, 700));
	}
}
