package edrun.engine.controls;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Stand-in for the experiment engine's picture control: its picture file, drawn unscaled at the
 * control's top left.
 */
public class PictureControl extends BaseControl {

	public enum Scale {NONE}

	Scale scale = Scale.NONE;
	BufferedImage picture;

	public PictureControl(String name) {
		super(ControlType.PICTURE, name);
	}

	public void setScale(Scale scale) {
		this.scale = scale;
	}

	public void setPicture(String path) throws Exception {
		picture = ImageIO.read(new File(path));
		if (picture == null) {
			throw new Exception("PictureControl.setPicture:\nCan't read '" + path + "'.");
		}
	}

	public void getGraphicUpdatedControl() throws Exception {
		graphics.drawImage(picture, getAlignedX(false), getAlignedY(false));
	}
}
