package edrun.engine.controls;

import java.awt.Color;
import java.awt.Font;

/**
 * Stand-in for the experiment engine's text control: its text, centred in its box.
 */
public class TextControl extends BaseControl {

	public enum HorizAlign {CENTER}

	public enum VertAlign {CENTER}

	String text = "";
	Font font = new Font(Font.DIALOG, Font.PLAIN, 12);
	HorizAlign horizAlign = HorizAlign.CENTER;
	VertAlign vertAlign = VertAlign.CENTER;
	int borderWidth;
	Color borderColor;
	boolean drawBackColorNarrow;
	int backColorMarginHoriz;
	int backColorMarginVert;
	boolean validClick;

	public TextControl(String name) {
		super(ControlType.TEXT, name);
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * The text is taken as it stands; there are no expressions to evaluate here.
	 */
	public void setTextEval(String text) {
		this.text = text;
	}

	public void setFont(String name, int style, int size) {
		font = new Font(name, style, size);
	}

	public void setHorizAlign(HorizAlign horizAlign) {
		this.horizAlign = horizAlign;
	}

	public void setVertAlign(VertAlign vertAlign) {
		this.vertAlign = vertAlign;
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public void setDrawBackColorNarrow(boolean drawBackColorNarrow) {
		this.drawBackColorNarrow = drawBackColorNarrow;
	}

	public void setBackColorMarginHorizVert(int horiz, int vert) {
		backColorMarginHoriz = horiz;
		backColorMarginVert = vert;
	}

	public void setValidClick(boolean validClick) {
		this.validClick = validClick;
	}

	public void getGraphicUpdatedControl() throws Exception {
		graphics.drawTextBox(text, getAlignedX(false), getAlignedY(false), w, h, font, foreColor, backColor);
	}
}
